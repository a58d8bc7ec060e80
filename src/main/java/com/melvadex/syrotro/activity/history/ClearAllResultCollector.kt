/*
 * Reacts to each result of a clear-all request through the activity. On success it shows a toast
 * and reloads the current tab. On error it logs the exception message and shows it in a toast.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import app.analytics.ToastHelper
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 批量删除结果收集器
 */
internal class ClearAllResultCollector(
    private val activity: HistoryActivity
) : FlowCollector<NetworkResult<*>> {
    
    override suspend fun emit(result: NetworkResult<*>) {
        // Loading results do nothing, so only the final success or error changes the screen.
        when (result) {
            is NetworkResult.Success -> {
                ToastHelper.show("已清空历史记录")
                activity.reloadCurrentTab()
            }
            is NetworkResult.Error -> {
                Log.e("HistoryActivity", "删除失败: ${result.exception.message}")
                ToastHelper.show("清空失败：${result.exception.message}")
            }
            is NetworkResult.Loading -> {}
        }
    }
}
