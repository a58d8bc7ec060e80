/*
 * Replaces CoinRewardUtils.rewardDurations with the stage list from the server and logs each
 * entry. Both stage searches take the first entry whose duration exceeds a value, so the list's
 * order decides which stage is picked.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

object RewardConfigCollector : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }
            is NetworkResult.Success<*> -> {
                DebugLogger.info("获取时长配置成功")
                val durations = result.data as List<CoinRewardDuration>
                durations.forEach { DebugLogger.info("时长 = ${it.duration} 奖励 = ${it.amt}") }
                CoinRewardUtils.rewardDurations = durations
            }
            is NetworkResult.Error -> { }
        }
    }
}
