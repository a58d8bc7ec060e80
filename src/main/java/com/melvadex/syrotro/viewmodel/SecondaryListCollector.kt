/*
 * Writes each emitted list of HistoryItem into the view model's _recent12History flow, so its
 * value is always the latest list collected.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.room.HistoryItem
import kotlinx.coroutines.flow.FlowCollector

class SecondaryListCollector(private val model: HistoryViewModel) : FlowCollector<List<HistoryItem>> {
    override suspend fun emit(list: List<HistoryItem>) {
        updateSecondaryList(list)
    }

    private fun updateSecondaryList(list: List<HistoryItem>) {
        model._recent12History.value = list
    }
}
