// Stand-in for Pangle/CSJ ads' TTAdManager (com.bytedance.sdk.openadsdk; not served here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(); }
}
