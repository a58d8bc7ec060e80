/*
 * Sets the emitted session id, which may be null, as current on the history adapter, then redraws
 * every row with notifyDataSetChanged.
 */
package com.melvadex.syrotro.biz.ai

import kotlinx.coroutines.flow.FlowCollector

class CurrentSessionCollector(private val fragment: AiHomeFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        updateCurrentSession(value)
    }

    private suspend fun updateCurrentSession(sessionId: String?) {
        val adapter = fragment.aiHistoryAdapter
        adapter.setCurrentSessionId(sessionId)
        adapter.notifyDataSetChanged()
    }
}
