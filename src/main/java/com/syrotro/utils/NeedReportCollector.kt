/*
 * Stores the server's flag for whether watch time should be reported in
 * CoinRewardUtils.needReport, which getVideoNumHistory reads after all three loads finish. Loading
 * and Error leave the previous value.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

object NeedReportCollector : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }
            is NetworkResult.Success<*> -> {
                val isNeedReport = result.data as IsNeedReport
                DebugLogger.info("是否需要上报时长 isNeedReport = ${isNeedReport.isNeedReport}")
                CoinRewardUtils.needReport = isNeedReport.isNeedReport
            }
            is NetworkResult.Error -> { }
        }
    }
}
