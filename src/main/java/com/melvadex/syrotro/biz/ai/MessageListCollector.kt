/*
 * Rebuilds the chat list from each emitted message list and then positions the recycler. It
 * compares the new list against the fragment's current chatItems to tell older rows being
 * prepended from a first load or refresh. An empty list falls back to a leading row plus the
 * fragment's pending question rows. Scrolling waits for a posted runnable so that it acts on the
 * layout after setList.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.AiChatData
import app.analytics.DebugLogger
import kotlinx.coroutines.flow.FlowCollector
import com.syrotro.utils.LogUtils

class MessageListCollector(private val fragment: AiHomeFragment) :
    FlowCollector<List<AiChatData>?> {
    override suspend fun emit(value: List<AiChatData>?) {
        handleMessages(value)
    }

    private suspend fun handleMessages(list: List<AiChatData>?) {
        // A null emission leaves the current rows and scroll position as they are.
        if (list == null) return
        // Both snapshots must be taken here, because chatItems is cleared and refilled below.
        val previousCount = fragment.chatItems.size
        val previousFirst = fragment.chatItems.firstOrNull()
        // Load more means the list grew past a non-empty previous size with older rows placed
        // before the previous first row. For example, 20 rows followed by 35 gives isLoadMore
        // with 15 new items.
        val isLoadMore =
            previousCount > 0 && list.size > previousCount && list.first() != previousFirst
        // Reset on every non-null emission; only the refresh branch inside the posted runnable
        // turns it back on.
        fragment.layoutManager?.stackFromEnd = false
        fragment.chatItems.clear()
        if (list.isEmpty()) {
            // Same layout that SessionResultCollector builds when it resets the chat.
            fragment.chatItems.add(AiChatData("", 5))
            fragment.chatItems.addAll(fragment.pendingItems)
            fragment.chatAdapter.setList(fragment.chatItems)
        } else {
            fragment.chatItems.addAll(list)
            fragment.chatAdapter.setList(fragment.chatItems)
            fragment.mBinding.recycler.post {
                val adapter = fragment.chatAdapter
                if (adapter.itemCount > 0) {
                    if (isLoadMore) {
                        // 加载更多，保持当前位置，调整到新增项上方
                        val firstVisibleItem =
                            fragment.layoutManager?.findFirstVisibleItemPosition() ?: 0
                        val newItemsCount = list.size - previousCount
                        // With row 0 first visible and 15 prepended rows, the target is 15, the
                        // row that was on top before.
                        val targetPosition = firstVisibleItem + newItemsCount
                        DebugLogger.debugWithTag(
                            fragment.TAG,
                            "加载更多后调整位置: previous=$firstVisibleItem, newItems=$newItemsCount, target=$targetPosition"
                        ) // 跳转到调整后的第一个可见项
                        fragment.layoutManager?.scrollToPositionWithOffset(
                            targetPosition,
                            0
                        )
                    } else {
                        // 初次加载或刷新，滚动到底部
                        fragment.layoutManager?.stackFromEnd = true
                        fragment.mBinding.recycler.smoothScrollToPosition(
                            fragment.chatAdapter.itemCount - 1
                        )
                    }
                }
            }.apply {
                // Hands the Boolean returned by post to LogUtils.
                LogUtils.logPostResult(this)
            }
        }
    }
}
