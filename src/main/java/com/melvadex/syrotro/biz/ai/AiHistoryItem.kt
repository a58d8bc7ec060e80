package com.melvadex.syrotro.biz.ai

// 列表项类型定义
sealed class AiHistoryItem {
    /**
     * Header row; the delete button is hidden unless asked for.
     */
    data class Group(val title: String, val showDeleteButton: Boolean = false) : AiHistoryItem()
    /**
     * Wraps one session row.
     */
    data class Session(val session: SessionUiModel) : AiHistoryItem()
}
