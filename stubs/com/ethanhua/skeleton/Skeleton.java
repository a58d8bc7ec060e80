// Stand-in for Skeleton (com.ethanhua.skeleton, ethanhua/Skeleton; not served here): while a list loads, its adapter is
// swapped for one that shows placeholder items of a given layout, optionally shimmering (ShimmerLayout, served).
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public final class Skeleton {
    private Skeleton() { }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
