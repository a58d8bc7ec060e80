/*
 * A horizontal LinearLayoutManager that scrolls to targetPosition and lines it up with the left
 * edge. smoothScrollToTarget picks a move from the visible range, and the pendingScroll flag lets
 * scrollListener run it again once scrolling turns idle.
 */
package com.syrotro.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 优化后 LinearLayoutManager
 * 支持跳转目标位置
 */
class SmoothScrollLinearLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    private var targetPosition: Int = 0
    private var pendingScroll = false

    // 滑动状态监听器
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingScroll) {
                pendingScroll = false
                smoothScrollToTarget(recyclerView)
            }
        }
    }



    private fun smoothScrollToTarget(recyclerView: RecyclerView) {
        val firstVisible = findFirstVisibleItemPosition()
        val lastVisible = findLastVisibleItemPosition()

        when {
            targetPosition < firstVisible -> {
                recyclerView.smoothScrollToPosition(targetPosition)
            }

            // A forward smooth scroll may stop with the target at the right edge, so pendingScroll
            // asks for a second pass that aligns it once scrolling is idle.
            targetPosition > lastVisible -> {
                recyclerView.smoothScrollToPosition(targetPosition)
                pendingScroll = true
            }

            else -> {
                // Children are counted from firstVisible, so target 5 with first visible 3 is
                // child 2. Scrolling by its left edge moves it to the start.
                val view = recyclerView.getChildAt(targetPosition - firstVisible)
                view?.let {
                    val left = it.left
                    recyclerView.smoothScrollBy(left, 0)
                }
            }
        }
    }
}
