/*
 * Reserves a gap below every list item in getItemOffsets and paints that same gap in onDraw. Both
 * use heightPx, so the gap and the bar painted in it stay the same height.
 */
package com.melvadex.syrotro.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线：每一项下方留出 heightDp 高的间隔，并以 color 填充
 */
class SimpleDividerDecoration(
    context: Context,
    heightDp: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, so 3 px.
     */
    private val heightPx = (heightDp * context.resources.displayMetrics.density + 0.5f).toInt()

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, heightPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The bar starts below the child's bottom margin and spans the list's width inside its
            // padding.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + heightPx).toFloat(), paint)
        }
    }
}
