/*
 * Fills Day3Step3Dialog.url from the invite resource flow. Each Success with non-null data
 * overwrites it with that link, so the latest one wins, while Loading, Error and null data leave
 * it unchanged.
 */
package com.melvadex.syrotro.biz.activity.retention

import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LinkResultCollector(private val dialog: Day3Step3Dialog) : FlowCollector<NetworkResult<*>> {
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
                        // Throws ClassCastException if the data is not an ActivityInfoData.
                        val activityInfo = result.data as ActivityInfoData
                        dialog.url = activityInfo.link
                   }
                }
                is NetworkResult.Error -> {
                    // 不用处理
                }
            }
    }
}
