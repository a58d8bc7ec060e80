/*
 * Keeps web-page favorites and news favorites as Gson JSON strings in two DatabaseManager tables.
 * The web table is addressed by the "url" column and the news table by "newsId". Each suspend
 * method moves its database calls onto Dispatchers.IO, and the companion FavoriteConverter
 * supplies the data classes, the JSON round trip and the mapping to and from SyncFavoriteRecord.
 * Local saves and removals stamp syncVersion with the current time and set dirty = 1. Removal is a
 * soft delete that keeps the row with isDeleted = 1 so it can still be pushed. The sync path reads
 * dirty rows, then clears dirty, and writes incoming records only when their syncVersion is newer.
 */
package com.melvadex.syrotro.room

import android.content.Context
import com.google.gson.Gson
import com.melvadex.syrotro.data.sync.SyncFavoriteRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields of its own; every method takes the Context and reaches the tables through
 * DatabaseManager, so separate instances behave the same.
 */
class FavoriteManager {

    // ==================== Web 收藏（页面） ====================

    /** 保存/更新页面收藏 */
    suspend fun saveWebFavorite(context: Context, title: String, url: String, faviconUrl: String?) {
        // A fresh WebFavorite takes the current time for favoriteTime and syncVersion, with
        // isDeleted = 0 and dirty = 1. Saving over a soft-deleted url therefore writes a live,
        // dirty entry again, which is how toggling re-favorites a page.
        withContext(Dispatchers.IO) {
            DatabaseManager.upsert(
                context,
                DatabaseManager.TABLE_FAVORITE_WEB,
                "url",
                url,
                FavoriteConverter.toWebJson(FavoriteConverter.WebFavorite(title, url, faviconUrl))
            )
        }
    }

    /** 删除某条页面收藏 */
    suspend fun deleteWebFavorite(context: Context, url: String) {
        withContext(Dispatchers.IO) {
            // Removes the row outright, unlike softDeleteWebFavorite, so no isDeleted record
            // remains for getDirtyWebFavorites to pick up.
            DatabaseManager.delete(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", url)
        }
    }

    /** 软删除页面收藏 */
    suspend fun softDeleteWebFavorite(context: Context, url: String) {
        withContext(Dispatchers.IO) {
            // A missing url is left untouched. A row whose JSON does not parse, or parses with an
            // empty url, ends the block without any write.
            val existing = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", url)
            if (existing != null) {
                val favorite = FavoriteConverter.parseWebFavorite(existing) ?: return@withContext
                // Setting syncVersion to now lets this deletion outrank any incoming record with
                // an older version in saveOrUpdateWebFavoriteFromSync, and dirty = 1 makes
                // getDirtyWebFavorites return it.
                val deleted = favorite.copy(isDeleted = 1, syncVersion = System.currentTimeMillis(), dirty = 1)
                DatabaseManager.upsert(
                    context,
                    DatabaseManager.TABLE_FAVORITE_WEB,
                    "url",
                    url,
                    FavoriteConverter.toWebJson(deleted)
                )
            }
        }
    }

    /** 检查是否已收藏（未删除） */
    suspend fun isWebFavorited(context: Context, url: String): Boolean {
        return withContext(Dispatchers.IO) {
            val json = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", url)
            // False for a missing row, for an unparseable row (the ?. yields null, and null == 0
            // is false) and for a soft-deleted row.
            json != null && (FavoriteConverter.parseWebFavorite(json)?.isDeleted == 0)
        }
    }

    /** 切换收藏状态，返回 true 表示最终是已收藏 */
    suspend fun toggleWebFavorite(context: Context, title: String, url: String, faviconUrl: String?): Boolean {
        // Example: a url stored with isDeleted = 1 reads as not favorited, so the else branch
        // saves a fresh entry and the call returns true.
        return if (isWebFavorited(context, url)) {
            softDeleteWebFavorite(context, url)
            false
        } else {
            saveWebFavorite(context, title, url, faviconUrl)
            true
        }
    }

    // ==================== 新闻收藏 ====================

    /** 保存/更新新闻收藏 */
    suspend fun saveNewsFavorite(
        context: Context,
        newsId: String,
        title: String,
        imageUrl: String,
        name: String,
        commentCount: Int?,
        authorId: Long?,
    ) {
        // A null commentCount or authorId is left out of the JSON by Gson's default settings and
        // comes back as null when parsed.
        withContext(Dispatchers.IO) {
            DatabaseManager.upsert(
                context,
                DatabaseManager.TABLE_FAVORITE_NEWS,
                "newsId",
                newsId,
                FavoriteConverter.toNewsJson(FavoriteConverter.NewsFavorite(newsId, title, imageUrl, name, commentCount, authorId))
            )
        }
    }

    /** 软删除新闻收藏 */
    suspend fun softDeleteNewsFavorite(context: Context, newsId: String) {
        withContext(Dispatchers.IO) {
            // Same flow as softDeleteWebFavorite: nothing is written when the newsId is absent or
            // its JSON cannot be parsed.
            val existing = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_NEWS, "newsId", newsId)
            if (existing != null) {
                val favorite = FavoriteConverter.parseNewsFavorite(existing) ?: return@withContext
                // The new syncVersion and dirty = 1 queue the deletion for getDirtyNewsFavorites
                // and let it win over older incoming copies.
                val deleted = favorite.copy(isDeleted = 1, syncVersion = System.currentTimeMillis(), dirty = 1)
                DatabaseManager.upsert(
                    context,
                    DatabaseManager.TABLE_FAVORITE_NEWS,
                    "newsId",
                    newsId,
                    FavoriteConverter.toNewsJson(deleted)
                )
            }
        }
    }

