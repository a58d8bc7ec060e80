// Stand-in for Volcengine VOD scenekit's LoadingLayer (com.bytedance.volc.vod.scenekit.ui.video.layer; not served
// here): a spinner from the start of a playback until the player has started, paused or stopped.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class LoadingLayer extends AnimateLayer {
    private final Dispatcher.EventListener listener = event -> {
        switch (event.code()) {
            case 2002: case 3007: show(); break;
            case 2004: case 2005: case 2007: case 2008: case 2009: case 3008: dismiss(); break;
            default: break;
        }
    };

    @Override
    public String tag() { return "loading"; }

    @Override
    protected View createView(ViewGroup parent) {
        ProgressBar spinner = new ProgressBar(parent.getContext());
        spinner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return spinner;
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) { controller.addPlaybackListener(listener); }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(listener);
        dismiss();
    }
}
