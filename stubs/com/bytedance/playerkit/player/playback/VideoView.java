// Stand-in for Volcengine VOD playerkit's VideoView (com.bytedance.playerkit.player.playback; not served here): the view
// a media is shown in. It takes a data source and a playback controller; its layers (VideoLayerHost) show the item and
// the player's states. Nothing is decoded: while a source is bound, a plain placeholder stands where its frames would be.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;

public class VideoView extends FrameLayout {
    private static final int FRAME_PLACEHOLDER = 0xFF556677;
    private MediaSource dataSource;
    private PlaybackController controller;
    private VideoLayerHost layerHost;
    private int displayMode;
    private int displayViewType;
    private int playScene;

    public VideoView(Context context) { this(context, null); }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            if (layerHost != null) for (VideoLayer layer : layerHost.layers()) layer.onVideoViewLongClick(this);
            return layerHost != null;
        });
    }

    void bindLayerHost(VideoLayerHost host) { layerHost = host; }

    void bindController(PlaybackController controller) {
        this.controller = controller;
        if (layerHost != null) for (VideoLayer layer : layerHost.layers()) layer.onBindPlaybackController(controller);
    }

    void unbindController(PlaybackController controller) {
        if (layerHost != null) for (VideoLayer layer : layerHost.layers()) layer.onUnbindPlaybackController(controller);
        this.controller = null;
    }

    public VideoLayerHost layerHost() { return layerHost; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layerHost != null) for (VideoLayer layer : layerHost.layers()) layer.onBindVideoView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (layerHost != null) for (VideoLayer layer : layerHost.layers()) layer.onUnBindVideoView(this);
        super.onDetachedFromWindow();
    }

    public PlaybackController controller() { return controller; }

    public Player player() { return controller == null ? null : controller.player(); }

    public void bindDataSource(MediaSource source) {
        dataSource = source;
        if (layerHost != null) layerHost.hostView().setBackgroundColor(source == null ? 0 : FRAME_PLACEHOLDER);
        if (layerHost != null) for (VideoLayer layer : layerHost.layers()) layer.onVideoViewBindDataSource(source);
    }

    public MediaSource getDataSource() { return dataSource; }

    public void startPlayback() { if (controller != null) controller.startPlayback(); }

    public void stopPlayback() { if (controller != null) controller.stopPlayback(); }

    /**
     * Only stores the mode and nothing reads it back, while the playerkit VideoView applies it to
     * how the video frame is scaled in the view.
     */
    public void setDisplayMode(int displayMode) { this.displayMode = displayMode; }

    /**
     * Only stores the type, while the playerkit VideoView creates the chosen TextureView or
     * SurfaceView to render into.
     */
    public void selectDisplayView(int displayViewType) { this.displayViewType = displayViewType; }

    public void setPlayScene(int playScene) { this.playScene = playScene; }

    public int getPlayScene() { return playScene; }
}
