package com.melvadex.syrotro.data.video

/**
 * 通用VID封装
 */
data class CommonVid(
    val vid: String
)
