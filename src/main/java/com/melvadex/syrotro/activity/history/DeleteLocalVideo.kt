/*
 * Deletes local video view records by vid on the IO dispatcher. When every deletion returns, it
 * updates the screen as the drama version does, but it reloads the video list.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import app.analytics.ToastHelper
import com.melvadex.syrotro.room.ViewHistoryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteLocalVideo(
    vids: List<String>,
    activity: HistoryActivity
) {
    // An exception leaves the selection untouched and only logs the error and shows a toast.
    try {
        withContext(Dispatchers.IO) {
            val manager = ViewHistoryManager()
            vids.forEach { vid ->
                manager.deleteVideoRecord(activity, vid)
            }
        }
        ToastHelper.show("已删除${vids.size}条观看记录")
        activity.selectedIds.clear()
        activity.loadVideoHistory()
        activity.exitSelectionMode()
    } catch (e: Exception) {
        Log.e("HistoryActivity", "删除视频历史失败: ${e.message}", e)
        ToastHelper.show("删除失败：${e.message}")
    }
}
