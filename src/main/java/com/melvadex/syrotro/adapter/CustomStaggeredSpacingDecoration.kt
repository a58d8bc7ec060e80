/*
 * Adds spacing around items in a staggered grid, converting the dp constructor values to pixels on
 * every call. Horizontal gaps are split between neighbouring columns. With includeEdge, the outer
 * sides, the top row and each bottom also get space.
 */
package com.melvadex.syrotro.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class CustomStaggeredSpacingDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int, // dp
    private val verticalSpacing: Int,   // dp
    private val includeEdge: Boolean = false // 是否包含边缘间距
) : RecyclerView.ItemDecoration() {

    // dp转换为px
    private fun dpToPx(context: Context, dp: Int): Int {
        // Adding 0.5f before truncating rounds to the nearest pixel: 4 dp at density 2.625 gives
        // 10.5, plus 0.5 makes 11.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        // The column is taken from the item's span index, falling back to position modulo spanCount.
        val column = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex
            ?: (position % spanCount)
        val horizontalSpacingPx = dpToPx(parent.context, horizontalSpacing)
        val verticalSpacingPx = dpToPx(parent.context, verticalSpacing)

        // 计算左右间距
        if (includeEdge) {
            // The multiplication runs before the integer division. With spanCount 2 and 12 px,
            // column 0 gets left 12 and right 6, and column 1 gets left 6 and right 12. The outer
            // edges carry the full gap and the middle gap adds up to 12.
            outRect.left = horizontalSpacingPx - column * horizontalSpacingPx / spanCount
            outRect.right = (column + 1) * horizontalSpacingPx / spanCount
        } else {
            // Without edges, with spanCount 2 and 12 px, column 0 gets left 0 and right 6, and
            // column 1 gets left 6 and right 0. Only the 12 px gap between the columns remains.
            outRect.left = column * horizontalSpacingPx / spanCount
            outRect.right = horizontalSpacingPx - (column + 1) * horizontalSpacingPx / spanCount
        }

        // 计算上下间距
        if (position < spanCount) {
            // The first spanCount adapter positions are treated as the top row, which gets top
            // space only with includeEdge; every later row gets top space only without it.
            outRect.top = if (includeEdge) verticalSpacingPx else 0
        } else {
            outRect.top = if (includeEdge) 0 else verticalSpacingPx
        }

        outRect.bottom = if (includeEdge) verticalSpacingPx else 0
    }
}
