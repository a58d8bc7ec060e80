/*
 * Wraps a batch of conversation items with a more-available flag and earliest and latest times.
 */
package com.melvadex.syrotro.data.ai

/**
 * Count is a separate field and is not computed from the list size.
 */
data class ConversationListBean(
    val conversations: List<ConversationItem> = emptyList(),
    val hasMore: Boolean = false,
    val earliestTime: String?,
    val latestTime: String?,
    val count: Int = 0
)
