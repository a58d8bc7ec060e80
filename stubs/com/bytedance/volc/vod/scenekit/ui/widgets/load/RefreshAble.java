// Stand-in for Volcengine VOD scenekit's RefreshAble (com.bytedance.volc.vod.scenekit.ui.widgets.load; not served here).
package com.bytedance.volc.vod.scenekit.ui.widgets.load;

public interface RefreshAble {
    interface OnRefreshListener {
        void onRefresh();
    }
}
