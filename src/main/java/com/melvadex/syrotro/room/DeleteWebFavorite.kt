/*
 * Removes one web favorite by turning the URL into its storage key and removing that key under
 * "favorite_web".
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 删除网页收藏
 * @param url 网页 URL
 */
suspend fun deleteWebFavorite(context: Context, url: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.webKey(url)

    repository.removeByKey("favorite_web", key)
}
