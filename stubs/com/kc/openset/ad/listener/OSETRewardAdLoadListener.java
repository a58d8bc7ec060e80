// Stand-in for OpenSet (OSET) reward ad load listener (com.kc.openset.ad.listener; not served here).
package com.kc.openset.ad.listener;

import com.kc.openset.ad.reward.OSETRewardAd;

public interface OSETRewardAdLoadListener {
    void onLoadSuccess(OSETRewardAd ad);
    void onLoadFail(String errorCode, String errorMsg);
}
