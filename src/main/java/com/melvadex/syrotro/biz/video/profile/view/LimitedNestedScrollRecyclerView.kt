/*
 * Limits nested scrolling for a RecyclerView: when contentLimited is on, a vertical scroll that
 * points past an edge the list has already reached is not passed on to a nested-scrolling parent.
 * isBottomReached and isTopReached find those edges from the fully visible item positions reported
 * by the layout manager. dispatchNestedPreScroll and dispatchNestedScroll run the same two edge
 * checks before they fall back to RecyclerView's normal dispatch.
 */
package com.melvadex.syrotro.biz.video.profile.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

class LimitedNestedScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 是否启用内容边界限制逻辑。
     */
    var contentLimited: Boolean = false

    /**
     * True when the last adapter item is fully on screen. For example, with 10 items this is true
     * when the last fully visible position is 9 and false when it is 8. With no layout manager it
     * is false; with no adapter or zero items it is true.
     */
    val isBottomReached: Boolean
        get() {
            val lm = layoutManager ?: return false
            val totalItems = adapter?.itemCount ?: 0
            if (totalItems == 0) return true

            // Layout managers that are not linear give NO_POSITION (-1), which never passes the
            // bottom check below.
            val lastCompletelyVisible = when (lm) {
                is LinearLayoutManager -> lm.findLastCompletelyVisibleItemPosition()
                is GridLayoutManager -> lm.findLastCompletelyVisibleItemPosition()
                else -> RecyclerView.NO_POSITION
            }

            return lastCompletelyVisible >= totalItems - 1
        }

    val isTopReached: Boolean
        get() {
            val lm = layoutManager ?: return false
            val totalItems = adapter?.itemCount ?: 0
            if (totalItems == 0) return true

            val firstCompletelyVisible = when (lm) {
                is LinearLayoutManager -> lm.findFirstCompletelyVisibleItemPosition()
                is GridLayoutManager -> lm.findFirstCompletelyVisibleItemPosition()
                else -> RecyclerView.NO_POSITION
            }

            // Position 0 counts as the top, and so does NO_POSITION (-1).
            return firstCompletelyVisible <= 0
        }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // 启用限制且已到达边界时，不再向父级分发预滚动
        if (contentLimited && dy > 0 && isBottomReached) {
            // A positive dy means a scroll toward later items. Returning false tells the caller
            // that the parent consumed nothing, so the parent never sees this pre-scroll.
            return false
        }

        if (contentLimited && dy < 0 && isTopReached) {
            return false
        }

        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // 同样在边界处阻止剩余滚动分发给父级
        if (contentLimited && dyUnconsumed > 0 && isBottomReached) {
            // dyUnconsumed is what the list could not use itself. At the matching edge it is
            // dropped instead of being handed to the parent.
            return false
        }

        if (contentLimited && dyUnconsumed < 0 && isTopReached) {
            return false
        }

        return super.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }
}
