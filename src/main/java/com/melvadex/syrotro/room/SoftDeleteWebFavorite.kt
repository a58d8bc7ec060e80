/*
 * Marks a web favorite, found by its URL key, as deleted while keeping its row.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 删除网页收藏（软删除）
 */
fun softDeleteWebFavorite(context: Context, url: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.webKey(url)
    val existingItem = try {
        repo.getByKey("favorite_web", key)
    } catch (e: Exception) {
        null
    }
    
    // Nothing is written when the row is missing, the lookup fails or the stored data does not
    // parse.
    if (existingItem != null) {
        val existing = FavoriteManager.FavoriteConverter.parseWebFavorite(existingItem.data)
        if (existing != null) {
            // The current time becomes the syncVersion, which beats earlier synced versions, and
            // dirty flags the change for upload.
            val updated = existing.copy(
                syncVersion = System.currentTimeMillis(),
                isDeleted = 1,
                dirty = 1
            )
            repo.update(ViewHistoryItem(
                viewId = existingItem.viewId,
                viewKey = existingItem.viewKey,
                viewType = existingItem.viewType,
                data = FavoriteManager.FavoriteConverter.toWebJson(updated),
                viewTime = existingItem.viewTime
            ))
        }
    }
}
