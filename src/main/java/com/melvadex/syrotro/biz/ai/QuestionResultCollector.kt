package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.AiRecommendData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps pendingItems as exactly one type 4 row holding the latest recommended questions.
 */
class QuestionResultCollector(private val fragment: AiHomeFragment) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleQuestionResult(value)
    }

    private suspend fun handleQuestionResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {}
            is NetworkResult.Success -> {
                // The previous row leaves the adapter and the pending list first, so repeated
                // successes do not stack rows. Loading and Error keep the previous pending rows.
                fragment.pendingItems.forEach { fragment.chatAdapter.remove(it) }
                fragment.pendingItems.clear()
                val questions =
                    (result.data as AiRecommendData).questions
                fragment.pendingItems.add(
                    AiChatData("", 4, question = questions.toMutableList())
                )
                fragment.chatAdapter.addData(fragment.pendingItems)
            }
            is NetworkResult.Error -> {}
        }
    }
}
