package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class TvSeriesHotCollector(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult> {
    override suspend fun emit(value: NetworkResult) { fragment.handleHotResult(value) }
}
