package com.melvadex.syrotro.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Staggered grid spacing decoration for RecyclerView
 *
 * Provides consistent spacing between grid items with optional edge spacing
 */
class StaggeredGridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int, // in dp
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // spacing is in dp and is converted against the current density on every call.
        val spacingPx = dpToPx(parent.context, spacing)

        // Span index of the item, 0 when it is not laid out by a staggered grid
        val layoutParams = view.layoutParams
        val staggeredGridLayoutParams = layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // Falls back to span 0 when the view lacks staggered-grid params.
        val spanIndex = staggeredGridLayoutParams?.spanIndex ?: 0

        when {
            // With edge spacing: equally distributed horizontally
            includeEdge -> {
                // Outer edges get the full spacing and each inner gap sums to it: with 2 spans and
                // 16 px, span 0 gets left 16, right 8, and span 1 gets left 8, right 16.
                outRect.left = spacingPx - spanIndex * spacingPx / spanCount
                outRect.right = (spanIndex + 1) * spacingPx / spanCount
                outRect.top = spacingPx / 2
                outRect.bottom = spacingPx / 2
            }

            // Without includeEdge: use spacingPx/2 on all sides
            else -> {
                // Adjacent items meet with a full spacing gap while the outer edges get half.
                val halfSpacing = spacingPx / 2
                outRect.left = halfSpacing
                outRect.right = halfSpacing
                outRect.top = halfSpacing
                outRect.bottom = halfSpacing
            }
        }
    }

    private fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (dp * scale + 0.5f).toInt()
    }
}
