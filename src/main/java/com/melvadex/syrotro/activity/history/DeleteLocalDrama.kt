/*
 * Deletes the chosen drama records from local view history on the IO dispatcher, one call per id.
 * After that it toasts the count, clears the selection, reloads the drama list and leaves
 * selection mode.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import app.analytics.ToastHelper
import com.melvadex.syrotro.room.ViewHistoryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteLocalDrama(
    dramaIds: List<Int>,
    activity: HistoryActivity
) {
    // If a deletion throws, the cleanup is skipped, so the selection and selection mode stay as
    // they were.
    try {
        withContext(Dispatchers.IO) {
            val manager = ViewHistoryManager()
            // Each Int id is widened to Long for deleteDramaRecord.
            dramaIds.forEach { dramaId ->
                manager.deleteDramaRecord(activity, dramaId.toLong())
            }
        }
        ToastHelper.show("已删除${dramaIds.size}条观看记录")
        activity.selectedIds.clear()
        activity.loadDramaHistory()
        activity.exitSelectionMode()
    } catch (e: Exception) {
        Log.e("HistoryActivity", "删除短剧历史失败: ${e.message}", e)
        ToastHelper.show("删除失败：${e.message}")
    }
}
