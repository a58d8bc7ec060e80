/*
 * Lists web favorites for sync by parsing every "favorite_web" entry and dropping any that fail to
 * parse. Records with a nonzero isDeleted stay in the list.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 获取所有网页收藏列表（用于同步，包含已删除记录）
 */
suspend fun getAllWebFavoritesForSync(context: Context): List<FavoriteManager.FavoriteConverter.WebFavorite> {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    return repository.getAllByType("favorite_web")
        .mapNotNull { item -> FavoriteManager.FavoriteConverter.parseWebFavorite(item.data) }
}
