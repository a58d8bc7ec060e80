// Stand-in for Volcengine VOD scenekit's VideoViewHolder (com.bytedance.volc.vod.scenekit.ui.video.viewholder; not
// served here): a page that holds a VideoView and plays, pauses or stops it on the page list's actions.
package com.bytedance.volc.vod.scenekit.ui.video.viewholder;

import android.view.View;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;

public abstract class VideoViewHolder extends ViewHolder {
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_PAUSE = 2;
    public static final int ACTION_STOP = 3;

    public VideoViewHolder(View itemView) { super(itemView); }

    public abstract VideoView videoView();

    @Override
    public void executeAction(int action, Object payload) {
        VideoView view = videoView();
        if (view == null) return;
        PlaybackController controller = view.controller();
        switch (action) {
            case ACTION_PLAY:
                if (controller != null) controller.startPlayback();
                break;
            case ACTION_PAUSE:
                Player player = view.player();
                if (player != null) player.pause();
                break;
            case ACTION_STOP:
                view.stopPlayback();
                break;
            default:
                break;
        }
    }
}
