/*
 * Inserts a web favorite row built from title, URL and favicon, without looking for an existing
 * row first.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 保存网页收藏
 */
fun saveWebFavorite(context: Context, title: String, url: String, faviconUrl: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    repo.insert(FavoriteManager.FavoriteConverter.webHistoryItem(title, url, faviconUrl))
}
