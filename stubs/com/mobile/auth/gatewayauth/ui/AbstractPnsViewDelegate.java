// Stand-in for the carrier one-click auth SDK's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui; not served
// here): told when the app's layout over the auth page is created.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
