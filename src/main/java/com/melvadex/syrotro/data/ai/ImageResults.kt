package com.melvadex.syrotro.data.ai

/**
 * 图片生成结果
 */
data class ImageResults(
    val messageId: String?,
    val sessionId: String?,
    val images: List<ImageItem> = emptyList(),
    val model: String?,
    val success: Boolean,
    val errorMessage: String?,
    val created: Long?,
)
