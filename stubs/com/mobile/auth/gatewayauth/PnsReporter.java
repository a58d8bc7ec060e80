// Stand-in for the carrier one-click auth SDK's PnsReporter (com.mobile.auth.gatewayauth; not served here): its log
// switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) { loggerEnable = enable; }
}
