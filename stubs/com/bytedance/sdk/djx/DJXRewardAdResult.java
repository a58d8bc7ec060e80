// Stand-in for Pangle short-drama DJX's DJXRewardAdResult (com.bytedance.sdk.djx; the drama SDK is not served here):
// whether the ad watched for an unlock earned its reward.
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {
    private final boolean verify;

    public DJXRewardAdResult(boolean verify) { this.verify = verify; }

    public boolean isVerify() { return verify; }
}
