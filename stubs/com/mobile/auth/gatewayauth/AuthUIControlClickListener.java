// Stand-in for the carrier one-click auth SDK's AuthUIControlClickListener (com.mobile.auth.gatewayauth; not served
// here): clicks on the auth page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
