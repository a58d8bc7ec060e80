/*
 * Handles later pages of a category. On the main thread it clears the fragment's loading flag,
 * decides from the page size whether paging can continue, and appends the ranked results to the
 * waterfall list only, never the grid. A null list ends paging, and an error steps the page
 * counter back and reports failure to the refresh layout and the user.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.analytics.ToastHelper

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadMoreCategoryDataCallback(
    private val category: String,
    private val fragment: HomeDramaFragment
) : IDJXService.IDJXCallback<List<DJXDrama>> {
    override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.loading = false
            if (data != null) {
                data.let { dramaList: List<DJXDrama?> ->
                    Log.d(
                        "TAG",
                        "获取到分类[" + category + "]第" + fragment.page + "页短剧数据: " + dramaList.size + "条"
                    )

                    // 判断是否还有更多数据
                    fragment.hasMore = dramaList.size >= fragment.pageSize
                    // This follows the same rule as the first load: fewer than pageSize items ends
                    // paging with the no-more-data footer.
                    if (!fragment.hasMore) {
                        fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        fragment.binding.smartRefresh.finishLoadMore()
                    }

                    // 加载更多时，始终更新到瀑布流
                    fragment.queryMultipleRankingStatus(
                        dramaList.filterNotNull()
                    ) { dramasWithRanking: List<DJXDrama> ->
                        // 追加数据到瀑布流
                        if (dramasWithRanking!!.isNotEmpty()) {
                        fragment.waterfallAdapter.appendItems(dramasWithRanking)
                            fragment.binding.rvWaterfall.visibility = View.VISIBLE
                            Log.d(
                                "TAG",
                                "分类[" + category + "]上拉加载成功，追加" + dramasWithRanking.size + "条数据"
                            )
                        }
                    }
                }
            } else {
                Log.w("TAG", "分类[" + category + "]第" + fragment.page + "页数据为空")
                fragment.hasMore = false
                fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onError(error: DJXError) {
        Log.e(
            "TAG",
            "加载更多分类数据失败: category=" + category + ", page=" + fragment.page + ", error=" + error.msg
        )
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.loading = false
            // The log above reports page as the failed page, and decrementing moves the counter
            // back to the page before it. finishLoadMore(false) then marks the load-more attempt
            // as unsuccessful.
            fragment.page--
            fragment.binding.smartRefresh.finishLoadMore(false)
            ToastHelper.show("加载失败：" + error.msg)
        }
    }
}
