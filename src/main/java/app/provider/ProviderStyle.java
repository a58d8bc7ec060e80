package app.provider;

import service.Provider;

/**
 * Abstract Provider type, returned by SharedProvider.getStyle.
 */
public abstract class ProviderStyle implements Provider {
}
