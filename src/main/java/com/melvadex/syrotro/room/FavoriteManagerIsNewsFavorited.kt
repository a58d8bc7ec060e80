/*
 * Reports whether an article favorite is active: its "favorite_news" row must exist, parse, and
 * have isDeleted 0.
 */
package com.melvadex.syrotro.room

import android.content.Context

/** FavoriteManager 文章收藏 - 按 newsId 查询是否已收藏（is_deleted=1 视为未收藏） */
suspend fun isNewsFavorited(context: Context, newsId: String): Boolean {
    return try {
        val db = BrowserDatabase.getDatabase(context)
        val item = ViewHistoryRepository(db.viewHistoryDao()).getByKey("favorite_news", FavoriteManager.FavoriteConverter.newsKey(newsId))
        // A non-positive viewId counts as no row, so the parse is skipped; any exception also
        // gives false.
        val parsed = if (item.viewId > 0) FavoriteManager.FavoriteConverter.parseNewsFavorite(item.data) else null
        parsed != null && parsed.isDeleted == 0
    } catch (e: Exception) {
        false
    }
}
