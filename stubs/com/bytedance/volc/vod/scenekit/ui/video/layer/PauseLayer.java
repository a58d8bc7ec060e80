// Stand-in for Volcengine VOD scenekit's PauseLayer (com.bytedance.volc.vod.scenekit.ui.video.layer; not served here):
// a play sign while the player is paused; a tap on it plays on.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class PauseLayer extends AnimateLayer {
    private final Dispatcher.EventListener listener = event -> {
        if (event.code() == 2005) show();
        else if (event.code() == 2004 || event.code() == 2007) dismiss();
    };

    @Override
    public String tag() { return "pause"; }

    @Override
    protected View createView(ViewGroup parent) {
        ImageView play = new ImageView(parent.getContext());
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        play.setOnClickListener(v -> {
            Player player = player();
            if (player != null) player.start();
        });
        return play;
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) { controller.addPlaybackListener(listener); }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(listener);
        dismiss();
    }
}
