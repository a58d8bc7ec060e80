package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * DataPageCollector1 to 5 behave identically. No page number or source is passed, so
 * handlePageResult receives only the result.
 */
class DataPageCollector1(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult> {
    override suspend fun emit(value: NetworkResult) { fragment.handlePageResult(value) }
}
