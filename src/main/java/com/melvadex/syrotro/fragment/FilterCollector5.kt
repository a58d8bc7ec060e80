/*
 * Forwards each emitted filter-list result to the fragment's filter handler along with a fixed
 * label string.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class FilterCollector5(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult<List<FilterData>>> {
    /**
     * This label string differs from the one passed by FilterCollector1 through FilterCollector4.
     */
    override suspend fun emit(value: NetworkResult<List<FilterData>>) { fragment.handleFilterResult(value, "区域") }
}
