// Stand-in for Pangle/CSJ ads (com.bytedance.sdk.openadsdk, ads-sdk-pro; vendor repository only, not served here).
// It is ready at once and fills no ad: every load reports the no-fill error, so the app's own no-ad path runs.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() { }

    public static TTAdManager getAdManager() { return MANAGER; }

    public static boolean isSdkReady() { return true; }
}
