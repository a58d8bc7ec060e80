/*
 * Converts one video feed and its playback progress into a history item and saves it locally,
 * logging the attempt and the outcome.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.room.ViewHistoryManager

private const val TAG = "VideoHistory"

class SaveVideoViewHistoryAction(private val feed: VideoFeed, private val playProgress: Long, private val activity: VideoRecommendActivity) {
    fun save() {
        // Exceptions are logged and swallowed, so a failed save does not propagate to the caller.
        try {
            Log.d(TAG, "保存视频历史到本地: vid=${feed.vid}, title=${feed.title}, progress=$playProgress")
            val historyItem = ViewHistoryManager.toVideoHistoryItem(feed,playProgress)
            ViewHistoryManager().saveVideoHistory(activity,historyItem)
            Log.d(TAG, "保存视频历史到本地成功: vid=${feed.vid}, title=${feed.title}")
        } catch (e: Exception) {
            Log.e(TAG, "保存视频历史到本地失败: ${e.message}", e)
        }
    }

}
