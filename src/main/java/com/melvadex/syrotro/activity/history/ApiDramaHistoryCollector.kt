/*
 * Takes each emitted list of API drama history and shows it in the activity's drama adapter,
 * switching the empty-state layout and action buttons to match. A non-empty list replaces the
 * adapter contents and clears awaitingFirstLoad. An empty list shows the empty state only when the
 * shared loaded flag is false and no first load is pending. Both branches then reset loaded to
 * false, so a true flag holds back only one empty emission.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import android.view.View
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ApiDramaHistoryCollector(
    private val activity: HistoryActivity,
    private val loaded: Ref.BooleanRef
) : FlowCollector<List<HistoryData>> {
    override suspend fun emit(value: List<HistoryData>) {
        handleApiDramaList(value)
    }

    private suspend fun handleApiDramaList(list: List<HistoryData>) {
        Log.d("HistoryActivity", "API短剧历史数据更新: ${list.size}条")
        if (list.isNotEmpty()) {
            activity.dramaAdapter.submitList(UnifiedHistoryItem.fromApiDramaList(list))
            activity.binding.visibilitylayout.visibility = View.GONE
            activity.dramaHasMore = activity.viewModel.hasMoreApiDramaData()
            activity.updateActionButtons(true)
            activity.awaitingFirstLoad = false
            loaded.element = false
        } else {
            if (!loaded.element && !activity.awaitingFirstLoad) {
                activity.dramaAdapter.submitList(emptyList())
                activity.binding.visibilitylayout.visibility = View.VISIBLE
                activity.dramaHasMore = false
                activity.updateActionButtons(false)
            }
            loaded.element = false
        }
    }
}
