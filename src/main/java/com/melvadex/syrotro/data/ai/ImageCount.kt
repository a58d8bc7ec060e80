package com.melvadex.syrotro.data.ai

/**
 * 图片数量设置
 */
data class ImageCount(
    val max: Int,
    val min: Int,
    val autoAdjust: Boolean,
    val defaultValue: Int,
)
