package com.melvadex.syrotro.room

import android.content.Context
import com.melvadex.syrotro.room.FavoriteManager.FavoriteConverter.WebFavorite

/** FavoriteManager 网页收藏 - 按 URL 取回完整条目，查询或解析失败返回 null */
suspend fun getWebFavorite(context: Context, url: String): WebFavorite? {
    // Any exception from the lookup or from parsing is caught and returned as null.
    return try {
        val db = BrowserDatabase.getInstance(context)
        val item = ViewHistoryRepository(db.viewHistoryDao()).getByKey("favorite_web", converter.webKey(url))
        converter.parseWebFavorite(item.data)
    } catch (e: Exception) {
        null
    }
}
