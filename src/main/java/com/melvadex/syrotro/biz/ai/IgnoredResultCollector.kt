/*
 * A stateless collector that accepts a NetworkResult flow of any payload type and discards every
 * emitted value, so collecting runs the upstream without acting on results.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object IgnoredResultCollector : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        consumeResult(value)
    }

    private fun consumeResult(@Suppress("UNUSED_PARAMETER") result: NetworkResult<*>) {
        // 结果不做处理
    }
}
