// Stand-in for Volcengine VOD scenekit's ShortVideoCoverLayer (com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo
// .layer; not served here): the video's cover image (loaded with Glide) over the video until it plays.
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class ShortVideoCoverLayer extends AnimateLayer {
    private final boolean centerCrop;
    private final Dispatcher.EventListener listener = event -> {
        if (event.code() == 2004) dismiss();
        else if (event.code() == 2007) showCover();
    };

    public ShortVideoCoverLayer(boolean centerCrop) { this.centerCrop = centerCrop; }

    @Override
    public String tag() { return "cover"; }

    @Override
    protected View createView(ViewGroup parent) {
        ImageView cover = new ImageView(parent.getContext());
        cover.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        cover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    private void showCover() {
        MediaSource source = dataSource();
        String url = source == null ? null : source.getCoverUrl();
        if (TextUtils.isEmpty(url)) {
            dismiss();
            return;
        }
        show();
        if (getView() instanceof ImageView) Glide.with(getView()).load(url).into((ImageView) getView());
    }

    @Override
    protected void onVideoViewBindDataSource(MediaSource dataSource) { showCover(); }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) { controller.addPlaybackListener(listener); }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) { controller.removePlaybackListener(listener); }
}
