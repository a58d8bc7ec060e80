// Stand-in for Volcengine VOD playerkit's VideoLayer (com.bytedance.playerkit.player.playback; not served here): one
// layer over a VideoView. Its view is created on first show and laid over the video; the layer is told when it is
// bound to a video view, a data source and a playback controller.
package com.bytedance.playerkit.player.playback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;

public abstract class VideoLayer {
    private VideoLayerHost host;
    private View view;

    public abstract String tag();

    protected abstract View createView(ViewGroup parent);

    void bindLayerHost(VideoLayerHost host) { this.host = host; }

    public final VideoLayerHost layerHost() { return host; }

    public final VideoView videoView() { return host == null ? null : host.videoView(); }

    public final PlaybackController controller() {
        VideoView v = videoView();
        return v == null ? null : v.controller();
    }

    public final Player player() {
        VideoView v = videoView();
        return v == null ? null : v.player();
    }

    public final MediaSource dataSource() {
        VideoView v = videoView();
        return v == null ? null : v.getDataSource();
    }

    public final Context context() {
        VideoView v = videoView();
        return v == null ? null : v.getContext();
    }

    public final Activity activity() {
        Context c = context();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public final View getView() { return view; }

    public boolean isShowing() { return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE; }

    public void show() {
        if (host == null) return;
        ViewGroup parent = host.hostView();
        if (view == null) view = createView(parent);
        if (view == null) return;
        // The view is appended on top of the host's other children, where the playerkit host
        // places each layer's view by that layer's place in its stack.
        if (view.getParent() == null) parent.addView(view);
        view.setVisibility(View.VISIBLE);
    }

    public void hide() { if (view != null) view.setVisibility(View.GONE); }

    public void dismiss() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    protected void onBindVideoView(VideoView videoView) { }

    protected void onUnBindVideoView(VideoView videoView) { }

    protected void onVideoViewBindDataSource(MediaSource dataSource) { }

    protected void onBindPlaybackController(PlaybackController controller) { }

    protected void onUnbindPlaybackController(PlaybackController controller) { }

    protected void onVideoViewStartPlaybackIntercepted(VideoView videoView, String reason) { }

    protected void onVideoViewLongClick(VideoView videoView) { }
}
