/*
 * Wraps browsing, drama and video history from two origins, local records and server `HistoryData`
 * rows, into one sealed type so lists of either origin share one element type. Each subtype
 * derives a `uniqueId` with a "local_" or "api_" prefix and a `visitTimeMillis` in epoch
 * milliseconds, then exposes typed accessors over its wrapped item. Server subtypes parse
 * `visitTime` with the pattern yyyy-MM-dd HH:mm:ss in the default locale. They decode their JSON
 * `source` string with Gson into the nested source classes on first access. Companion factories
 * convert a whole list into one subtype.
 */
package com.melvadex.syrotro.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.melvadex.syrotro.data.video.VideoFeedWithTime
import com.melvadex.syrotro.room.HistoryItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 统一的历史记录项，支持本地和服务端数据
 */
sealed class UnifiedHistoryItem {
    
    /**
     * Built as the origin prefix plus the wrapped record's id, for example a server row with id 42
     * gives "api_42".
     */
    abstract val uniqueId: String
    /**
     * Epoch milliseconds; every subtype that parses text falls back to 0L when parsing fails.
     */
    abstract val visitTimeMillis: Long
    
    /**
     * 本地的网页历史
     */
    data class LocalWeb(val item: HistoryItem) : UnifiedHistoryItem() {
        /**
         * Uses the Room row id, so a web history row with id 7 becomes "local_7".
         */
        override val uniqueId = "local_${item.id}"
        override val visitTimeMillis = item.visitTime.time
        
        val title: String get() = item.title
        val url: String get() = item.url
        val faviconUrl: String? get() = item.faviconUrl
        val localId: Long get() = item.id
    }
    
    /**
     * 本地的短剧历史
     */
    data class LocalDrama(val item: DramaRecord) : UnifiedHistoryItem() {
        override val uniqueId = "local_${item.shortplayId}"
        /**
         * Lazy, so the string is parsed once on first read. A digits-only `lastViewTime` is taken
         * directly as milliseconds; otherwise it is parsed as a date-time. A null value is parsed
         * as "", which throws, and the catch turns it into 0L.
         */
        override val visitTimeMillis by lazy {
            try {
                item.lastViewTime?.toLongOrNull() ?: SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(item.lastViewTime ?: "")?.time ?: 0L
            } catch (e: Exception) { 0L }
        }
        
        val title: String get() = item.title ?: ""
        val coverImage: String? get() = item.coverImage
        val lastIndex: Int get() = item.lastIndex
        val total: Int get() = item.total
        val shortplayId: Int get() = item.shortplayId
        val type: String? get() = item.type
        fun isFinished(): Int = item.isFinished
    }
    
    /**
     * 本地的视频历史
     */
    data class LocalVideo(val item: VideoFeedWithTime) : UnifiedHistoryItem() {
        override val uniqueId = "local_${item.vid}"
        override val visitTimeMillis = item.viewTime // viewTime 已经是 Long 类型（毫秒）
        
        val vid: String get() = item.vid
        /**
         * Joins title and description with a colon: title "A" and description "B" give "A:B".
         */
        val title: String get() = "${item.title}:${item.description}"
        val cover: String get() = item.cover
        val duration: Int get() = item.duration.toInt()
        val playProgress: Long get() = item.playProgress
        val authorName: String? get() = item.authorName
        val commentCount: Int get() = item.commentCount
    }
    
    /**
     * 服务端的网页历史
     */
    data class ApiWeb(val item: HistoryData) : UnifiedHistoryItem() {
        override val uniqueId = "api_${item.id}"
        /**
         * A malformed or empty `visitTime` makes `parse` throw `ParseException`, which is caught
         * and yields 0L. A new formatter is created per item, so no formatter instance is shared.
         */
        override val visitTimeMillis by lazy {
            try { 
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(item.visitTime)?.time ?: 0L 
            } catch (e: Exception) { 0L }
        }
        
        /**
         * Computed once on first access. A null or empty source returns null without invoking
         * Gson, and any JSON error is logged and also returns null.
         */
        val faviconUrl: String? by lazy {
            try {
                if (item.source.isNullOrEmpty()) {
                    android.util.Log.d("UnifiedHistoryItem", "ApiWeb source 为空, id=${item.id}, title=${item.title}")
                    return@lazy null
                }
                android.util.Log.d("UnifiedHistoryItem", "ApiWeb source 原始数据: ${item.source}")
                // Only `faviconUrl` is read from the decoded `WebSourceData`; the safe call covers
                // a null result from Gson.
                val source = Gson().fromJson(item.source, WebSourceData::class.java)
                android.util.Log.d("UnifiedHistoryItem", "ApiWeb 解析结果: faviconUrl=${source?.faviconUrl}")
                source?.faviconUrl
            } catch (e: Exception) { 
                android.util.Log.e("UnifiedHistoryItem", "ApiWeb 解析 source 失败: ${e.message}, source=${item.source}")
                null 
            }
        }
        
