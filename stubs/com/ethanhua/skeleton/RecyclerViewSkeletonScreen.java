// Stand-in for Skeleton's RecyclerViewSkeletonScreen (com.ethanhua.skeleton; not served here): shows placeholder items
// in a RecyclerView and gives it its own adapter back on hide.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private final boolean frozen;

    private RecyclerViewSkeletonScreen(Builder b) {
        recyclerView = b.recyclerView;
        actualAdapter = b.actualAdapter;
        frozen = b.frozen;
        skeletonAdapter = new SkeletonAdapter(b.itemCount, b.itemResId, b.shimmer,
                ContextCompat.getColor(b.recyclerView.getContext(), b.shimmerColor), b.shimmerDuration, b.shimmerAngle);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
        if (!recyclerView.isComputingLayout() && frozen) recyclerView.suppressLayout(true);
    }

    @Override
    public void hide() {
        recyclerView.suppressLayout(false);
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        private boolean shimmer = true;
        private int itemCount = 10;
        /**
         * A Builder without load() keeps layout id 0 in this stub, so the placeholder rows fail to
         * inflate; Skeleton's own Builder starts with a default placeholder item layout from its
         * library resources.
         */
        private int itemResId;
        private int shimmerColor = R.color.shimmer_color;
        private int shimmerDuration = 1000;
        private int shimmerAngle = 20;
        private boolean frozen = true;

        public Builder(RecyclerView recyclerView) { this.recyclerView = recyclerView; }

        public Builder adapter(RecyclerView.Adapter<?> adapter) { actualAdapter = adapter; return this; }
        public Builder shimmer(boolean shimmer) { this.shimmer = shimmer; return this; }
        public Builder color(int shimmerColor) { this.shimmerColor = shimmerColor; return this; }
        public Builder angle(int angle) { shimmerAngle = angle; return this; }
        public Builder frozen(boolean frozen) { this.frozen = frozen; return this; }
        public Builder duration(int duration) { shimmerDuration = duration; return this; }
        public Builder count(int count) { itemCount = count; return this; }
        public Builder load(int skeletonLayoutResID) { itemResId = skeletonLayoutResID; return this; }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count, layoutRes, color, duration, angle;
        private final boolean shimmer;

        SkeletonAdapter(int count, int layoutRes, boolean shimmer, int color, int duration, int angle) {
            this.count = count;
            this.layoutRes = layoutRes;
            this.shimmer = shimmer;
            this.color = color;
            this.duration = duration;
            this.angle = angle;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View item;
            if (shimmer) {
                ShimmerLayout layout = new ShimmerLayout(parent.getContext());
                layout.setShimmerColor(color);
                layout.setShimmerAngle(angle);
                layout.setShimmerAnimationDuration(duration);
                inflater.inflate(layoutRes, layout, true);
                layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                item = layout;
            } else {
                item = inflater.inflate(layoutRes, parent, false);
            }
            return new RecyclerView.ViewHolder(item) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof ShimmerLayout) ((ShimmerLayout) holder.itemView).startShimmerAnimation();
        }

        @Override
        public int getItemCount() { return count; }
    }
}
