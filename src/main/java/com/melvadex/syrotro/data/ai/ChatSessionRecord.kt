/*
 * Summarises one chat session: its id, optional title and description text, pin state and time,
 * last activity, turn and token totals, model and creation time.
 */
package com.melvadex.syrotro.data.ai

data class ChatSessionRecord(
    val sessionId: String,
    val title: String?,
    val thumbnail: String?,
    val description: String?,
    val sessionType: Int,
    val pinned: Boolean,
    val pinnedTime: String?,
    val lastActiveTime: String,
    val totalTurns: Int,
    val totalTokens: Long,
    val modelName: String?,
    val createdAt: String,
)
