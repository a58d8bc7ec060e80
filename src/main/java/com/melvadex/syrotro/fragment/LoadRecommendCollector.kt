/*
 * Fills the grid with the first page of the recommend list, replacing what was shown before. Every
 * Success or Error clears loading and finishes both the refresh and load-more states. Success then
 * computes hasMore and requests select tags with the "recommend" key, deferring the grid update to
 * that callback. Error hides the loading view and hands the exception to fragment.handleError,
 * leaving the page counter unchanged.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.View
import app.analytics.SkeletonManager
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoadRecommendCollector(
    private val fragment: HomeDramaFragment
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                fragment.loading = false
                fragment.binding.smartRefresh.finishRefresh()
                fragment.binding.smartRefresh.finishLoadMore()
                val response = result.data as DramaItemData
                fragment.hasMore = fragment.page < response.pages
                if (!fragment.hasMore) {
                    fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    fragment.binding.smartRefresh.finishLoadMore()
                }
                val list = response.records
                fragment.queryDramaRecordSelectStatus(list, "recommend") { tagsMap ->
                    onRecommendLoaded(fragment, list, tagsMap)
                }
            }
            is NetworkResult.Error -> {
                fragment.loading = false
                fragment.binding.smartRefresh.finishRefresh()
                fragment.binding.smartRefresh.finishLoadMore()
                fragment.showLoading(false)
                fragment.handleError(result.exception)
            }
            is NetworkResult.Loading -> {
                fragment.showLoading(false)
            }
        }
    }

    private fun onRecommendLoaded(fragment: HomeDramaFragment, list: List<DramaRecord>, tagsMap: Map<String, String>) {
        // Records go in before their tags, and unlike the load-more path there is no check for an
        // empty list.
        fragment.recordGridAdapter.setRecords(list)
        fragment.recordGridAdapter.setTags(tagsMap)
        SkeletonManager.hide(fragment.binding.rvGrid)
        Log.d("TAG", "推荐榜首次加载成功，共${list.size}条数据")

        // The waterfall adapter is given an empty list and the empty view is hidden, so only the
        // grid shows the new records.
        fragment.waterfallAdapter.replaceItems(emptyList())
        fragment.binding.emptyView.visibility = View.GONE
        fragment.showLoading(false)
    }
}