    /** 检查新闻是否已收藏（未删除） */
    suspend fun isNewsFavorited(context: Context, newsId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val json = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_NEWS, "newsId", newsId)
            // Missing, unparseable and soft-deleted rows all give false.
            json != null && (FavoriteConverter.parseNewsFavorite(json)?.isDeleted == 0)
        }
    }

    /** 切换新闻收藏状态 */
    suspend fun toggleNewsFavorite(
        context: Context,
        newsId: String,
        title: String,
        imageUrl: String,
        name: String,
        commentCount: Int?,
        authorId: Long?,
    ): Boolean {
        // Returns the state after the call: false once the soft delete ran, true once a fresh
        // entry was saved.
        return if (isNewsFavorited(context, newsId)) {
            softDeleteNewsFavorite(context, newsId)
            false
        } else {
            saveNewsFavorite(context, newsId, title, imageUrl, name, commentCount, authorId)
            true
        }
    }

    // ==================== 查询 ====================

    /** 分页获取所有页面收藏 */
    suspend fun getWebFavoritesPaged(context: Context, limit: Int, offset: Int): List<FavoriteConverter.WebFavorite> {
        // limit and offset are handed to getPaged before any filtering happens.
        return withContext(Dispatchers.IO) {
            // Soft-deleted and unparseable rows are dropped, so a page can hold fewer than limit
            // items.
            DatabaseManager.getPaged(context, DatabaseManager.TABLE_FAVORITE_WEB, limit, offset)
                .mapNotNull { FavoriteConverter.parseWebFavorite(it) }.filter { it.isDeleted == 0 }
        }
    }

    /** 分页获取所有新闻收藏 */
    suspend fun getNewsFavoritesPaged(context: Context, limit: Int, offset: Int): List<FavoriteConverter.NewsFavorite> {
        return withContext(Dispatchers.IO) {
            // Same filtering as the web page query, so a page can again hold fewer than limit
            // items.
            DatabaseManager.getPaged(context, DatabaseManager.TABLE_FAVORITE_NEWS, limit, offset)
                .mapNotNull { FavoriteConverter.parseNewsFavorite(it) }.filter { it.isDeleted == 0 }
        }
    }

    /** 获取所有未删除的页面收藏 */
    suspend fun getAllWebFavorites(context: Context): List<FavoriteConverter.WebFavorite> {
        return withContext(Dispatchers.IO) {
            // mapNotNull drops rows that do not parse, and the filter drops soft-deleted ones.
            DatabaseManager.getAll(context, DatabaseManager.TABLE_FAVORITE_WEB)
                .mapNotNull { FavoriteConverter.parseWebFavorite(it) }
                .filter { it.isDeleted == 0 }
        }
    }

    /** 获取所有未删除的新闻收藏 */
    suspend fun getAllNewsFavorites(context: Context): List<FavoriteConverter.NewsFavorite> {
        return withContext(Dispatchers.IO) {
            // Same two-step filtering as getAllWebFavorites, applied to the news table.
            DatabaseManager.getAll(context, DatabaseManager.TABLE_FAVORITE_NEWS)
                .mapNotNull { FavoriteConverter.parseNewsFavorite(it) }
                .filter { it.isDeleted == 0 }
        }
    }

    /** 获取所有页面收藏（用于同步） */
    suspend fun getAllWebFavoritesForSync(context: Context): List<FavoriteConverter.WebFavorite> {
        return withContext(Dispatchers.IO) {
            // Soft-deleted rows are kept here so that deletions can be sent as isDeleted = 1
            // records; only unparseable rows are dropped.
            DatabaseManager.getAll(context, DatabaseManager.TABLE_FAVORITE_WEB)
                .mapNotNull { FavoriteConverter.parseWebFavorite(it) }
        }
    }

    /** 获取所有新闻收藏（用于同步） */
    suspend fun getAllNewsFavoritesForSync(context: Context): List<FavoriteConverter.NewsFavorite> {
        return withContext(Dispatchers.IO) {
            DatabaseManager.getAll(context, DatabaseManager.TABLE_FAVORITE_NEWS)
                .mapNotNull { FavoriteConverter.parseNewsFavorite(it) }
        }
    }

    /** 获取未同步的页面收藏（用于增量推送） */
    suspend fun getDirtyWebFavorites(context: Context): List<FavoriteConverter.WebFavorite> {
        // Only rows still flagged dirty = 1. Rows written from sync and rows marked
        // synced carry 0.
        return getAllWebFavoritesForSync(context).filter { it.dirty == 1 }
    }

    /** 获取未同步的新闻收藏（用于增量推送） */
    suspend fun getDirtyNewsFavorites(context: Context): List<FavoriteConverter.NewsFavorite> {
        // Built on the sync list, so soft-deleted news rows that are still dirty are included.
        return getAllNewsFavoritesForSync(context).filter { it.dirty == 1 }
    }

    /** 标记页面收藏已同步 */
    suspend fun markWebFavoriteSynced(context: Context, url: String) {
        withContext(Dispatchers.IO) {
            // Only dirty changes. syncVersion is kept, so a later incoming record still needs a
            // strictly larger version to replace this row.
            val existing = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", url)
            if (existing != null) {
                val favorite = FavoriteConverter.parseWebFavorite(existing) ?: return@withContext
                val synced = favorite.copy(dirty = 0)
                DatabaseManager.upsert(
                    context,
                    DatabaseManager.TABLE_FAVORITE_WEB,
                    "url",
                    url,
                    FavoriteConverter.toWebJson(synced)
                )
            }
        }
    }

    /** 标记新闻收藏已同步 */
    suspend fun markNewsFavoriteSynced(context: Context, newsId: String) {
        withContext(Dispatchers.IO) {
            // Missing or unparseable rows are skipped without a write, as in
            // markWebFavoriteSynced.
            val existing = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_NEWS, "newsId", newsId)
            if (existing != null) {
                val favorite = FavoriteConverter.parseNewsFavorite(existing) ?: return@withContext
                val synced = favorite.copy(dirty = 0)
                DatabaseManager.upsert(
                    context,
                    DatabaseManager.TABLE_FAVORITE_NEWS,
                    "newsId",
                    newsId,
                    FavoriteConverter.toNewsJson(synced)
                )
            }
        }
    }

    /** 标记所有收藏已同步 */
    suspend fun markAllFavoritesSynced(context: Context) {
        // Both dirty lists are collected before any write. Each row is then looked up again by its
        // key and rewritten with dirty = 0, one get and one upsert per dirty row.
        val webFavorites = getDirtyWebFavorites(context)
        val newsFavorites = getDirtyNewsFavorites(context)

        webFavorites.forEach { markWebFavoriteSynced(context, it.url) }
        newsFavorites.forEach { markNewsFavoriteSynced(context, it.newsId) }
    }

    /** 从同步数据保存/更新页面收藏（用于下载同步数据） */
    suspend fun saveOrUpdateWebFavoriteFromSync(context: Context, favorite: FavoriteConverter.WebFavorite): Boolean {
        // True when the record was written
        return withContext(Dispatchers.IO) {
            // Last writer wins by syncVersion. Example: with a local row at 1000, an incoming 1500
            // is written and returns true. An incoming 1000 or 900 returns false and keeps the
            // local row, even when that row is still dirty. An unparseable local row also returns
            // false and is not replaced.
            val existing = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", favorite.url)
            if (existing != null) {
                val localFavorite = FavoriteConverter.parseWebFavorite(existing) ?: return@withContext false
                if (favorite.syncVersion > localFavorite.syncVersion) {
                    // Stored with dirty = 0 so the incoming copy is not reported by
                    // getDirtyWebFavorites.
                    val toSave = favorite.copy(dirty = 0)
                    DatabaseManager.upsert(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", favorite.url, FavoriteConverter.toWebJson(toSave))
                    true
                } else {
                    false
                }
            } else {
                // No local row exists, so the incoming record is written whatever its syncVersion,
                // including a soft-deleted one.
                val toSave = favorite.copy(dirty = 0)
                DatabaseManager.upsert(context, DatabaseManager.TABLE_FAVORITE_WEB, "url", favorite.url, FavoriteConverter.toWebJson(toSave))
                true
            }
        }
    }

    /** 从同步数据保存/更新新闻收藏（用于下载同步数据） */
    suspend fun saveOrUpdateNewsFavoriteFromSync(context: Context, favorite: FavoriteConverter.NewsFavorite): Boolean {
        // True when the record was written
        return withContext(Dispatchers.IO) {
            // Same version rule as the web variant, keyed by newsId. Only a strictly larger
            // incoming syncVersion replaces a parseable local row.
            val existing = DatabaseManager.get(context, DatabaseManager.TABLE_FAVORITE_NEWS, "newsId", favorite.newsId)
            if (existing != null) {
                val localFavorite = FavoriteConverter.parseNewsFavorite(existing) ?: return@withContext false
                if (favorite.syncVersion > localFavorite.syncVersion) {
                    val toSave = favorite.copy(dirty = 0)
                    DatabaseManager.upsert(context, DatabaseManager.TABLE_FAVORITE_NEWS, "newsId", favorite.newsId, FavoriteConverter.toNewsJson(toSave))
                    true
                } else {
                    false
                }
            } else {
                // New newsIds are stored as received, with dirty = 0.
                val toSave = favorite.copy(dirty = 0)
                DatabaseManager.upsert(context, DatabaseManager.TABLE_FAVORITE_NEWS, "newsId", favorite.newsId, FavoriteConverter.toNewsJson(toSave))
                true
            }
        }
    }

    /** 清空所有页面收藏 */
    suspend fun clearWebFavorites(context: Context) {
        withContext(Dispatchers.IO) {
            // Hard-deletes every row, so no deletion records are left for the dirty queries.
            DatabaseManager.deleteAll(context, DatabaseManager.TABLE_FAVORITE_WEB)
        }
    }

    /** 清空所有新闻收藏 */
    suspend fun clearNewsFavorites(context: Context) {
        withContext(Dispatchers.IO) {
            DatabaseManager.deleteAll(context, DatabaseManager.TABLE_FAVORITE_NEWS)
        }
    }

    /** 清空所有收藏 */
    suspend fun clearAllFavorites(context: Context) {
        // The web table is cleared first, then the news table, in sequence.
        clearWebFavorites(context)
        clearNewsFavorites(context)
    }

    /** 获取页面收藏数量 */
    suspend fun getWebFavoriteCount(context: Context): Int {
        return withContext(Dispatchers.IO) {
            // Counts by loading and parsing every row, so unparseable and soft-deleted rows are
            // excluded and the result matches getAllWebFavorites, not the raw row count.
            getAllWebFavorites(context).size
        }
    }

    /** 获取新闻收藏数量 */
    suspend fun getNewsFavoriteCount(context: Context): Int {
        return withContext(Dispatchers.IO) {
            getAllNewsFavorites(context).size
        }
    }

    /** 获取所有收藏（页面 + 新闻）数量 */
    suspend fun getTotalFavoriteCount(context: Context): Int {
        // The two counts are taken one after the other, not in a single read.
        val webCount = getWebFavoriteCount(context)
        val newsCount = getNewsFavoriteCount(context)
        return webCount + newsCount
    }

    /** 搜索页面收藏 */
    suspend fun searchWebFavorites(context: Context, query: String, limit: Int, offset: Int): List<FavoriteConverter.WebFavorite> {
        // Only the window of up to limit * 3 visible rows starting at offset is searched. Example:
        // limit 10 and offset 0 read up to 30 rows and return at most 10 whose title contains
        // query, ignoring case.
        val all = getWebFavoritesPaged(context, limit * 3, offset)
        return all.filter { it.title.contains(query, ignoreCase = true) }.take(limit)
    }

    /** 搜索新闻收藏 */
    suspend fun searchNewsFavorites(context: Context, query: String, limit: Int, offset: Int): List<FavoriteConverter.NewsFavorite> {
        // Same windowed title search as searchWebFavorites, applied to news favorites.
        val all = getNewsFavoritesPaged(context, limit * 3, offset)
        return all.filter { it.title.contains(query, ignoreCase = true) }.take(limit)
    }

    /** 转换器：ViewHistoryItem ↔ WebFavorite / NewsFavorite */
    companion object FavoriteConverter {
        /**
         * One Gson instance is shared by the four JSON functions below.
         */
        private val gson = Gson()

        // ====== ViewHistoryItem → WebFavorite ======
        data class WebFavorite(
            val title: String,
            val url: String,
            val faviconUrl: String? = null,
            val favoriteTime: Long = System.currentTimeMillis(),
            val syncVersion: Long = System.currentTimeMillis(),
            val isDeleted: Int = 0,
            val dirty: Int = 1
        ) {
            // bizId is the url's String.hashCode() written in decimal, so it may be negative, e.g.
            // "-123". The full url travels separately in bookmarkUrl, and a null faviconUrl
            // becomes an empty cover.
            fun toSyncRecord(deviceId: String): SyncFavoriteRecord = SyncFavoriteRecord(
                contentType    = SyncFavoriteRecord.CONTENT_TYPE_BOOKMARK,
                bizId          = url.hashCode().toString(),
                title          = title,
                cover          = faviconUrl ?: "",
                bookmarkUrl    = url,
                syncVersion    = syncVersion,
                sourceDeviceId = deviceId,
                isDeleted      = isDeleted,
            )
        }

        // ====== ViewHistoryItem → NewsFavorite ======
        data class NewsFavorite(
            val newsId: String,
            val title: String,
            val imageUrl: String? = null,
            val name: String? = null,
            val commentCount: Int? = null,
            val authorId: Long? = null,
            val favoriteTime: Long = System.currentTimeMillis(),
            val syncVersion: Long = System.currentTimeMillis(),
            val isDeleted: Int = 0,
            val dirty: Int = 1
        ) {
            /**
             * bizId is the newsId itself. name, commentCount and authorId are not carried, so
             * newsFromSyncRecord rebuilds them as null.
             */
            fun toSyncRecord(deviceId: String): SyncFavoriteRecord = SyncFavoriteRecord(
                contentType    = SyncFavoriteRecord.CONTENT_TYPE_NEWS,
                bizId          = newsId,
                title          = title,
                cover          = imageUrl ?: "",
                syncVersion    = syncVersion,
                sourceDeviceId = deviceId,
                isDeleted      = isDeleted,
            )
        }

        // ======= ViewHistoryItem 操作 =======

        /** 页面收藏 → ViewHistoryItem */
        fun webHistoryItem(title: String, url: String, faviconUrl: String?): ViewHistoryItem {
            // One timestamp fills favoriteTime, syncVersion and the last ViewHistoryItem argument.
            // The item starts with isDeleted = 0 and dirty = 1, and its key comes from webKey.
            val now = System.currentTimeMillis()
            return ViewHistoryItem(
                0L,
                webKey(url),
                "favorite_web",
                toWebJson(WebFavorite(title, url, faviconUrl, now, now, 0, 1)),
                now
            )
        }

        /** SyncFavoriteRecord → WEB */
        fun webFromSyncRecord(record: SyncFavoriteRecord): WebFavorite = WebFavorite(
            title        = record.title,
            url          = record.bookmarkUrl ?: "",
            faviconUrl   = record.cover,
            favoriteTime = record.syncVersion,
            syncVersion  = record.syncVersion,
            isDeleted    = record.isDeleted,
            dirty        = 0,
        )

        /** 新闻收藏 → ViewHistoryItem */
        fun newsHistoryItem(newsId: String, title: String, imageUrl: String?, name: String?, commentCount: Int?, authorId: Long?): ViewHistoryItem {
            // Mirrors webHistoryItem, with the key from newsKey and the type string favorite_news.
            val now = System.currentTimeMillis()
            return ViewHistoryItem(
                0L,
                newsKey(newsId),
                "favorite_news",
                toNewsJson(NewsFavorite(newsId, title, imageUrl, name, commentCount, authorId, now, now, 0, 1)),
                now
            )
        }

        /**
         * The record has no separate favorite time, so syncVersion fills favoriteTime. dirty = 0
         * marks the result as already matching the remote copy.
         */
        fun newsFromSyncRecord(record: SyncFavoriteRecord): NewsFavorite = NewsFavorite(
            newsId       = record.bizId,
            title        = record.title,
            imageUrl     = record.cover,
            name         = null,
            commentCount = null,
            authorId     = null,
            favoriteTime = record.syncVersion,
            syncVersion  = record.syncVersion,
            isDeleted    = record.isDeleted,
            dirty        = 0,
        )

        // ======= 序列化 =======

        fun webKey(url: String) = "fav_web_${url.hashCode()}"
        /**
         * News keys embed the id unchanged, e.g. newsId 42 gives fav_news_42, while webKey uses
         * the url's hash.
         */
        fun newsKey(newsId: String) = "fav_news_$newsId"

        /**
         * A serialization failure prints the stack trace and returns an empty string, which
         * callers then pass on to upsert.
         */
        fun toWebJson(favorite: WebFavorite): String = try {
            gson.toJson(favorite)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        /**
         * Returns null for malformed JSON, for JSON null and for a missing or empty url. Gson can
         * build the class without its Kotlin constructor, so an absent non-null field such as url
         * arrives as null and is caught by the isNullOrEmpty check.
         */
        fun parseWebFavorite(json: String): WebFavorite? = try {
            val favorite = gson.fromJson(json, WebFavorite::class.java)
            if (favorite?.url.isNullOrEmpty()) null else favorite
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        /**
         * Same failure handling as toWebJson: the stack trace is printed and an empty string is
         * returned.
         */
        fun toNewsJson(favorite: NewsFavorite): String = try {
            gson.toJson(favorite)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        /**
         * Same checks as parseWebFavorite, using newsId, so a record without an id is never
         * returned.
         */
        fun parseNewsFavorite(json: String): NewsFavorite? = try {
            val favorite = gson.fromJson(json, NewsFavorite::class.java)
            if (favorite?.newsId.isNullOrEmpty()) null else favorite
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
