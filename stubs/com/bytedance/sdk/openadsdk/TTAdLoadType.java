// Stand-in for Pangle/CSJ ads' TTAdLoadType (com.bytedance.sdk.openadsdk; not served here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { UNKNOWN, LOAD, PRELOAD }
