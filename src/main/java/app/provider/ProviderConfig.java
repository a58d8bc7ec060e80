/*
 * Abstract base type that implements Provider and declares nothing further.
 */
package app.provider;


public abstract class ProviderConfig implements Provider {
}
