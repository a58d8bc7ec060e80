// Stand-in for Pangle short-drama DJX's DJXPlaySpeedScope (com.bytedance.sdk.djx; the drama SDK is not served here).
package com.bytedance.sdk.djx;

public enum DJXPlaySpeedScope { DJX_VIDEO_SPEED_SCOPE_EPISODE, DJX_VIDEO_SPEED_SCOPE_DRAMA }
