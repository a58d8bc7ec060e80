package com.melvadex.syrotro.biz.ai

import android.view.View
import com.melvadex.syrotro.data.AiSessionData
import kotlinx.coroutines.flow.FlowCollector

class HistoryListCollector(private val fragment: AiHomeFragment) :
    FlowCollector<List<AiSessionData>> {
    override suspend fun emit(value: List<AiSessionData>) {
        updateHistory(value)
    }

    /**
     * The empty view is visible only for an empty list and hidden otherwise, so it tracks every
     * emission.
     */
    private suspend fun updateHistory(list: List<AiSessionData>) {
        val adapter = fragment.aiHistoryAdapter
        adapter.submitList(list)
        fragment.mBinding.historyDrawer.llEmptyHistory.visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
