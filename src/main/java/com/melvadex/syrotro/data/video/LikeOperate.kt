package com.melvadex.syrotro.data.video

/**
 * 点赞操作表单
 */
data class LikeOperate(
    val vid: String = "",
    val operate: Int = 0
)
