/*
 * Reads and writes drama and video viewing history as JSON rows in the view_history table, each
 * row tagged with type "drama" or "video" and keyed by an item prefix plus the date it was first
 * saved. Each public method gets the database from BrowserDatabase, wraps its view history DAO in
 * a ViewHistoryRepository and calls it synchronously, blocking the calling thread. The companion
 * builds keys, converts records to and from JSON with one shared Gson, and formats times with
 * per-thread date formats. Saving looks up the newest row for the same item by key prefix and
 * updates it in place, inserting a new row only when none is found.
 */
package com.melvadex.syrotro.room

import android.content.Context
import com.google.gson.Gson
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.data.video.VideoFeedWithTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 浏览历史记录管理器
 * 提供便捷的浏览历史记录操作方法
 */
class ViewHistoryManager {

    /**
     * 获取短剧浏览历史
     */
    fun getDramaHistory(context: Context): List<DramaRecord> {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // Rows come newest first; a row whose JSON does not parse is skipped, and lastViewTime is
        // rebuilt from the row's viewTime column, so the column rather than the stored string
        // decides the shown time.
        return repo.getAllByType("drama").mapNotNull { item ->
            parseDramaRecord(item.data)?.copy(
                lastViewTime = formatDateTime(item.viewTime)
            )
        }
    }
    
    /**
     * 获取视频浏览历史
     */
    fun getVideoHistory(context: Context): List<VideoFeedWithTime> {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        return repo.getAllByType("video").mapNotNull { item ->
            try {
                // If Gson throws here, the data is read as a plain VideoFeed and wrapped with the
                // row's viewTime and a watch duration of 0.
                gson.fromJson(item.data, VideoFeedWithTime::class.java)
            } catch (e: Exception) {
                // 兼容历史数据：旧数据是纯 VideoFeed 格式
                parseVideoFeed(item.data)?.let {
                    VideoFeedWithTime.fromVideoFeed(it, item.viewTime, 0L)
                }
            }
        }
    }

    fun getDramaHistoryPage(context: Context, limit: Int, offset: Int): List<DramaRecord> {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // The offset counts rows, including ones dropped for bad JSON, so a page can hold fewer
        // than limit records even when more rows follow.
        return repo.getPage("drama", limit, offset).mapNotNull { item ->
            parseDramaRecord(item.data)?.copy(
                lastViewTime = formatDateTime(item.viewTime)
            )
        }
    }

    fun getVideoHistoryPage(context: Context, limit: Int, offset: Int): List<VideoFeedWithTime> {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // Same two-format parsing as getVideoHistory, applied to one page of rows.
        return repo.getPage("video", limit, offset).mapNotNull { item ->
            try {
                gson.fromJson(item.data, VideoFeedWithTime::class.java)
            } catch (e: Exception) {
                parseVideoFeed(item.data)?.let {
                    VideoFeedWithTime.fromVideoFeed(it, item.viewTime, 0L)
                }
            }
        }
    }

    fun countDramaHistory(context: Context): Int {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // Counts every drama row whether or not its JSON parses, so it can exceed the number of
        // records the readers return.
        return repo.count("drama")
    }

    fun countVideoHistory(context: Context): Int {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        return repo.count("video")
    }

    /**
     * 获取短剧浏览记录
     */
    fun getDramaRecord(context: Context, shortplayId: Long): DramaRecord? {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // shortplayId is narrowed to Int to build the prefix; for id 42 the prefix is "drama_42_",
        // which matches that drama's rows from any day, and the newest one is returned.
        val item = repo.getFirstByKeyPrefix("drama", dramaKeyPrefix(shortplayId.toInt()))
        return item?.let { v ->
            parseDramaRecord(v.data)?.copy(lastViewTime = formatDateTime(v.viewTime))
        }
    }
    
