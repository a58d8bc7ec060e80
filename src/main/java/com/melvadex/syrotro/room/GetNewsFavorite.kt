/*
 * Looks up one news favorite by the storage key derived from its ID and parses the stored data.
 * The isDeleted flag is not checked here.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 获取新闻收藏记录
 * @param newsId 新闻ID
 */
suspend fun getNewsFavorite(context: Context, newsId: String): FavoriteManager.FavoriteConverter.NewsFavorite? {
    return try {
        val db = BrowserDatabase.getDatabase(context)
        val repository = ViewHistoryRepository(db.viewHistoryDao())
        val key = FavoriteManager.FavoriteConverter.newsKey(newsId)

        // 按 key 直接查询
        val favoriteItem = repository.getByKey("favorite_news", key)

        // 解析内容
        FavoriteManager.FavoriteConverter.parseNewsFavorite(favoriteItem.data)
    } catch (e: Exception) {
        // Any exception raised while opening, looking up or parsing becomes a null result.
        null
    }
}
