/*
 * Returns the number of repository entries stored under type "favorite_news", as counted by the
 * repository.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 获取新闻收藏数量
 */
suspend fun getNewsFavoriteCount(context: Context): Int {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    return repository.count("favorite_news")
}
