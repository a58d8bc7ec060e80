// Stand-in for Volcengine VOD playerkit's PlaybackController (com.bytedance.playerkit.player.playback; not served here):
// joins a VideoView to a Player for its data source, and passes the player's events, and its own (bind and unbind of
// the player), to its playback listeners.
package com.bytedance.playerkit.player.playback;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

public class PlaybackController {
    private final Dispatcher dispatcher = new Dispatcher();
    private final Dispatcher.EventListener playerListener = dispatcher::dispatchEvent;
    private VideoView videoView;
    private Player player;

    public void bind(VideoView videoView) {
        if (this.videoView == videoView) return;
        if (this.videoView != null) unbind();
        this.videoView = videoView;
        videoView.bindController(this);
    }

    public void unbind() {
        stopPlayback();
        if (videoView != null) videoView.unbindController(this);
        videoView = null;
    }

    public VideoView videoView() { return videoView; }

    public Player player() { return player; }

    public void addPlaybackListener(Dispatcher.EventListener listener) { dispatcher.addEventListener(listener); }

    public void removePlaybackListener(Dispatcher.EventListener listener) { dispatcher.removeEventListener(listener); }

    public void preparePlayback() {
        if (videoView == null || videoView.getDataSource() == null) return;
        if (player == null) {
            player = new Player(videoView.getDataSource());
            player.addPlayerListener(playerListener);
            dispatcher.dispatchEvent(new Event(20001).owner(this));
        }
        player.prepare();
    }

    public void startPlayback() {
        preparePlayback();
        if (player != null) player.start();
    }

    public void stopPlayback() {
        if (player == null) return;
        Player p = player;
        p.release();
        unbindPlayer();
    }

    /** Lets go of the player without releasing it, so another view can take it over. */
    public void unbindPlayer() {
        if (player == null) return;
        player.removePlayerListener(playerListener);
        player = null;
        dispatcher.dispatchEvent(new Event(20002).owner(this));
    }
}
