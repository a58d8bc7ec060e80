// Stand-in for Volcengine VOD scenekit's SimpleProgressBarLayer (com.bytedance.volc.vod.scenekit.ui.video.layer; not
// served here): a thin progress bar at the bottom of the video.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class SimpleProgressBarLayer extends AnimateLayer {
    @Override
    public String tag() { return "simple_progress"; }

    @Override
    protected View createView(ViewGroup parent) {
        ProgressBar bar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(1000);
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bar;
    }
}
