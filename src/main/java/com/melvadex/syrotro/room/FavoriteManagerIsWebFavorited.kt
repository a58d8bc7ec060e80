/*
 * Reports whether a web favorite is active: its "favorite_web" row, keyed by webKey(url), must
 * exist, parse, and have isDeleted 0.
 */
package com.melvadex.syrotro.room

import android.content.Context

/** FavoriteManager 网页收藏 - 按 URL 查询是否已收藏（is_deleted=1 视为未收藏） */
suspend fun isWebFavorited(context: Context, url: String): Boolean {
    return try {
        val db = BrowserDatabase.getDatabase(context)
        val item = ViewHistoryRepository(db.viewHistoryDao()).getByKey("favorite_web", FavoriteManager.FavoriteConverter.webKey(url))
        // A non-positive viewId means no stored row, so parsing is skipped and the result is
        // false.
        val parsed = if (item.viewId > 0) FavoriteManager.FavoriteConverter.parseWebFavorite(item.data) else null
        parsed != null && parsed.isDeleted == 0
    } catch (e: Exception) {
        false
    }
}
