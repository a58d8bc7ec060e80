/*
 * Pushes each emitted list of HistoryItem straight into the view model's _recent5History flow,
 * replacing the previous value whole.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.room.HistoryItem
import kotlinx.coroutines.flow.FlowCollector

class PrimaryListCollector(private val model: HistoryViewModel) : FlowCollector<List<HistoryItem>> {
    override suspend fun emit(list: List<HistoryItem>) { updatePrimaryList(list) }

    private fun updatePrimaryList(list: List<HistoryItem>) {
        model._recent5History.value = list
    }
}
