/*
 * Handles the reply to reporting a completed stage: on success it shows the cumulative reward,
 * moves to the next stage and restarts timing. Loading and Error are ignored, so after an error
 * durationStopped stays true and timing stays stopped.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class DurationReportCollector(
    private val durations: List<CoinRewardDuration>
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }
            is NetworkResult.Success<*> -> {
                var totalWatch=0
                var totalReward=0
                // Sums amt over stages up to the current index and keeps the last such duration,
                // e.g. stages (60, 10) and (300, 20) at index 1 give 300 and 30.
                durations.forEachIndexed { index, coinRewardDuration ->
                    if(index<= CoinRewardUtils.rewardDurationIndex){
                        totalReward+=coinRewardDuration.amt
                        totalWatch=coinRewardDuration.duration
                    }
                }
                CoinRewardUtils.showRewardText(totalWatch, totalReward)
                // Zero makes the next changeDuration set a fresh start without re-seeding
                // lookVideoTime.
                CoinRewardUtils.segmentStartTime = 0L
                CoinRewardUtils.rewardDurationIndex++
                DebugLogger.info("上报成功，开始获取下一阶段奖励 rewardDurationIndex = ${CoinRewardUtils.rewardDurationIndex}")
                CoinRewardUtils.animateCoinIn()
                CoinRewardUtils.rewardTextView?.postDelayed({ CoinRewardUtils.animateCoinOut() }, 5000)
                CoinRewardUtils.durationStopped = false
                // 奖励金额自动领取,奖励时长 奖励类型:2
                CoinRewardUtils.rewardCallback?.onReward(CoinRewardUtils.currentVid, 0, 2)

            }

            is NetworkResult.Error -> { }
        }
    }
}
