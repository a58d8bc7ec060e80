// Stand-in for OpenSet (OSET) reward ad (com.kc.openset.ad.reward; not served here). No ad is filled, so none exists.
package com.kc.openset.ad.reward;

import android.app.Activity;

import com.kc.openset.ad.listener.OSETRewardListener;

public interface OSETRewardAd {
    void showAd(Activity activity, OSETRewardListener listener);
}
