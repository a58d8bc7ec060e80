package com.melvadex.syrotro.data.sync

/**
 * 网址收藏同步记录
 */
data class WebFavoriteSync(
    val title: String,                 // 网址名称
    val url: String,                   // 网址URL

    // 辅助字段
    val faviconUrl: String? = null,    // Favicon URL
    val favoriteTime: Long = System.currentTimeMillis(),     // 收藏时间戳

    // 同步控制字段
    val syncVersion: Long = System.currentTimeMillis(),       // 同步版本
    val isDeleted: Int = 0,                          // 0=未删除, 1=已删除
    val dirty: Int = 1,                              // 1=待同步, 0=已同步
)
