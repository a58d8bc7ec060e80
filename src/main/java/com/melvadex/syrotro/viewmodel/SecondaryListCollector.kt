package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.data.HistoryData
import kotlinx.coroutines.flow.FlowCollector

class SecondaryListCollector(private val model: HistoryViewModel) : FlowCollector<List<HistoryData>> {
    override suspend fun emit(list: List<HistoryData>) {
        updateSecondaryList(list)
    }

    private fun updateSecondaryList(list: List<HistoryData>) {
        // Each emission overwrites the recent-12 list wholesale rather than appending.
        model.mutableRecent12History.value = list
    }
}
