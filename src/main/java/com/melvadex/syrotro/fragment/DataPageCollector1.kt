/*
 * Hands each emitted page-data result to the fragment's page handler, which does all the work.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class DataPageCollector1(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult<MetaPageData>> {
    /**
     * Both success and failure results are forwarded as they arrive.
     */
    override suspend fun emit(value: NetworkResult<MetaPageData>) { fragment.handlePageResult(value) }
}