    /**
     * 获取视频浏览记录
     */
    fun getVideoRecord(context: Context, vid: String): VideoFeedWithTime? {
        val database = BrowserDatabase.getDatabase(context)
        // The outer catch turns any failure in the lookup itself into null, while the inner one
        // handles rows stored as a plain VideoFeed.
        return try {
            val repo = ViewHistoryRepository(database.viewHistoryDao())
            val item = repo.getFirstByKeyPrefix("video", videoKeyPrefix(vid))
            item?.let { v ->
                try {
                    gson.fromJson(v.data, VideoFeedWithTime::class.java)
                } catch (e: Exception) {
                    parseVideoFeed(v.data)?.let {
                        VideoFeedWithTime.fromVideoFeed(it, v.viewTime, 0L)
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 保存短剧浏览记录
     */
    fun saveDramaRecord(context: Context, drama: DramaRecord) {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // Matching by prefix finds the drama's row whatever day it was first saved, so repeat
        // views update that row instead of adding one per day.
        val key = dramaKeyPrefix(drama.shortplayId)
        val exists = repo.getByKeyPrefix("drama", key)
        if (exists == null) {
            repo.insert(toDramaHistoryItem(drama))
        } else {
            // The update keeps the row's id and original dated key, and sets both viewTime and the
            // embedded lastViewTime from this one timestamp.
            val now = System.currentTimeMillis()
            repo.update(
                exists.copy(
                    viewTime = now,
                    data = dramaToJson(
                        drama.copy(lastViewTime = formatDateTime(now))
                    )
                )
            )
        }
    }
    
    /**
     * 保存视频浏览记录
     */
    fun saveVideoHistory(context: Context, historyItem: ViewHistoryItem) {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())

        // The vid is read from the incoming JSON, first as VideoFeedWithTime and, if Gson throws,
        // as VideoFeed; without a vid the call returns and nothing is stored.
        val vid = try {
            gson.fromJson(historyItem.data, VideoFeedWithTime::class.java)?.vid
        } catch (e: Exception) {
            parseVideoFeed(historyItem.data)?.vid
        }
        if (vid == null) {
            return
        }

        val key = videoKeyPrefix(vid)
        val exists = repo.getByKeyPrefix("video", key)
        if (exists == null) {
            // A new row gets a key rebuilt from the vid and today's date, replacing whatever key
            // the caller set; an existing row keeps its key and id and takes the caller's viewTime
            // and data.
            repo.insert(historyItem.copy(key = videoKey(vid)))
        } else {
            repo.update(
                exists.copy(
                    viewTime = historyItem.viewTime,
                    data = historyItem.data
                )
            )
        }
    }
    
    /**
     * 清空短剧浏览历史
     */
    fun clearDramaHistory(context: Context) {
        val database = BrowserDatabase.getDatabase(context)
        // Deletes every drama row in one query; video rows are left as they are.
        ViewHistoryRepository(database.viewHistoryDao()).clearByType("drama")
    }
    
    /**
     * 清空视频浏览历史
     */
    fun clearVideoHistory(context: Context) {
        val database = BrowserDatabase.getDatabase(context)
        ViewHistoryRepository(database.viewHistoryDao()).clearByType("video")
    }
    
    /**
     * 删除单个短剧浏览记录
     */
    fun deleteDramaRecord(context: Context, shortplayId: Long) {
        val database = BrowserDatabase.getDatabase(context)
        // Removes every row whose key starts with the drama's prefix, which covers each day it was
        // saved on.
        ViewHistoryRepository(database.viewHistoryDao()).removeByKeyPrefix("drama", dramaKeyPrefix(shortplayId.toInt()))
    }
    
    /**
     * 删除单个视频浏览记录
     */
    fun deleteVideoRecord(context: Context, vid: String) {
        val database = BrowserDatabase.getDatabase(context)
        ViewHistoryRepository(database.viewHistoryDao()).removeByKeyPrefix("video", videoKeyPrefix(vid))
    }

    fun searchDramaHistory(
        context: Context,
        query: String,
        limit: Int,
        offset: Int
    ): List<DramaRecord> {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // searchPage returns ten times limit rows from offset without filtering; the
        // case-insensitive title match happens here, so the list holds only the matches within
        // that window and its size is not tied to limit.
        return repo.searchPage("drama", query, limit, offset).mapNotNull { item ->
            val drama = parseDramaRecord(item.data) ?: return@mapNotNull null
            val title = drama.title
            // A record with a null title never matches.
            if (title != null && title.contains(query, ignoreCase = true)) {
                return@mapNotNull drama.copy(lastViewTime = formatDateTime(item.viewTime))
            }
            null
        }
    }

    fun searchVideoHistory(
        context: Context,
        query: String,
        limit: Int,
        offset: Int
    ): List<VideoFeedWithTime> {
        val database = BrowserDatabase.getDatabase(context)
        val repo = ViewHistoryRepository(database.viewHistoryDao())
        // Same windowed title search for videos; rows in the VideoFeedWithTime form are returned
        // as stored, while plain VideoFeed rows are wrapped with the row's viewTime.
        return repo.searchPage("video", query, limit, offset).mapNotNull { item ->
            try {
                val withTime = gson.fromJson(item.data, VideoFeedWithTime::class.java)
                val title = withTime?.title
                if (title != null && title.contains(query, ignoreCase = true)) withTime else null
            } catch (e: Exception) {
                val feed = parseVideoFeed(item.data) ?: return@mapNotNull null
                val title = feed.title
                if (title != null && title.contains(query, ignoreCase = true)) {
                    VideoFeedWithTime.fromVideoFeed(feed, item.viewTime, 0L)
                } else null
            }
        }
    }
    
    /**
     * 辅助工具方法
     */
    companion object ViewHistoryHelper {

        private val gson = Gson()
        /**
         * SimpleDateFormat keeps mutable state between calls, so each thread gets its own
         * instance; both formats use the default locale and time zone.
         */
        private val dateTimeFormat = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        }
        private val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
        
        /**
         * Today's date as yyyy-MM-dd, the suffix that dramaKey and videoKey append.
         */
        fun getCurrentDateString(): String {
            return dateFormat.get()!!.format(Date())
        }
        
        fun parseViewTime(viewTime: String?): Long {
            // Accepts epoch milliseconds as digits, such as "12345" giving 12345, or a "yyyy-MM-dd
            // HH:mm:ss" string; null, empty or unparseable input yields the current time instead
            // of throwing.
            if (viewTime.isNullOrEmpty()) return System.currentTimeMillis()
            return try {
                viewTime.toLong()
            } catch (e: NumberFormatException) {
                try {
                    val date = dateTimeFormat.get()!!.parse(viewTime)
                    date?.time ?: System.currentTimeMillis()
                } catch (e2: Exception) {
                    System.currentTimeMillis()
                }
            }
        }

        /**
         * For id 42 this gives "drama_42_"; the trailing underscore stops it from being a prefix
         * of "drama_420_..." keys when matched with startsWith.
         */
        fun dramaKeyPrefix(shortplayId: Int): String {
            return "drama_${shortplayId}_"
        }

        /**
         * The full key adds the current date after the prefix, so keys made on different days
         * differ but share the prefix.
         */
        fun dramaKey(shortplayId: Int): String {
            return "drama_${shortplayId}_${getCurrentDateString()}"
        }

        /**
         * Same scheme for videos: "video_", the vid and an underscore, with videoKey adding the
         * date.
         */
        fun videoKeyPrefix(vid: String): String {
            return "video_${vid}_"
        }

        fun videoKey(vid: String): String {
            return "video_${vid}_${getCurrentDateString()}"
        }

        /**
         * On a serialization failure the stack trace is printed and an empty string is returned as
         * the data.
         */
        fun dramaToJson(drama: DramaRecord): String {
            return try {
                gson.toJson(drama)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Returns null instead of throwing, which lets the list readers drop bad rows through
         * mapNotNull.
         */
        fun parseDramaRecord(json: String): DramaRecord? {
            return try {
                gson.fromJson(json, DramaRecord::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Reads the data only as a VideoFeed; used for rows that fail to parse as
         * VideoFeedWithTime.
         */
        fun parseVideoFeed(json: String): VideoFeed? {
            return try {
                gson.fromJson(json, VideoFeed::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Renders epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone, the format
         * parseViewTime reads back.
         */
        fun formatDateTime(timestamp: Long): String {
            return dateTimeFormat.get()!!.format(Date(timestamp))
        }

        /**
         * viewTime and the lastViewTime inside the JSON come from one timestamp, while the key's
         * date comes from getCurrentDateString.
         */
        fun toDramaHistoryItem(drama: DramaRecord): ViewHistoryItem {
            val now = System.currentTimeMillis()
            val withTime = drama.copy(lastViewTime = formatDateTime(now))
            return ViewHistoryItem(
                id = 0L,
                type = "drama",
                key = dramaKey(drama.shortplayId),
                data = dramaToJson(withTime),
                viewTime = now
            )
        }

        /**
         * Builds a video row whose data is the feed wrapped with the current time and
         * watchDuration, which defaults to 0, keyed by the vid and today's date.
         */
        fun toVideoHistoryItem(video: VideoFeed, watchDuration: Long = 0): ViewHistoryItem {
            val withTime = VideoFeedWithTime.fromVideoFeed(video, System.currentTimeMillis(), watchDuration)
            return ViewHistoryItem(
                id = 0L,
                type = "video",
                key = videoKey(video.vid),
                data = gson.toJson(withTime),
                viewTime = System.currentTimeMillis()
            )
        }
    }
}
