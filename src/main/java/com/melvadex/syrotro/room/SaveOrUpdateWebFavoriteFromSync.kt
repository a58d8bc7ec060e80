/*
 * Applies one web favorite received from sync, keyed by its URL under type "favorite_web", and
 * returns true only when a row was inserted or updated.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 同步时保存/更新网页收藏
 */
fun saveOrUpdateWebFavoriteFromSync(context: Context, favorite: FavoriteManager.FavoriteConverter.WebFavorite): Boolean {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.webKey(favorite.url)
    // A failed lookup is treated like a missing row, leading to an insert.
    val existingItem = try {
        repo.getByKey("favorite_web", key)
    } catch (e: Exception) {
        null
    }
    
    val success = if (existingItem != null && existingItem.viewId > 0) {
        // If the stored data cannot be parsed, existing is null and the incoming favorite
        // overwrites it without a version check.
        val existing = FavoriteManager.FavoriteConverter.parseWebFavorite(existingItem.data)
        // 版本比本地新才更新
        if (existing != null && favorite.syncVersion <= existing.syncVersion) {
            false
        } else {
            // The stored row's id, key and type are kept so the same row is replaced, while the
            // data and viewTime come from the incoming favorite.
            repo.update(ViewHistoryItem(
                viewId = existingItem.viewId,
                viewKey = existingItem.viewKey,
                viewType = existingItem.viewType,
                data = FavoriteManager.FavoriteConverter.toWebJson(favorite),
                viewTime = favorite.favoriteTime
            ))
            true
        }
    } else {
        repo.insert(ViewHistoryItem(
            viewKey = key,
            viewType = "favorite_web",
            data = FavoriteManager.FavoriteConverter.toWebJson(favorite),
            viewTime = favorite.favoriteTime
        ))
        true
    }
    return success
}
