package com.melvadex.syrotro.room

import android.content.Context

/**
 * 删除收藏（软删除，保留墓碑用于同步）
 */
fun softDeleteNewsFavorite(context: Context, newsId: String) {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.newsKey(newsId)
    val existingItem = try {
        repo.getByKey("favorite_news", key)
    } catch (e: Exception) {
        null
    }
    
    // A missing row, a failed lookup or unparseable data leaves storage unchanged.
    if (existingItem != null) {
        val existing = FavoriteManager.FavoriteConverter.parseNewsFavorite(existingItem.data)
        if (existing != null) {
            // syncVersion becomes the current time in milliseconds, so a later incoming sync copy
            // with an equal or lower version is rejected, and dirty marks the row for upload.
            val updated = existing.copy(
                syncVersion = System.currentTimeMillis(),
                isDeleted = 1,
                dirty = 1
            )
            // The original viewTime is kept; only the data changes.
            repo.update(ViewHistoryItem(
                viewId = existingItem.viewId,
                viewKey = existingItem.viewKey,
                viewType = existingItem.viewType,
                data = FavoriteManager.FavoriteConverter.toNewsJson(updated),
                viewTime = existingItem.viewTime
            ))
        }
    }
}
