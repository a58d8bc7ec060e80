/*
 * Appends a further page of the new-drama list to the fragment's grid for each load-more result.
 * On success it clears the loading flag, sets hasMore and closes the footer. It then asks the
 * fragment for the records' select tags under the "new" key, and the records and tags are appended
 * only inside that callback. On error it steps the page counter back by one, closes the footer as
 * failed and shows a toast, while Loading emits are ignored.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import app.analytics.SkeletonManager
import app.analytics.ToastHelper
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoadMoreNewDramaCollector(
    private val fragment: HomeDramaFragment
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                fragment.loading = false
                val response = result.data as DramaItemData
                // hasMore compares the current page with the total page count: page 2 of 5 keeps
                // load-more open, while page 5 of 5 ends it with no more data.
                fragment.hasMore = fragment.page < response.pages
                if (!fragment.hasMore) {
                    fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    fragment.binding.smartRefresh.finishLoadMore()
                }
                val list = response.records
                fragment.queryDramaRecordSelectStatus(list, "new") { tagsMap ->
                    onMoreNewDramaLoaded(list, fragment, tagsMap)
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

    private fun onMoreNewDramaLoaded(list: List<DramaRecord>, fragment: HomeDramaFragment, tagsMap: Map<String, String>) {
        if (list.isNotEmpty()) {
            // An empty page appends nothing and leaves the skeleton and the log untouched.
            fragment.recordGridAdapter.addData(list)
            // 为新追加的数据添加选中状态
            fragment.recordGridAdapter.addTags(tagsMap)
            SkeletonManager.hide(fragment.binding.rvGrid)

            Log.d("TAG", "新剧榜上拉加载成功，追加${list.size}条数据，当前总数：${fragment.recordGridAdapter.itemCount}")
        }
    }
}
