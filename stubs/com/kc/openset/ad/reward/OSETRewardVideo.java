// Stand-in for OpenSet (OSET) reward video ads (com.kc.openset.ad.reward; not served here). It fills no ad: every load
// reports the no-fill failure on the main thread, so the app's own no-ad path runs.
package com.kc.openset.ad.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kc.openset.ad.listener.OSETRewardAdLoadListener;

public class OSETRewardVideo {
    private static final OSETRewardVideo INSTANCE = new OSETRewardVideo();
    private Context context;
    private String posId;
    private String userId;

    public static OSETRewardVideo getInstance() { return INSTANCE; }

    public OSETRewardVideo setContext(Context context) { this.context = context; return this; }

    public OSETRewardVideo setPosId(String posId) { this.posId = posId; return this; }

    public OSETRewardVideo setUserId(String userId) { this.userId = userId; return this; }

    public void loadAd(OSETRewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoadFail("70001", "no ad fill"));
    }
}
