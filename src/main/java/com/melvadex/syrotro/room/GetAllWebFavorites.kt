/*
 * Lists the web favorites shown to users by parsing every "favorite_web" entry, dropping any that
 * fail to parse, and keeping only those with isDeleted equal to 0.
 */
package com.melvadex.syrotro.room

import android.content.Context

/**
 * 获取所有网页收藏列表
 */
suspend fun getAllWebFavorites(context: Context): List<FavoriteManager.FavoriteConverter.WebFavorite> {
    val db = BrowserDatabase.getDatabase(context)
    val repository = ViewHistoryRepository(db.viewHistoryDao())

    return repository.getAllByType("favorite_web")
        .mapNotNull { item -> FavoriteManager.FavoriteConverter.parseWebFavorite(item.data) }
        .filter { it.isDeleted == 0 }
}
