// Stand-in for Pangle short-drama DJX's DJXSdkConfig (com.bytedance.sdk.djx; the drama SDK is not served here).
package com.bytedance.sdk.djx;

/**
 * The debug and newUser flags are kept, but nothing here reads them.
 */
public final class DJXSdkConfig {
    private final boolean debug;
    private final boolean newUser;
    private IDJXPrivacyController privacyController;

    private DJXSdkConfig(Builder b) { debug = b.debug; newUser = b.newUser; }

    public IDJXPrivacyController getPrivacyController() { return privacyController; }

    public void setPrivacyController(IDJXPrivacyController controller) { privacyController = controller; }

    public static final class Builder {
        private boolean debug;
        private boolean newUser;

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder newUser(boolean newUser) { this.newUser = newUser; return this; }

        public DJXSdkConfig build() { return new DJXSdkConfig(this); }
    }
}
