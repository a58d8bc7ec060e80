/*
 * Sets item spacing for RecyclerViews whose adapter is a BaseProviderMultiAdapter and leaves other
 * adapters untouched. For MultiItem rows it adds side gaps to type-1 items, then sets top and
 * bottom gaps by adapter position.
 */
package com.syrotro.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.item.MultiItem

import com.chad.library.adapter.base.BaseProviderMultiAdapter

class RecyclerItemOffsets : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = parent.adapter

        val position = parent.getChildAdapterPosition(view)

        if (adapter is BaseProviderMultiAdapter<*>) {
            // The cast needs a StaggeredGridLayoutManager; any other layout manager makes it throw
            // ClassCastException.
            val layoutParams =
                view.layoutParams as StaggeredGridLayoutManager.LayoutParams

            val data = adapter.getItemOrNull(position)
            if (data is MultiItem) {
                if (data.itemType == 1) {
                    // Both span branches set the same values, so type-1 items get dpToPx(4) left
                    // and right in either column.
                    if (layoutParams.spanIndex % 2 == 1) {
                        outRect.top = dpToPx(0).toInt()
                        outRect.left = dpToPx(4).toInt()
                        outRect.right = dpToPx(4).toInt()
                        outRect.bottom = dpToPx(0).toInt()
                    } else {
                        outRect.top = dpToPx(0).toInt()
                        outRect.left = dpToPx(4).toInt()
                        outRect.right = dpToPx(4).toInt()
                        outRect.bottom = dpToPx(0).toInt()
                    }

                }
                // Positions 0 and 1 get dpToPx(8) above and below, while later items get it only
                // below, so each gap between rows appears once.
                if (position == 0 || position == 1) {
                    outRect.top = dpToPx(8).toInt()
                    outRect.bottom = dpToPx(8).toInt()
                } else {
                    outRect.top = dpToPx(0).toInt()
                    outRect.bottom = dpToPx(8).toInt()
                }
            }
        }
    }
}
