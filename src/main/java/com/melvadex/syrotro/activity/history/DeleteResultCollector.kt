/*
 * Handles the result of a delete request for the ids passed in.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import app.analytics.ToastHelper
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 删除结果收集器
 */
internal class DeleteResultCollector(
    private val ids: List<Int>,
    private val activity: HistoryActivity
) : FlowCollector<NetworkResult<*>> {

    /**
     * Success shows a toast with the number of requested ids, clears the selection, reloads the
     * current tab and leaves selection mode. Error only logs and toasts, so the selection stays.
     * Loading is ignored.
     */
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                ToastHelper.show("已删除${ids.size}条记录")
                activity.selectedIds.clear()
                activity.reloadCurrentTab()
                activity.exitSelectionMode()
            }

            is NetworkResult.Error -> {
                Log.e("HistoryActivity", "删除失败: ${result.exception.message}")
                ToastHelper.show("删除失败：${result.exception.message}")
            }

            is NetworkResult.Loading -> {}
        }
    }
}
