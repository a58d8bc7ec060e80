// Stand-in for Pangle DP's DPUpdate (com.bytedance.sdk.dp; the content SDK is not served here): settings changed at
// run time, kept in memory.
package com.bytedance.sdk.dp;

public final class DPUpdate {
    private static volatile boolean personalRec = true;

    private DPUpdate() { }

    public static void setPersonalRec(boolean enable) { personalRec = enable; }
}
