package com.syrotro.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the AI chat list: 12dp below every message, and 12dp above the first.
 */
class AiRecyclerItemOffsets : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0) dpToPx(12).toInt() else 0
        outRect.bottom = dpToPx(12).toInt()
    }
}
