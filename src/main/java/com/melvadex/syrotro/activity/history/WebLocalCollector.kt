/*
 * Collects local web history emissions for HistoryActivity, mapping HistoryItem rows into unified
 * items for the web adapter. Unlike the API collectors, it keeps no first-emit flag and relies
 * only on the activity's awaitingFirstLoad to ignore early empty data.
 */
package com.melvadex.syrotro.activity.history

import android.view.View
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.room.HistoryItem
import kotlinx.coroutines.flow.FlowCollector

class WebLocalCollector(
    private val activity: HistoryActivity
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        handleLocalWebList(value)
    }

    /**
     * Empty data does nothing while the first load is pending. After that, empty data clears the
     * list, shows the empty layout and stops paging.
     */
    private suspend fun handleLocalWebList(list: List<Any>) {
        if (list.isNotEmpty()) {
            // Non-HistoryItem elements are filtered out. If none remain, an empty list is still
            // submitted while the empty layout stays hidden.
            val unifiedItems = UnifiedHistoryItem.fromLocalWebList(list.filterIsInstance<HistoryItem>())
            activity.webAdapter.submitList(unifiedItems)
            activity.binding.visibilitylayout.visibility = View.GONE
            // The view model's hasMore decides whether the web list can page further.
            activity.webHasMore = activity.viewModel.hasMore()
            activity.updateActionButtons(true)
            // Only a non-empty emission ends the first-load wait. Empty emissions leave the flag
            // unchanged.
            activity.awaitingFirstLoad = false
        } else if (activity.awaitingFirstLoad) {
        } else {
            activity.webAdapter.submitList(emptyList())
            activity.binding.visibilitylayout.visibility = View.VISIBLE
            activity.webHasMore = false
            activity.updateActionButtons(false)
        }
    }
}
