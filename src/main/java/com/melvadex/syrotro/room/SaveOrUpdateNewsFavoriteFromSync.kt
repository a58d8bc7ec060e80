/*
 * Applies one news favorite received from sync to local storage, keyed by its news id under type
 * "favorite_news", and returns true only when a row was inserted or updated.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 同步时保存/更新收藏
 */
fun saveOrUpdateNewsFavoriteFromSync(context: Context, favorite: FavoriteManager.FavoriteConverter.NewsFavorite): Boolean {
    val db = BrowserDatabase.getDatabase(context)
    val repo = ViewHistoryRepository(db.viewHistoryDao())
    val key = FavoriteManager.FavoriteConverter.newsKey(favorite.newsId)
    // A failed lookup is treated like a missing row, so the favorite is then inserted as new.
    val existingItem = try {
        repo.getByKey("favorite_news", key)
    } catch (e: Exception) {
        null
    }
    
    // A row whose viewId is zero or negative also counts as absent and leads to an insert.
    val success = if (existingItem != null && existingItem.viewId > 0) {
        val existing = FavoriteManager.FavoriteConverter.parseNewsFavorite(existingItem.data)
        // Equal versions are rejected too: with 5 stored, an incoming 5 returns false and an
        // incoming 6 overwrites. If the stored data fails to parse, the incoming copy wins.
        if (existing != null && favorite.syncVersion <= existing.syncVersion) {
            false
        } else {
            repo.update(ViewHistoryItem(
                viewId = existingItem.viewId,
                viewKey = existingItem.viewKey,
                viewType = existingItem.viewType,
                data = FavoriteManager.FavoriteConverter.toNewsJson(favorite),
                viewTime = favorite.favoriteTime
            ))
            true
        }
    } else {
        repo.insert(ViewHistoryItem(
            viewKey = key,
            viewType = "favorite_news",
            data = FavoriteManager.FavoriteConverter.toNewsJson(favorite),
            viewTime = favorite.favoriteTime
        ))
        true
    }
    return success
}
