package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class FilterCollector2(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult> {
    override suspend fun emit(value: NetworkResult) { fragment.handleFilterResult(value, "地区") }
}
