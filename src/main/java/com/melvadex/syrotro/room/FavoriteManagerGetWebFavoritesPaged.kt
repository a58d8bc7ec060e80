package com.melvadex.syrotro.room

import android.content.Context
import com.melvadex.syrotro.room.FavoriteManager.FavoriteConverter.WebFavorite

/**
 * FavoriteManager 网页收藏 - 分页查询（收藏列表页，过滤 is_deleted=1 的条目）。
 * 先取 limit*2 条再过滤，最多返回 limit 条。
 */
suspend fun getWebFavoritesPaged(context: Context, limit: Int, offset: Int): List<WebFavorite> {
    val db = BrowserDatabase.getInstance(context)
    // With limit 10, 20 raw rows from offset are read; after filtering, fewer than 10 may remain.
    val raw = ViewHistoryRepository(db.viewHistoryDao()).getPage("favorite_web", limit * 2, offset)
    val all = raw.mapNotNull { converter.parseWebFavorite(it.data) }
    val active = all.filter { it.isDeleted == 0 }
    return active.take(limit)
}
