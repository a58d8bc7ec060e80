/*
 * Holds one news favorite with its sync flags; favoriteTime and syncVersion each default to the
 * current epoch-millisecond time at construction.
 */
package com.melvadex.syrotro.data.sync

data class NewsFavoriteSync(
    val newsId: String,
    val title: String,
    val imageUrl: String? = null,
    val name: String? = null,
    val commentCount: Int? = null,
    val favoriteTime: Long = System.currentTimeMillis(),
    val syncVersion: Long = System.currentTimeMillis(),
    val isDeleted: Int = 0,  // 0正常 1删除
    val dirty: Int = 1  // 0已同步 1待同步
)
