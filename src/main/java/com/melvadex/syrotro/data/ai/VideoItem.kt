/*
 * Holds one video's links, cover links, duration, size and list index; index defaults to 0.
 */
package com.melvadex.syrotro.data.ai

data class VideoItem(
    val url: String?,
    val originalUrl: String?,
    val coverUrl: String?,
    val originalCoverUrl: String?,
    val duration: Long?,
    val size: String?,
    val index: Int = 0
)
