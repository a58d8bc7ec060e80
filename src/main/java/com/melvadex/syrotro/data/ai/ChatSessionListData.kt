package com.melvadex.syrotro.data.ai

/**
 * Holds one page of session records plus paging totals, all counts as Long.
 */
data class ChatSessionListData(
    val records: List<ChatSessionRecord>,
    val total: Long,
    val size: Long,
    val current: Long,
    val pages: Long,
)
