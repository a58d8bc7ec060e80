package com.melvadex.syrotro.biz.ai

/**
 * The state of a polled video task as AIVideoCreationActivity handles it: status 1 done, 2 and 3
 * running, 4 cancelled, 5 failed; error is the text shown on failure, videoUrl and videoPoster the
 * finished video and its cover.
 */
data class AgentTaskStatus(
    val taskId: String,
    val status: Int,
    val error: String? = null,
    val videoUrl: String? = null,
    val videoPoster: String? = null
)
