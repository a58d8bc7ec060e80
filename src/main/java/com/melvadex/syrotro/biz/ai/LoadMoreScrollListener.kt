/*
 * Asks historyViewModel for older chat messages when the user scrolls upward near the top of the
 * list.
 */
package com.melvadex.syrotro.biz.ai

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 滚动监听器，用于处理加载更多功能
 */
class LoadMoreScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val activity: AIVideoCreationActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // 向上滚动时触发加载更多
        if (dy < 0) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // 当滑动到顶部附近时（前3条可见项），触发加载更多
            if (firstVisibleItemPosition <= 2) {
                if (activity.historyViewModel.hasMoreChatMessages()) {
                    activity.historyViewModel.loadMoreChatMessages()
                }
            }
        }
    }
}
