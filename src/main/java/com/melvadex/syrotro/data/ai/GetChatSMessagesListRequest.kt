package com.melvadex.syrotro.data.ai

/**
 * 获取会话消息历史请求参数（分页）
 */
data class GetChatSMessagesListRequest(
    val sessionId: String,
    val anchorTime: String? = null,
    val size: Int? = null,
    val direction: String? = null,
)
