/*
 * Appends a further page of the recommend list to the fragment's grid for each load-more result.
 * Success clears loading, derives hasMore from page against response.pages and closes the footer,
 * then requests select tags for the records under "recommend", and the append happens in that
 * callback. Error lowers page by one, closes the footer as failed and toasts the exception
 * message, while Loading does nothing.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import app.analytics.SkeletonManager
import app.analytics.ToastHelper
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoadMoreRecommendCollector(
    private val fragment: HomeDramaFragment
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                fragment.loading = false
                // A Success holding anything other than DramaItemData throws ClassCastException at
                // this cast.
                val response = result.data as DramaItemData
                fragment.hasMore = fragment.page < response.pages
                if (!fragment.hasMore) {
                    fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    fragment.binding.smartRefresh.finishLoadMore()
                }
                val list = response.records
                fragment.queryDramaRecordSelectStatus(list, "recommend") { tagsMap ->
                    onMoreRecommendLoaded(list, fragment, tagsMap)
                }
            }
            is NetworkResult.Error -> {
                fragment.loading = false
                fragment.page-- // 加载失败，恢复页码
                fragment.binding.smartRefresh.finishLoadMore(false)
                ToastHelper.show("加载失败：${result.exception.message}")
            }
            is NetworkResult.Loading -> {}
        }
    }

    /**
     * Records are added before their tags, and an empty list skips the append, the skeleton hide
     * and the log.
     */
    private fun onMoreRecommendLoaded(list: List<DramaRecord>, fragment: HomeDramaFragment, tagsMap: Map<String, String>) {
        if (list.isNotEmpty()) {
            fragment.recordGridAdapter.addData(list)
            fragment.recordGridAdapter.addTags(tagsMap)
            SkeletonManager.hide(fragment.binding.rvGrid)

            Log.d("TAG", "推荐榜上拉加载成功，追加${list.size}条数据，当前总数：${fragment.recordGridAdapter.itemCount}")
        }
    }
}
