/*
 * Scroll listener for the staggered feed. It requests the next page when scrolling down near the
 * end and throttles decoration invalidation while scrolling up. After scrolling settles near the
 * top, it reassigns spans. scrollState holds the previous state so that only transitions into idle
 * act, and the two timestamps throttle the refreshes.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class PrefetchScrollListener(
    private val layoutManager: StaggeredGridLayoutManager,
    private val view: RecyclerView,
    private val fragment: HomeFeedVideoFragment,
) : RecyclerView.OnScrollListener() {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Set by refreshLayoutAfterScroll; onScrollStateChanged schedules no new refresh within 1000
     * ms of it.
     */
    private var lastInvalidateTime = 0L
    private var lastDecorationTime = 0L

    companion object {
        /**
         * Runs 150 ms after scrolling settles, so it rechecks that the fragment is still attached
         * before touching the layout.
         */
        private fun refreshLayoutAfterScroll(
            fragment: HomeFeedVideoFragment,
            layoutManager: StaggeredGridLayoutManager,
            view: RecyclerView,
            listener: PrefetchScrollListener,
        ) {
            if (!fragment.isAdded || fragment.view == null) return
            // ✅ 只刷新span分配,不刷新整个布局
            layoutManager.invalidateSpanAssignments()
            view.invalidateItemDecorations()
            listener.lastInvalidateTime = System.currentTimeMillis()
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        super.onScrollStateChanged(recyclerView, newState)
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE &&
            newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            // ✅ 滚动停止后,延迟150ms再刷新布局
            val currentTime = System.currentTimeMillis()
            // If the last refresh ran at 10000 ms and scrolling stops at 10600 ms, nothing is
            // scheduled.
            if (currentTime - lastInvalidateTime < 1000) return

            // ✅ 只在前3个item时才刷新布局(保持瀑布流)
            val firstVisible = layoutManager.findFirstVisibleItemPositions(null).minOrNull() ?: 0
            // Uses the smallest first-visible position across spans; an empty result counts as 0,
            // so positions 0 to 3 qualify.
            if (firstVisible <= 3) {
                view.postDelayed({
                    refreshLayoutAfterScroll(fragment, layoutManager, recyclerView, this)
                }, 150)
            }
        }
        scrollState = newState
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        super.onScrolled(recyclerView, dx, dy)

        when {
            dy < 0 -> {
                // ✅ 向上滚动:对invalidateItemDecorations防抖(避免每帧都触发)
                val currentTime = System.currentTimeMillis()
                // Invalidates at most once per 100 ms while moving up, and then returns so that
                // upward scrolls never prefetch.
                if (currentTime - lastDecorationTime > 100) {
                    recyclerView.invalidateItemDecorations()
                    lastDecorationTime = currentTime
                }
                return
            }

            dy == 0 -> {
                // ✅ 静止时:不触发任何刷新
                return
            }
        }

        // ✅ 预加载逻辑
        val lastVisible = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: 0
        val totalCount = layoutManager.itemCount
        // Only downward scrolls (dy > 0) reach this check. With 40 items, loading starts once any
        // span shows position 35 or later, provided no page is loading and more data remains.
        if (lastVisible >= totalCount - 5 && !fragment.isLoadingPage && fragment.hasMoreData) {
            Log.d("HomeFeedVideoFragment", "🔥 触发预加载: maxPosition=$lastVisible, total=$totalCount")
            fragment.loadMorePageData()
        }
    }
}
