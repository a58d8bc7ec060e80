/*
 * Lazily creates one shared Provider instance; its style and config getters both return null.
 */
package app.provider;


public class SharedProvider implements Provider {
    public static SharedProvider instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SharedProvider getInstance() {
        if (instance == null) {
            instance = new SharedProvider();
        }
        return instance;
    }

    public ProviderStyle getStyle() {
        return null;
    }

    public ProviderConfig getConfig() {
        return null;
    }
}
