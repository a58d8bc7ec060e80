/*
 * If the fragment is still attached with a view, posts a span reassignment to the RecyclerView's
 * queue; nothing happens when the layout manager is not staggered.
 */
package com.melvadex.syrotro.fragment

import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal fun HomeFeedVideoFragment.invalidateSpansAfterLayout() {
    if (!isAdded || view == null) return

    binding.waterfallRecyclerview?.post {
        val layoutManager =
            binding.waterfallRecyclerview?.layoutManager as? StaggeredGridLayoutManager
        layoutManager?.invalidateSpanAssignments()
    }
}
