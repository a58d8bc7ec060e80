/*
 * Immutable record of session fields; every value, including counts like totalTokens and times
 * like createdAt, is stored as an unparsed String.
 */
package com.melvadex.syrotro.data

data class AiSessionData(
    val sessionId: String,
    val title: String,
    val thumbnail: String,
    val description: String,
    val sessionType: String,
    val pinned: String,
    val pinnedTime: String,
    val lastActiveTime: String,
    val totalTurns: String,
    val totalTokens: String,
    val modelName: String,
    val createdAt: String
)
