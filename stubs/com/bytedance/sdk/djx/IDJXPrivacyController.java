// Stand-in for Pangle short-drama DJX's IDJXPrivacyController (com.bytedance.sdk.djx; the drama SDK is not served
// here): the app's answers to the SDK's privacy questions.
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public boolean isTeenagerMode() { return false; }
}
