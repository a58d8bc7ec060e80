package app.provider;

import service.Provider;

/**
 * Abstract Provider type, returned by SharedProvider.getConfig.
 */
public abstract class ProviderConfig implements Provider {
}
