package com.melvadex.syrotro.data.ai

/**
 * What a generation was asked for: type "video" or an image request.
 */
data class ParamsBean(
    val type: String? = null,
    val prompt: String? = null,
    val duration: Int? = null,
    val quality: String? = null,
    val aspectRatio: String? = null,
    val audio: Boolean? = null,
    val firstFrame: String? = null,
    val lastFrame: String? = null,
    val resolution: String? = null,
    val imageCount: Int? = null
)
