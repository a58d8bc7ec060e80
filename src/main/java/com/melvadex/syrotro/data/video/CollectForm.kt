package com.melvadex.syrotro.data.video

/**
 * 收藏操作表单
 */
data class CollectForm(
    val vid: String = "",
    val folderId: Long? = null
)
