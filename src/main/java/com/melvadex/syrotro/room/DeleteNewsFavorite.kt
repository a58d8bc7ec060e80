/*
 * Removes one news favorite by turning the news ID into its storage key and removing that key
 * under "favorite_news".
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 删除新闻收藏
 * @param newsId 新闻ID
 */
suspend fun deleteNewsFavorite(context: Context, newsId: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.newsKey(newsId)

    repository.removeByKey("favorite_news", key)
}
