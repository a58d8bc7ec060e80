/*
 * Handles a first-page load of the new-drama list, replacing the grid contents rather than
 * appending to them. Success and Error both clear loading and end the refresh and load-more
 * states. Success then sets hasMore and fetches select tags under "new", and the grid is filled
 * inside that callback. Error hides the loading indicator and passes the exception to
 * fragment.handleError without changing page.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.View
import app.analytics.SkeletonManager
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoadNewDramaCollector(
    private val fragment: HomeDramaFragment
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                fragment.loading = false
                fragment.binding.smartRefresh.finishRefresh()
                fragment.binding.smartRefresh.finishLoadMore()
                val response = result.data as DramaItemData
                // For example, page 1 with response.pages equal to 1 marks no more data at once,
                // while pages equal to 3 leaves load-more enabled.
                fragment.hasMore = fragment.page < response.pages
                if (!fragment.hasMore) {
                    fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    fragment.binding.smartRefresh.finishLoadMore()
                }
                val list = response.records
                fragment.queryDramaRecordSelectStatus(list, "new") { tagsMap ->
                    onNewDramaLoaded(fragment, list, tagsMap)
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

    private fun onNewDramaLoaded(fragment: HomeDramaFragment, list: List<DramaRecord>, tagsMap: Map<String, String>) {
        // setRecords and setTags are used here in place of addData and addTags, and there is no
        // empty check, so an empty response still runs every step below.
        fragment.recordGridAdapter.setRecords(list)
        fragment.recordGridAdapter.setTags(tagsMap)
        SkeletonManager.hide(fragment.binding.rvGrid)
        Log.d("TAG", "新剧榜首次加载成功，共${list.size}条数据")

        fragment.waterfallAdapter.replaceItems(emptyList())
        fragment.binding.emptyView.visibility = View.GONE
        fragment.showLoading(false)
    }
}
