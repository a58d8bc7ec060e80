// Stand-in for the carrier one-click auth SDK's TokenResultListener (com.mobile.auth.gatewayauth; not served here):
// each answer comes as a TokenRet in JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);
    void onTokenFailed(String ret);
}
