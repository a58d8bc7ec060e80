/*
 * Reconciles a periodic duration report with the seconds the server returns. When the server has
 * more than was reported, the stage index and today's duration move to the server's figure; a
 * non-numeric reply, an equal or lower figure, Loading and Error change nothing.
 */
package com.syrotro.utils

import app.analytics.DebugLogger
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ReportDurationCollector(
    private val reportedDuration: Int,
    private val scope: CoroutineScope
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> { }
            is NetworkResult.Success<*> -> {
                run {
                    val serverDuration = (result.data as String).toIntOrNull() ?: return@run
                    if (serverDuration > reportedDuration) {
                        run loop@{
                            // E.g. reported 160, server 250 and stages 60, 300, 600 give index 1;
                            // if no stage exceeds the server figure the index is left as it was.
                            CoinRewardUtils.rewardDurations?.forEachIndexed { index, duration ->
                                if (duration.duration > serverDuration) {
                                    CoinRewardUtils.rewardDurationIndex = index
                                    return@loop
                                }
                            }
                        }
                        // The server's seconds are written back into today's duration.
                        CoinRewardUtils.currentDuration?.duration =
                            serverDuration
                        if (CoinRewardUtils.segmentStartTime != 0L) {
                        }
                        DebugLogger.info("时长不一致 rewardDurationIndex ${CoinRewardUtils.rewardDurationIndex} duration = $reportedDuration")
                    }
                }
            }
            is NetworkResult.Error -> { }
        }
    }
}
