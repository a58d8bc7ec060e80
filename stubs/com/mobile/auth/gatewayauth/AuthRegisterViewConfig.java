// Stand-in for the carrier one-click auth SDK's AuthRegisterViewConfig (com.mobile.auth.gatewayauth; not served here):
// a view the app adds to the auth page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    private View view;
    private int rootViewId;
    private CustomInterface customInterface;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) { config.view = view; return this; }

        public Builder setRootViewId(int rootViewId) { config.rootViewId = rootViewId; return this; }

        public Builder setCustomInterface(CustomInterface customInterface) { config.customInterface = customInterface; return this; }

        public AuthRegisterViewConfig build() { return config; }
    }
}
