package com.melvadex.syrotro.biz.activity.retention

import app.analytics.ToastHelper
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Used when invite finds no cached link. Each Success with data opens the link, and Success
 * without data, or Error, shows a retry toast. Loading is ignored.
 */
class InviteResultCollector(private val dialog: Day3Step3Dialog) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleResult(value)
    }

    suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
                is NetworkResult.Loading -> {
                    // 不用处理
                }
                is NetworkResult.Success -> {
                    if (result.data != null) {
                        // The cast assumes the data is ActivityInfoData; any other type throws
                        // ClassCastException.
                        val activityInfo = result.data as ActivityInfoData
                        WebViewActivity.openUrlFromSource(dialog.activity, activityInfo.link)
                    }else {
                        ToastHelper.show("发生错误，请重试")
                    }
                }
                is NetworkResult.Error -> {
                    ToastHelper.show("发生错误，请重试")
                }
            }
    }
}
