/*
 * Identifies a chat session by id, with title and pinned optional.
 */
package com.melvadex.syrotro.data.ai

data class UpdateChatSessionRequest(
    val sessionId: String,
    val title: String? = null,
    val pinned: Boolean? = null
)
