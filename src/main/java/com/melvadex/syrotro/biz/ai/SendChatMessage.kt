/*
 * Starts a streamed chat request for the session, using the network-search toggle's selected state
 * as the web-search flag, and passes each event to SseEventCollector.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.AiSessionData

suspend fun sendChatMessage(fragment: AiHomeFragment, session: AiSessionData, message: String) {
    fragment.sseViewModel.chatSend(
        session.sessionId,
        message,
        stream = true,
        webSearch = fragment.mBinding.tvNetworkSearch.isSelected
    ).collect(SseEventCollector(fragment))
}
