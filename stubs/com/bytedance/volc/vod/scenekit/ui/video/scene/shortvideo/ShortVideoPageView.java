// Stand-in for Volcengine VOD scenekit's ShortVideoPageView (com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;
// not served here): a vertical pager of items, one page per item; the page in view plays, the others stop, and the
// playing page pauses and resumes with the lifecycle.
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPageView extends FrameLayout {
    private final ViewPager2 viewPager;
    private final Adapter adapter = new Adapter();
    private ViewHolder.Factory factory;
    private Lifecycle lifecycle;
    private boolean interceptStartPlaybackOnResume;
    private ViewHolder playing;
    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onResume(LifecycleOwner owner) {
            if (interceptStartPlaybackOnResume) {
                interceptStartPlaybackOnResume = false;
                return;
            }
            play(getCurrentItem());
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            ViewHolder holder = getCurrentViewHolder();
            if (holder != null) holder.executeAction(VideoViewHolder.ACTION_PAUSE, null);
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            if (playing != null) playing.executeAction(VideoViewHolder.ACTION_STOP, null);
            playing = null;
        }
    };

    public ShortVideoPageView(Context context) {
        super(context);
        viewPager = new ViewPager2(context);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) { play(position); }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void play(int position) {
        if (lifecycle != null && !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        post(() -> {
            ViewHolder holder = findHolder(position);
            if (playing != null && playing != holder) playing.executeAction(VideoViewHolder.ACTION_STOP, null);
            playing = holder;
            if (holder != null) holder.executeAction(VideoViewHolder.ACTION_PLAY, null);
        });
    }

    private ViewHolder findHolder(int position) {
        RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = rv == null ? null : rv.findViewHolderForAdapterPosition(position);
        return holder instanceof ViewHolder ? (ViewHolder) holder : null;
    }

    public ViewPager2 viewPager() { return viewPager; }

    public void setLifeCycle(Lifecycle lifecycle) {
        if (this.lifecycle != null) this.lifecycle.removeObserver(lifecycleObserver);
        this.lifecycle = lifecycle;
        if (lifecycle != null) lifecycle.addObserver(lifecycleObserver);
    }

    public void setViewHolderFactory(ViewHolder.Factory factory) { this.factory = factory; }

    public void setInterceptStartPlaybackOnResume(boolean intercept) { interceptStartPlaybackOnResume = intercept; }

    public void setItems(List<? extends Item> items) {
        adapter.items.clear();
        if (items != null) adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        play(0);
    }

    public void appendItems(List<? extends Item> items) {
        if (items == null || items.isEmpty()) return;
        int start = adapter.items.size();
        adapter.items.addAll(items);
        adapter.notifyItemRangeInserted(start, items.size());
    }

    public void deleteItem(int position) {
        if (position < 0 || position >= adapter.items.size()) return;
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        play(getCurrentItem());
    }

    public Item getItem(int position) { return adapter.items.get(position); }

    public int getItemCount() { return adapter.items.size(); }

    public int getCurrentItem() { return viewPager.getCurrentItem(); }

    public void setCurrentItem(int position, boolean smoothScroll) { viewPager.setCurrentItem(position, smoothScroll); }

    public ViewHolder getCurrentViewHolder() { return findHolder(getCurrentItem()); }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        final List<Item> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) { return items.get(position).itemType(); }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (factory == null) throw new IllegalStateException("setViewHolderFactory first");
            return factory.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) { holder.bind(items, position); }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            holder.executeAction(VideoViewHolder.ACTION_STOP, null);
            if (playing == holder) playing = null;
        }

        @Override
        public int getItemCount() { return items.size(); }
    }
}
