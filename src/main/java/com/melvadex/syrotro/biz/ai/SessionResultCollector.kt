/*
 * Handles the result of fetching a session. Only Success has an effect: it stores the session,
 * updates the title and tells the view model about the session. Then, depending on the constructor
 * flags, it rebuilds the chat list and sends a message. Loading and Error are ignored.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class SessionResultCollector(
    private val fragment: AiHomeFragment,
    private val resetChat: Boolean,
    private val sendMessage: Boolean,
    private val message: String
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleSessionResult(value)
    }

    private suspend fun handleSessionResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {}
            is NetworkResult.Success -> {
                // Assumes the payload is AiSessionData; any other type throws a
                // ClassCastException.
                fragment.currentSession = (result.data as AiSessionData)
                // A null or empty title keeps whatever title is already shown.
                fragment.currentSession?.title?.takeIf { it.isNotEmpty() }?.let { title ->
                    fragment.mBinding.tvAiHomeTitle.text = title
                }
                fragment.viewModel.onSessionClicked(result.data.sessionId)
                fragment.viewModel.resetChatMessages()
                // This uses the same reset layout as MessageListCollector's empty-list case, so
                // pending question rows stay visible.
                if (resetChat) {
                    fragment.layoutManager?.stackFromEnd = false
                    fragment.chatItems.clear()
                    fragment.chatItems.add(AiChatData("", 5))
                    fragment.chatItems.addAll(fragment.pendingItems)
                    fragment.chatAdapter.setList(fragment.chatItems)
                }
                if (sendMessage) {
                    // Passes resetChat along, so addMessage can tell whether it runs on the
                    // freshly reset list.
                    fragment.addMessage(message, resetChat)
                }
            }
            is NetworkResult.Error -> {}
        }
    }
}
