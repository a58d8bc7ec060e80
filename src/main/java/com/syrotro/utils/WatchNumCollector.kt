/*
 * Applies the reply to a per-video view report: the bar jumps to the server's viewed share, the
 * reward label shows the amount, and the record is marked as watched.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.WatchVideoNumData
import com.melvadex.syrotro.network.NetworkResult
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.FlowCollector

class WatchNumCollector(
    private val watchRecord: WatchVideoNumData
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }
            is NetworkResult.Success<*> -> {
                val amountData = result.data as CoinAmountData
                DebugLogger.info("上报奖励成功 已看数量 = ${amountData.viewedAmount} 奖励需要数量 = ${amountData.amount}")
                // Two decimals rounded down, then scaled, e.g. 1 viewed of 3 gives 0.33 and 33.
                val percent = BigDecimal(amountData.viewedAmount)
                    .divide(BigDecimal(amountData.amount), 2, RoundingMode.DOWN)
                    .toFloat() * 100
                DebugLogger.info("进度百分比为 percent = $percent")
                val latestPercent = if (amountData.viewedAmount > 1) {
                    BigDecimal(amountData.viewedAmount - 1)
                        .divide(BigDecimal(amountData.amount), 2, RoundingMode.DOWN)
                        .toFloat() * 100
                } else percent
                CoinRewardUtils.coinRewardView?.let {
                    // 更新进度
                    it.setProgress(percent)
                }
                CoinRewardUtils.coinRewardView?.let { it.setTvReward("+ ${amountData.amt}") }

                // A watched record stops LookVideoTimeCollector from resetting a full bar for this
                // video.
                watchRecord.isWatch = true

            }

            is NetworkResult.Error -> { }
        }
    }
}
