/*
 * A shared collector with no state that accepts every network result and discards it, since
 * handleResult has an empty body.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

//忽略收集
object IgnoreNetworkResultCollector : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<*>) {
    }

}
