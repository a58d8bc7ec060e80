// Stand-in for Pangle short-drama DJX's DJXDramaUnlockAdMode (com.bytedance.sdk.djx.model; not served here): whether
// unlock ads come from the SDK or from the app (MODE_SPECIFIC: the app shows its own ad through showCustomAd).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode { MODE_COMMON, MODE_SPECIFIC }
