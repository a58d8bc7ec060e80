package com.melvadex.syrotro.data.ai

data class MediaResults(
    val videos: List<VideoItem>? = null,
    val images: List<ImageItem>? = null
)
