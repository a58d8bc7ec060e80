/*
 * Holds one page of messages plus the cursor for fetching more.
 */
package com.melvadex.syrotro.data

data class MessageListData(
    val list: List<MessageList>,
    val hasMore: Boolean,
    val nextCursor: String,
    val total: String
)
