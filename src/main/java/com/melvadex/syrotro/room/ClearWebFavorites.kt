/*
 * Wipes every stored web favorite by clearing all repository entries of type "favorite_web".
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 清空所有网页收藏
 */
suspend fun clearWebFavorites(context: Context) {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    repository.clearByType("favorite_web")
}
