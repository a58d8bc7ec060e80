package com.melvadex.syrotro.data.ai

/**
 * 图片项
 */
data class ImageItem(
    val url: String?,
    val b64Json: String?,
    val size: String?,
    val revisedPrompt: String?,
    val index: Int = 0,
)
