/*
 * Lists news favorites for sync by parsing every "favorite_news" entry and dropping any that fail
 * to parse. Records with a nonzero isDeleted are kept.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 获取所有新闻收藏列表（用于同步，包含已删除记录）
 */
suspend fun getAllNewsFavoritesForSync(context: Context): List<FavoriteManager.FavoriteConverter.NewsFavorite> {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    return repository.getAllByType("favorite_news")
        .mapNotNull { item -> FavoriteManager.FavoriteConverter.parseNewsFavorite(item.data) }
}
