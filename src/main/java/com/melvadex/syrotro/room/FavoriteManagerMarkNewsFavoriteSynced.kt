/*
 * Clears the dirty flag of a stored article favorite, rewriting only its JSON data while keeping
 * the row's id, key, type and time.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * FavoriteManager 文章收藏 - 标记同步完成（仅当收藏条目 dirty=1 时回写 dirty=0，未找到则跳过）。
 */
suspend fun markNewsFavoriteSynced(context: Context, newsId: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.newsKey(newsId)
    val existing = try { repo.getByKey("favorite_news", key) } catch (_: Exception) { return }
    val fav = FavoriteManager.FavoriteConverter.parseNewsFavorite(existing.data) ?: return
    // Rows whose dirty is anything but exactly 1 are left unwritten, avoiding a needless update.
    if (fav.dirty != 1) return
    val synced = fav.copy(dirty = 0)
    repo.update(ViewHistoryItem(existing.viewId, existing.viewKey, existing.viewType, FavoriteManager.FavoriteConverter.toNewsJson(synced), existing.viewTime))
}
