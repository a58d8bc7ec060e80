// Stand-in for Volcengine VOD scenekit's ShortVideoSceneView (com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;
// not served here): the short-video page list with pull-to-refresh (SwipeRefreshLayout) and load-more near the end.
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.volc.vod.scenekit.ui.widgets.load.LoadMoreAble;
import com.bytedance.volc.vod.scenekit.ui.widgets.load.RefreshAble;

public class ShortVideoSceneView extends FrameLayout {
    /** Load more starts when the page in view is this close to the last one. */
    private static final int LOAD_MORE_AHEAD = 2;
    private final SwipeRefreshLayout refreshLayout;
    private final ShortVideoPageView pageView;
    private RefreshAble.OnRefreshListener refreshListener;
    private LoadMoreAble.OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    public ShortVideoSceneView(Context context) { this(context, null); }

    public ShortVideoSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ShortVideoPageView(context);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(); else refreshLayout.setRefreshing(false);
        });
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageView.viewPager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (loadMoreEnabled && !loadingMore && loadMoreListener != null
                        && pageView.getItemCount() - 1 - position <= LOAD_MORE_AHEAD) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public ShortVideoPageView pageView() { return pageView; }

    public void setOnRefreshListener(RefreshAble.OnRefreshListener listener) { refreshListener = listener; }

    public void setOnLoadMoreListener(LoadMoreAble.OnLoadMoreListener listener) { loadMoreListener = listener; }

    public void setRefreshEnabled(boolean enabled) { refreshLayout.setEnabled(enabled); }

    public void setLoadMoreEnabled(boolean enabled) { loadMoreEnabled = enabled; }

    public void showRefreshing() { refreshLayout.setRefreshing(true); }

    public void dismissRefreshing() { refreshLayout.setRefreshing(false); }

    public boolean isRefreshing() { return refreshLayout.isRefreshing(); }

    public void showLoadingMore() { loadingMore = true; }

    public void dismissLoadingMore() { loadingMore = false; }

    /** Ends a load-more that found nothing more. */
    public void finishLoadingMore() { loadingMore = false; }
}
