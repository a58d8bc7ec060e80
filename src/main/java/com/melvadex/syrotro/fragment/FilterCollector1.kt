/*
 * Forwards each emitted filter-list result to the fragment's filter handler along with a fixed
 * label string.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class FilterCollector1(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult<List<FilterData>>> {
    /**
     * The label is constant, so every result from this flow is handled under it.
     */
    override suspend fun emit(value: NetworkResult<List<FilterData>>) { fragment.handleFilterResult(value, "地区") }
}
