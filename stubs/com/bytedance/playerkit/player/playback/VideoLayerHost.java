// Stand-in for Volcengine VOD playerkit's VideoLayerHost (com.bytedance.playerkit.player.playback; not served here): the
// stack of layers over a VideoView. Its layers are bound to the video view while that view is in a window.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoLayerHost {
    private final FrameLayout hostView;
    private final List<VideoLayer> layers = new ArrayList<>();
    private VideoView videoView;

    public VideoLayerHost(Context context) { hostView = new FrameLayout(context); }

    FrameLayout hostView() { return hostView; }

    List<VideoLayer> layers() { return new ArrayList<>(layers); }

    public void addLayer(VideoLayer layer) {
        if (layer == null || layers.contains(layer)) return;
        layers.add(layer);
        layer.bindLayerHost(this);
        if (videoView != null && videoView.isAttachedToWindow()) layer.onBindVideoView(videoView);
    }

    public <T extends VideoLayer> T findLayer(Class<T> clazz) {
        for (VideoLayer layer : layers) if (clazz.isInstance(layer)) return clazz.cast(layer);
        return null;
    }

    public void attachToVideoView(VideoView videoView) {
        if (this.videoView == videoView) return;
        this.videoView = videoView;
        videoView.bindLayerHost(this);
        videoView.addView(hostView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (videoView.isAttachedToWindow()) for (VideoLayer layer : layers) layer.onBindVideoView(videoView);
    }

    public VideoView videoView() { return videoView; }
}
