// Stand-in for Pangle/CSJ ads' TTFeedAd (com.bytedance.sdk.openadsdk; not served here). No ad is filled, so none exists.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public interface TTFeedAd {
    View getAdView();
    MediationNativeManager getMediationManager();
    int getImageMode();
    void setExpressRenderListener(MediationExpressRenderListener listener);
    void render();
    void destroy();
}