        val title: String get() = item.title
        /**
         * For server web rows, `recordId` holds the page URL.
         */
        val url: String get() = item.recordId
        val apiId: Int? get() = item.id
    }
    
    /**
     * 服务端的短剧历史
     */
    data class ApiDrama(val item: HistoryData) : UnifiedHistoryItem() {
        override val uniqueId = "api_${item.id}"
        override val visitTimeMillis by lazy {
            try { 
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(item.visitTime)?.time ?: 0L 
            } catch (e: Exception) { 0L }
        }
        
        /**
         * Decoded once on first access. A parse failure leaves this null, so the accessors below
         * return their defaults: null cover and type, 0 for counts, 0.0 for progress.
         */
        private val sourceData by lazy {
            try { Gson().fromJson(item.source, DramaSourceData::class.java) } catch (e: Exception) { null }
        }
        
        val title: String get() = item.title
        val coverImage: String? get() = sourceData?.coverImage
        val total: Int get() = sourceData?.total ?: 0
        val lastIndex: Int get() = sourceData?.lastIndex ?: 0
        val progressPercent: Double get() = sourceData?.progressPercent ?: 0.0
        /**
         * `recordId` carries the drama id as text; a non-numeric value gives 0.
         */
        val shortplayId: Int get() = item.recordId.toIntOrNull() ?: 0
        val apiId: Int? get() = item.id
        val type: String? get() = sourceData?.type
    }
    
    /**
     * 服务端的视频历史
     */
    data class ApiVideo(val item: HistoryData) : UnifiedHistoryItem() {
        override val uniqueId = "api_${item.id}"
        override val visitTimeMillis by lazy {
            try { 
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(item.visitTime)?.time ?: 0L 
            } catch (e: Exception) { 0L }
        }
        
        private val sourceData by lazy {
            // Same lazy decode as the drama variant. On failure, cover and author are null and
            // duration and progress are 0L.
            try { Gson().fromJson(item.source, VideoSourceData::class.java) } catch (e: Exception) { null }
        }
        
        val title: String get() = item.title
        val cover: String? get() = sourceData?.coverUrl
        val vid: String get() = item.recordId
        val authorName: String? get() = sourceData?.author
        val duration: Long get() = sourceData?.duration ?: 0L
        val playProgress: Long get() = sourceData?.playProgress ?: 0L
        val apiId: Int? get() = item.id
    }
    
    // 数据类用于解析 source 字段
    data class WebSourceData(
        @SerializedName("url") val url: String? = null,
        @SerializedName("faviconUrl") val faviconUrl: String? = null,
        @SerializedName("visitCount") val visitCount: Int = 1
    )
    
    /**
     * Has no `SerializedName` annotations, so Gson matches JSON keys to these property names
     * exactly. Absent keys leave the nullable defaults.
     */
    data class DramaSourceData(
        val shortplayId: Int? = null,
        val coverImage: String? = null,
        val total: Int? = null,
        val lastIndex: Int? = null,
        val progressPercent: Double? = null,
        val type: String? = null,
        val categoryName: String? = null
    )
    
    /**
     * Decoded the same way; `coverUrl` and `author` must match the JSON keys exactly.
     */
    data class VideoSourceData(
        val vid: String? = null,
        val coverUrl: String? = null,
        val author: String? = null,
        val duration: Long? = null,
        val playProgress: Long? = null
    )
    
    /**
     * Each factory maps items one-to-one and keeps their order. An empty input returns an empty
     * list.
     */
    companion object {
        /**
         * 从本地历史列表创建
         */
        fun fromLocalWebList(items: List<HistoryItem>): List<UnifiedHistoryItem> {
            return items.map { LocalWeb(it) }
        }
        
        fun fromLocalDramaList(items: List<DramaRecord>): List<UnifiedHistoryItem> {
            return items.map { LocalDrama(it) }
        }

        fun fromLocalVideoList(items: List<VideoFeedWithTime>): List<UnifiedHistoryItem> {
            return items.map { LocalVideo(it) }
        }
        
        /**
         * 从服务端历史列表创建
         */
        fun fromApiWebList(items: List<HistoryData>): List<UnifiedHistoryItem> {
            return items.map { ApiWeb(it) }
        }
        
        fun fromApiDramaList(items: List<HistoryData>): List<UnifiedHistoryItem> {
            return items.map { ApiDrama(it) }
        }
        
        fun fromApiVideoList(items: List<HistoryData>): List<UnifiedHistoryItem> {
            return items.map { ApiVideo(it) }
        }
    }
}
