/*
 * Describes a chat session list query, where null filters stay unset and paging defaults to page 1
 * of 20.
 */
package com.melvadex.syrotro.data.ai

data class ChatSessionListRequest(
    val keyword: String? = null,
    val sessionType: Int? = null,
    val pinnedOnly: Boolean? = null,
    val pageNum: Int = 1,
    val pageSize: Int = 20,
)
