/*
 * Holds the views of an intro tab: a ScrollView root, a TextView for the intro text and a
 * RecyclerView list. The private constructor stores them in final fields, and getRoot returns the
 * ScrollView.
 */
package com.melvadex.syrotro.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * 简介Tab绑定
 *
 * 包含组件：
 * - TextView: 剧集简介文本展示
 * - RecyclerView: 列表
 */
public final class DialogDramaIntroTabBinding implements ViewBinding {

    @NonNull
    public final ScrollView scrollView;

    /** 剧集简介文本 */
    @NonNull
    public final TextView introText;

    /** 列表 RecyclerView */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Takes recyclerView before introText, the reverse of the field declaration order. Callers
     * must pass them in this order, since the types differ and a swap will not compile.
     */
    private DialogDramaIntroTabBinding(@NonNull ScrollView scrollView,
                                       @NonNull RecyclerView recyclerView,
                                       @NonNull TextView introText) {
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.introText = introText;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return scrollView;
    }
}
