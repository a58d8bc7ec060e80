// Stand-in for Volcengine VOD scenekit's LoadMoreAble (com.bytedance.volc.vod.scenekit.ui.widgets.load; not served here).
package com.bytedance.volc.vod.scenekit.ui.widgets.load;

public interface LoadMoreAble {
    interface OnLoadMoreListener {
        void onLoadMore();
    }
}
