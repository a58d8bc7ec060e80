/*
 * Holds a task's id, status, music name and audio URL, all strings.
 */
package com.melvadex.syrotro.data

data class MusicTaskData(
    val taskId: String,
    val status: String,
    val musicName: String,
    val audioUrl: String,
)
