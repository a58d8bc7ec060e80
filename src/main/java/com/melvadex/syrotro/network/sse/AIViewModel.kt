package com.melvadex.syrotro.network.sse

import kotlinx.coroutines.flow.Flow

class AIViewModel : AIBaseViewModel() {

    /**
     * 发送聊天消息
     * @param sessionId 可选，指定会话ID
     * @param message 问题文本
     * @param stream 是否启用流式 SSE
     * @param webSearch 是否开启联网
     */
    fun chatSend(
        sessionId: String? = null,
        message: String,
        stream: Boolean = true,
        webSearch: Boolean = false
    ): Flow<AINetworkResult<AISSEEventData>> {
        // Defaults (stream on, web search off) are applied here; the repository always receives
        // every argument explicitly.
        return repository.chatSend(sessionId, message, stream, webSearch)
    }

    /**
     * 发送搜索请求
     * @param sessionId 可选，指定搜索ID
     * @param message 搜索问题文本
     * @param stream 是否启用流式 SSE
     */
    fun searchSend(
        sessionId: String? = null,
        message: String,
        stream: Boolean = true
    ): Flow<AINetworkResult<AISSEEventData>> {
        // The flow comes straight from the repository; this view model keeps no stream state of
        // its own.
        return repository.searchSend(sessionId, message, stream)
    }

    /**
     * 停止当前聊天 SSE
     */
    fun stopSend() {
        repository.stopChat()
    }
}
