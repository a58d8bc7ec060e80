// Stand-in for Volcengine VOD scenekit's Book (com.bytedance.volc.vod.scenekit.data.page; not served here): the pages of
// a paged list loaded so far, and which page comes next.
package com.bytedance.volc.vod.scenekit.data.page;

import java.util.ArrayList;
import java.util.List;

public class Book<T> {
    private final int pageSize;
    private final List<Page<T>> pages = new ArrayList<>();
    private boolean end;

    public Book(int pageSize) { this.pageSize = pageSize; }

    public void firstPage(Page<T> page) {
        pages.clear();
        end = false;
        addPage(page);
    }

    public void addPage(Page<T> page) {
        pages.add(page);
        if (page.total != Page.TOTAL_INFINITY && (page.index + 1) * pageSize >= page.total) end = true;
    }

    public void end() { end = true; }

    public int nextPageIndex() { return pages.isEmpty() ? 0 : pages.get(pages.size() - 1).index + 1; }
}
