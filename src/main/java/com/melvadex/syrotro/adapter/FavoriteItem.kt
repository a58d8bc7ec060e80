/*
 * Wraps news and video favorites in one sealed type so both kinds can sit in one list, each giving
 * a time in milliseconds and a text key. News items return their stored time as is. Video items
 * parse their time string with the companion's parser, which yields 0 for a missing or unreadable
 * value.
 */
package com.melvadex.syrotro.adapter

import android.util.Log
import com.melvadex.syrotro.data.VideoFavoriteItem
import com.melvadex.syrotro.room.FavoriteManager
import java.text.SimpleDateFormat
import java.util.Locale

sealed class FavoriteItem {
    abstract fun getTimeMillis(): Long
    abstract fun getKey(): String

    data class NewsItem(
        val newsFavorite: FavoriteManager.FavoriteConverter.NewsFavorite
    ) : FavoriteItem() {
        override fun getTimeMillis(): Long {
            Log.d("NewsTime", "Time: ${newsFavorite.favoriteTime}")
            return newsFavorite.favoriteTime
        }

        /**
         * The "news_" prefix keeps a news id from matching a video key that has the same number.
         */
        override fun getKey(): String = "news_${newsFavorite.newsId}"
    }

    data class VideoItem(
        val videoItem: VideoFavoriteItem
    ) : FavoriteItem() {
        override fun getTimeMillis(): Long {
            val parsedTime = parseTime(videoItem.favoriteTime)
            Log.d("VideoTime", "Raw: ${videoItem.favoriteTime}, Parsed: $parsedTime")
            return parsedTime
        }

        /**
         * Falls back to favoriteId when vid is null, still under the "video_" prefix.
         */
        override fun getKey(): String = "video_${videoItem.vid ?: videoItem.favoriteId}"
    }


    companion object {
        /**
         * Returns 0 for a null or empty string, for a parse that gives no date, and for any
         * exception, so callers cannot tell these cases apart from a real zero time.
         */
        private fun parseTime(timeStr: String?): Long {
            if (timeStr.isNullOrEmpty()) {
                Log.w("TimeParser", "Empty time string")
                return 0L
            }

            return try {
                // A new formatter is built on every call, and the string must match "yyyy-MM-dd
                // HH:mm:ss" in the device's default time zone.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val time = formatter.parse(timeStr)?.time ?: 0L
                if (time == 0L) {
                    Log.e("TimeParser", "Failed to parse: $timeStr")
                } else {
                    Log.d("TimeParser", "Success: $timeStr -> $time")
                }
                time
            } catch (e: Exception) {
                Log.e("TimeParser", "Parse error: $timeStr", e)
                0L
            }
        }
    }
}
