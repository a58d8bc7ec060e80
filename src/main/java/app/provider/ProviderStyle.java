/*
 * Abstract base type implementing Provider, with no members of its own.
 */
package app.provider;


public abstract class ProviderStyle implements Provider {
}
