// Stand-in for Pangle/CSJ ads' CSJSplashAd (com.bytedance.sdk.openadsdk; not served here). No ad is filled, so none
// exists.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void showSplashView(ViewGroup container);
    void setSplashAdListener(SplashAdListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
}
