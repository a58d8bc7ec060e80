// Stand-in for Pangle short-drama DJX's DJXDramaUnlockMethod (com.bytedance.sdk.djx.model; not served here).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod { METHOD_AD, METHOD_PAY }
