// Stand-in for OpenSet (OSET) reward ad show listener (com.kc.openset.ad.listener; not served here).
package com.kc.openset.ad.listener;

public interface OSETRewardListener {
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String msg);
    void onReward();
    void onServiceResponse(int responseCode);
    void onVideoStart();
    void onVideoEnd();
}
