/*
 * One conversation message: identifiers, numeric role, content-type and status codes, content,
 * results and string timestamps.
 */
package com.melvadex.syrotro.data.ai

/**
 * Numeric codes default to zero, and attachments defaults to an empty list but may still be null.
 */
data class ConversationItem(
    val messageId: String?,
    val sessionId: String?,
    val userId: Long?,
    val parentMessageId: String?,
    val sequence: Int = 0,
    val role: Int = 0,
    val contentType: Int = 0,
    val content: ContentBean?,
    val params: ParamsBean?,
    val imageResults: ImageResults?,
    val mediaResults: MediaResults?,
    val status: Int = 0,
    val modelName: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val attachments: List<String>? = emptyList()
)
