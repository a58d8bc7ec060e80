// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk, com.umeng.umsdk:common): the served SDK sends what it gathers
// to Umeng's servers; here nothing is sent: the setup and the privacy grant are kept in memory.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static String appKey;
    private static String channel;
    private static boolean initialized;
    private static boolean policyGranted;
    private static boolean logEnabled;
    private static boolean processEvent;

    private UMConfigure() { }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) { policyGranted = granted; }

    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }

    public static void setProcessEvent(boolean enabled) { processEvent = enabled; }
}
