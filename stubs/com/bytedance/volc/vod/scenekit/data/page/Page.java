// Stand-in for Volcengine VOD scenekit's Page (com.bytedance.volc.vod.scenekit.data.page; not served here): one page of
// a paged list.
package com.bytedance.volc.vod.scenekit.data.page;

import java.util.List;

public class Page<T> {
    public static final int TOTAL_INFINITY = -1;
    public final List<T> list;
    public final int index;
    public final int total;

    public Page(List<T> list, int index, int total) {
        this.list = list;
        this.index = index;
        this.total = total;
    }
}
