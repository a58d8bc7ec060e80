package com.melvadex.syrotro.biz.ai

// 会话数据模型
/**
 * Holds both a display time and a millis time; pinning defaults to off.
 */
data class SessionUiModel(
    val sessionId: String,
    val lastActiveTime: String,
    val title: String,
    val lastActiveTimeMillis: Long,
    val isPinned: Boolean = false
)
