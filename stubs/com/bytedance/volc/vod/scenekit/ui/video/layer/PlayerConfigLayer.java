// Stand-in for Volcengine VOD scenekit's PlayerConfigLayer (com.bytedance.volc.vod.scenekit.ui.video.layer; not served
// here): a layer without a view that sets up each player bound to the video: it loops unless the settings ask to
// play the next video on completion (short_video_playback_complete_action 1).
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.VideoSettings;

public class PlayerConfigLayer extends VideoLayer {
    private final Dispatcher.EventListener listener = event -> {
        if (event.code() != 20001) return;
        Player player = player();
        if (player != null) player.setLooping(VideoSettings.intValue("short_video_playback_complete_action") != 1);
    };

    @Override
    public String tag() { return "player_config"; }

    @Override
    protected View createView(ViewGroup parent) { return null; }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) { controller.addPlaybackListener(listener); }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) { controller.removePlaybackListener(listener); }
}
