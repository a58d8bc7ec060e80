// Stand-in for Volcengine VOD scenekit's AnimateLayer (com.bytedance.volc.vod.scenekit.ui.video.layer.base; not served
// here): a video layer that fades in and out.
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import android.view.View;

import com.bytedance.playerkit.player.playback.VideoLayer;

public abstract class AnimateLayer extends VideoLayer {
    private static final long DURATION = 300;

    /** Shows the layer with a fade; with autoDismiss it fades out again after a while. */
    public void animateShow(boolean autoDismiss) {
        show();
        View view = getView();
        if (view == null) return;
        view.animate().cancel();
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).withEndAction(() -> {
            if (autoDismiss) view.postDelayed(this::animateDismiss, 3000);
        }).start();
    }

    public void animateDismiss() {
        View view = getView();
        if (view == null || !isShowing()) return;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            dismiss();
            view.setAlpha(1f);
        }).start();
    }
}
