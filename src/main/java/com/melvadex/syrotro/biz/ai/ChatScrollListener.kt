/*
 * Watches chat list scrolling to request older messages near the top, and shows or hides the go-to
 * button group by the last item's distance from the visible bottom. Both callbacks load only when
 * three things hold: the shared cooldown flag is clear, the view model is not already loading, and
 * it reports more history. A load sets the flag and posts a 500 ms reset on the recycler. The
 * idle-state check accepts first visible positions 0 to 1, and the upward-scroll check accepts 0
 * to 2.
 */
package com.melvadex.syrotro.biz.ai

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DebugLogger
import kotlin.jvm.internal.Ref

/**
     * 聊天滚动监听器
     */
    class ChatScrollListener(
        private val loadMoreCooldown: Ref.BooleanRef,
        private val fragment: AiHomeFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 当滚动停止时，检查是否需要加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMoreCooldown.element && !fragment.viewModel.isLoadingMoreMessages.value) {
                // Falls back to -1 when the fragment has no layout manager, which fails the range
                // check below, so nothing loads.
                val firstVisibleItemPosition: Int = fragment.layoutManager?.findFirstVisibleItemPosition() ?: -1
                val hasMore = fragment.viewModel.hasMoreChatMessages()

                // 如果接近顶部，加载更多
                if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition <= 1 && hasMore) {
                    // The same cooldown Ref is shared with onScrolled, so a load from either callback
                    // blocks both for 500 ms.
                    loadMoreCooldown.element = true
                    DebugLogger.debugWithTag(fragment.TAG, "滚动停止时触发加载更多")
                    fragment.viewModel.loadMoreChatMessages()
                    // 延迟重置标志，避免频繁触发
                    fragment.mBinding.recycler.postDelayed({ loadMoreCooldown.element = false }, 500)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 只处理向上滚动（查看历史）的情况
            if (dy < 0 && !loadMoreCooldown.element && !fragment.viewModel.isLoadingMoreMessages.value) {
                val firstVisibleItemPosition: Int = fragment.layoutManager?.findFirstVisibleItemPosition() ?: -1
                val hasMore = fragment.viewModel.hasMoreChatMessages()

                // 记录日志以便调试
                DebugLogger.debugWithTag(fragment.TAG, "下拉滚动: firstVisible=$firstVisibleItemPosition, hasMore=$hasMore, totalItems=${fragment.chatAdapter.itemCount}")

                // 如果接近顶部，加载更多
                if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition <= 2 && hasMore) {
                    loadMoreCooldown.element = true
                    DebugLogger.debugWithTag(fragment.TAG, "触发加载更多历史消息")
                    fragment.viewModel.loadMoreChatMessages()
                    // 延迟重置标志，避免频繁触发
                    fragment.mBinding.recycler.postDelayed({ loadMoreCooldown.element = false }, 500)
                }
            }
            // The button toggling below runs on every scroll event, whatever the direction or
            // cooldown state.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // 最后一条消息的位置
            val lastReadPosition = fragment.chatAdapter.data.size - 1
            if (lastReadPosition == -1) return   // 空列表

            // 获取最后一条消息的 View
            val lastView = layoutManager.findViewByPosition(lastReadPosition)
            // Null when the last item isn't laid out, for example when scrolled far above it; the
            // buttons then keep their previous visibility.
            if (lastView == null) return  // 保险起见

            // 计算视图底部在 RecyclerView 中的偏移量
            // 视图底部与“可见区域底部”的差值
            val recyclerViewHeight = fragment.binding.recycler.height
            // The visible bottom excludes bottom padding, e.g. a height of 2000 with padding 100
            // gives 1900.
            val visibleBottom = recyclerViewHeight - fragment.binding.recycler.paddingBottom
            val viewBottom = lastView.bottom
            // Positive when the last item reaches below the visible area: a view bottom of 2500
            // against 1900 gives 600.
            val offsetBottom = viewBottom - visibleBottom

            // 到列表底部的总像素差
            val distanceToBottom = offsetBottom + (fragment.chatAdapter.itemCount - 1 - lastReadPosition) * lastView.height
            DebugLogger.info("distanceToBottom = $distanceToBottom")
            // 阈值判断
            if (distanceToBottom > 700) {
                fragment.binding.viewGoTop.visibility = View.VISIBLE
                fragment.binding.ivToTop.visibility = View.VISIBLE
                fragment.binding.tvToTop.visibility = View.VISIBLE
            } else {
                fragment.binding.viewGoTop.visibility = View.GONE
                fragment.binding.ivToTop.visibility = View.GONE
                fragment.binding.tvToTop.visibility = View.GONE
            }
        }
    }
