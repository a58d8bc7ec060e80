// Stand-in for Pangle short-drama DJX's IDJXDramaUnlockListener (com.bytedance.sdk.djx.interfaces.listener; not served
// here): how the app unlocks locked episodes.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface IDJXDramaUnlockListener {
    enum UnlockErrorStatus { UNLOCK_CANCEL, UNLOCK_AD_ERROR, UNLOCK_REWARD_INVALID }

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String cpm);
        void onRewardVerify(DJXRewardAdResult result);
        void onError();
    }

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map params);
    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map params);
    void showCustomAd(DJXDrama drama, CustomAdCallback callback);
}
