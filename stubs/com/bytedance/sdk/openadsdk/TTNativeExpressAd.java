// Stand-in for Pangle/CSJ ads' TTNativeExpressAd (com.bytedance.sdk.openadsdk; not served here). No ad is filled, so
// none exists.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    interface ExpressVideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
        void onClickRetry();
    }

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    View getExpressAdView();
    void setCanInterruptVideoPlay(boolean canInterrupt);
    void setVideoAdListener(ExpressVideoAdListener listener);
    void setExpressInteractionListener(ExpressAdInteractionListener listener);
    void render();
    void destroy();
}
