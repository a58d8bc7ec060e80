// Stand-in for the carrier one-click auth SDK's ActivityResultListener (com.mobile.auth.gatewayauth; not served here).
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
