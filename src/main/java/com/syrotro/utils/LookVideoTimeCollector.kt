/*
 * Takes the server's view-count status for one video and prepares its per-video reward: it may
 * clear a full progress bar and stores the amounts for changeWatchNum. Only a positive amount is
 * acted on; otherwise watchReported stays true as getLookVideoTime left it, and no view is
 * counted.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LookVideoTimeCollector(
    private val vid: String,
    private val scope: CoroutineScope
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }
            is NetworkResult.Success<*> -> {
                val amountData = result.data as CoinAmountData
                if (amountData.amount > 0) {
                    CoinRewardUtils.coinRewardView?.let {
                        // A full bar with nothing viewed on the server is reset, unless this
                        // video's record is already credited.
                        if (amountData.viewedAmount == 0 && it.percent == 100f) {
                            val watchRecord = CoinRewardUtils.watchRecords[vid]
                            if (watchRecord != null) {
                                // 判断没有完成才重置
                                if (!watchRecord.isWatch)
                                    CoinRewardUtils.coinRewardView?.reset()
                            } else {
                                CoinRewardUtils.coinRewardView?.reset()
                            }
                        }
                    }

                    DebugLogger.info("获取当日观看次数 amount = ${amountData.amount} viewedAmount = ${amountData.viewedAmount} amt = ${amountData.amt} isReport = ${amountData.isReported}")
                    amountData.let {
                        // 当未上报时，才会去上报
                        CoinRewardUtils.amountData = it
                        // Re-arms the 5-second view count only when the server has no report yet.
                        if (!it.isReported) {
                            CoinRewardUtils.watchReported = false
                        }
                    }

                }
            }

            is NetworkResult.Error -> { }
        }
    }
}
