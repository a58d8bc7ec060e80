// Stand-in for Pangle DP's DPSdk (com.bytedance.sdk.dp; the content SDK is not served here). Nothing starts it, so it
// reports not started; its factory builds a draw widget whose fragment is empty, as the content lives on the vendor's
// servers.
package com.bytedance.sdk.dp;

public final class DPSdk {
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory();

    private DPSdk() { }

    public static boolean isStartSuccess() { return false; }

    public static IDPWidgetFactory factory() { return FACTORY; }
}
