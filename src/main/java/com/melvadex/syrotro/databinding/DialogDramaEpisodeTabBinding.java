/*
 * Holds the views of an episode tab: a LinearLayout root, a TabLayout for switching and a
 * RecyclerView episode list. The private constructor stores the three views in final fields.
 * getRoot returns the root, so code holding an instance reaches each part directly.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * 剧集Tab绑定
 *
 * 包含组件：
 * - TabLayout: Tab切换组件
 * - RecyclerView: 展示剧集列表
 */
public final class DialogDramaEpisodeTabBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /** Tab切换组件 */
    @NonNull
    public final TabLayout tabLayout;

    /** 剧集列表 RecyclerView */
    @NonNull
    public final RecyclerView episodeList;

    /**
     * Private, and stores its arguments as given with no id lookup or null check.
     */
    private DialogDramaEpisodeTabBinding(@NonNull LinearLayout rootLayout,
                                         @NonNull TabLayout tabLayout,
                                         @NonNull RecyclerView episodeList) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.episodeList = episodeList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
