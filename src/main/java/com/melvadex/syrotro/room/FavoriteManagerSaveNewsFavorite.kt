/*
 * Stores an article favorite as a history row built by newsHistoryItem and inserted through the
 * repository.
 */
package com.melvadex.syrotro.room

import android.content.Context

/** FavoriteManager 文章收藏 - 保存文章收藏 */
suspend fun saveNewsFavorite(
    context: Context,
    newsId: String, title: String, imageUrl: String,
    name: String, commentCount: Int?, authorId: Long? = null
) {
    val db = BrowserDatabase.getDatabase(context)
    // Exceptions from the insert reach the caller.
    ViewHistoryRepository(db.viewHistoryDao()).insert(
        FavoriteManager.FavoriteConverter.newsHistoryItem(newsId, title, imageUrl, name, commentCount, authorId)
    )
}
