package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.data.HistoryData
import kotlinx.coroutines.flow.FlowCollector

class PrimaryListCollector(private val model: HistoryViewModel) : FlowCollector<List<HistoryData>> {
    override suspend fun emit(list: List<HistoryData>) { updatePrimaryList(list) }

    private fun updatePrimaryList(list: List<HistoryData>) {
        model.mutableRecent5History.value = list
    }
}
