/*
 * Pushes each emitted history list into the drawer's adapter, and shows the empty-history view
 * only when that list is empty, hiding it for any non-empty list.
 */
package com.melvadex.syrotro.biz.ai

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class HistoryListCollector(private val fragment: AiHomeFragment) :
    FlowCollector<List<AiHistoryItem>> {
    override suspend fun emit(value: List<AiHistoryItem>) {
        updateHistory(value)
    }

    private suspend fun updateHistory(list: List<AiHistoryItem>) {
        val adapter = fragment.aiHistoryAdapter
        adapter.submitList(list)
        fragment.mBinding.historyDrawer.llEmptyHistory.visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
