/*
 * Wipes every stored news favorite by clearing all repository entries of type "favorite_news".
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 清空所有新闻收藏
 */
suspend fun clearNewsFavorites(context: Context) {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    repository.clearByType("favorite_news")
}
