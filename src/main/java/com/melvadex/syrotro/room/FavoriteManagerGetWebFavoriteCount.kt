/*
 * Returns how many history rows carry type "favorite_web"; unlike the lookups, database errors
 * propagate to the caller.
 */
package com.melvadex.syrotro.room

import android.content.Context

/** FavoriteManager 网页收藏 - 收藏总数 */
suspend fun getWebFavoriteCount(context: Context): Int {
    val db = BrowserDatabase.getDatabase(context)
    return ViewHistoryRepository(db.viewHistoryDao()).count("favorite_web")
}
