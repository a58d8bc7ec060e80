/*
 * Stores today's watched duration from the server in CoinRewardUtils.currentDuration. That object
 * then seeds lookVideoTime and picks the starting stage, and ReportDurationCollector writes newer
 * server seconds into it.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

object TodayDurationCollector : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }

            is NetworkResult.Success<*> -> {
                val todayDuration = result.data as CoinRewardDuration
                DebugLogger.info("获取今日收看时长配置成功 todayDuration = ${todayDuration.duration}")
                CoinRewardUtils.currentDuration = todayDuration
            }

            is NetworkResult.Error -> { }
        }
    }
}
