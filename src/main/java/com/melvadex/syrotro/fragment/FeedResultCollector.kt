/*
 * Collects one page of feed results and hands each emitted value to handleFeedListResult, passing
 * true as the second argument only when the page given at construction is 1.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class FeedResultCollector(
    private val fragment: HomeFeedVideoFragment,
    private val page: Int,
) : FlowCollector<NetworkResult<MetaPageData>> {
    suspend fun handleResult(result: NetworkResult<MetaPageData>) {
        fragment.handleFeedListResult(result, page == 1)
    }

    override suspend fun emit(value: NetworkResult<MetaPageData>) {
         handleResult(value)
    }
}
