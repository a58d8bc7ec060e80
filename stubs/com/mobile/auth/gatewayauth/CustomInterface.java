// Stand-in for the carrier one-click auth SDK's CustomInterface (com.mobile.auth.gatewayauth; not served here): a
// click on a view the app added to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
