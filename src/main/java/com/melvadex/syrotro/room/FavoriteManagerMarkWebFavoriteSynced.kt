/*
 * Does the same for web favorites: the "favorite_web" row keyed by webKey(url) gets dirty set to 0
 * and is re-serialized with toWebJson.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * FavoriteManager 网页收藏 - 标记同步完成（仅当收藏条目 dirty=1 时回写 dirty=0，未找到则跳过）。
 */
suspend fun markWebFavoriteSynced(context: Context, url: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.webKey(url)
    val existing = try { repo.getByKey("favorite_web", key) } catch (_: Exception) { return }
    val fav = FavoriteManager.FavoriteConverter.parseWebFavorite(existing.data) ?: return
    if (fav.dirty != 1) return
    val synced = fav.copy(dirty = 0)
    // The rebuilt item reuses viewId, viewKey, viewType and viewTime, so the update targets the
    // same row and only data changes.
    repo.update(ViewHistoryItem(existing.viewId, existing.viewKey, existing.viewType, FavoriteManager.FavoriteConverter.toWebJson(synced), existing.viewTime))
}
