/*
 * Lists the news favorites shown to users by parsing every "favorite_news" entry, dropping any
 * that fail to parse, and keeping only those with isDeleted equal to 0.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 获取所有新闻收藏列表
 */
suspend fun getAllNewsFavorites(context: Context): List<FavoriteManager.FavoriteConverter.NewsFavorite> {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    return repository.getAllByType("favorite_news")
        .mapNotNull { item -> FavoriteManager.FavoriteConverter.parseNewsFavorite(item.data) }
        .filter { it.isDeleted == 0 }
}
