/*
 * Counts the history records for the current tab and then shows a confirmation dialog that clears
 * that tab's history when confirmed. The count comes from the view model's API count methods when
 * useApi is set, and from local counts on the IO dispatcher otherwise. Any exception while
 * counting or building the dialog is logged and shown as a toast, and no dialog appears.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import app.analytics.ToastHelper
import com.melvadex.syrotro.room.ViewHistoryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.HistoryDeleteDialog

/**
 * 全量清空历史对话框启动类
 * 负责获取历史记录总数并弹出确认删除框
 */
class ClearAllHistoryDialogLauncher(
        private val currentTab: Int,
        private val useApi: Boolean,
        private val activity: HistoryActivity
) {
    /**
     * Must be called from a coroutine; withContext returns to the caller's context afterwards, so
     * the dialog is built and shown on whatever dispatcher run was called from.
     */
    suspend fun run() {
        try {
            // 先获取数量，再弹确认框
            val deleteCount: Int =
                    if (useApi) {
                        when (currentTab) {
                            // Tabs 0 and 1 share the same web history count, and any other tab
                            // index yields a count of 0.
                            0, 1 -> activity.viewModel.getApiWebHistoryCount()
                            2 -> activity.viewModel.getApiVideoHistoryCount()
                            3 -> activity.viewModel.getApiDramaHistoryCount()
                            else -> 0
                        }
                    } else {
                        when (currentTab) {
                            0, 1 ->
                                withContext(Dispatchers.IO) {
                                    activity.viewModel.getHistoryCount()
                                }
                            2 ->
                                withContext(Dispatchers.IO) {
                                    // A new ViewHistoryManager is created for each count and is
                                    // given the activity.
                                    val manager = ViewHistoryManager()
                                    (manager.countVideoHistory(activity))
                                }
                            3 ->
                                withContext(Dispatchers.IO) {
                                    val manager = ViewHistoryManager()
                                    (manager.countDramaHistory(activity))
                                }
                            else -> 0
                        }
                    }

            val clearAllHistoryDialog =
                    HistoryDeleteDialog(
                            activity,
                            "清空历史记录",
                            "全部历史记录${deleteCount}条将会被删除，且无法恢复"
                    )
            // Confirming clears by the currentTab captured at construction, not by the tab the
            // activity shows at that moment.
            clearAllHistoryDialog.setOnConfirm {
                activity.clearAllHistoryByTab(currentTab)
                clearAllHistoryDialog.dismiss()
            }
            clearAllHistoryDialog.setOnCancel { clearAllHistoryDialog.dismiss() }
            clearAllHistoryDialog.show()
        } catch (e: Exception) {
            // A failure here means the user sees only the toast and no delete happens.
            Log.e("HistoryActivity", "获取历史记录总数失败: ${e.message}", e)
            ToastHelper.show("获取数据失败")
        }
    }
}
