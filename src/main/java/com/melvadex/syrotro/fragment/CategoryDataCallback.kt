/*
 * Receives the first page of a drama category from the DJX service and fills the home fragment's
 * two lists. Each outcome switches to the main thread through the fragment's lifecycleScope,
 * clears the loading flag and ends the refresh and load-more indicators. Results pass through
 * queryMultipleRankingStatus, whose callback puts the first 12 dramas in the grid and the rest in
 * the waterfall list. A null list or an error also hides the loading state.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.analytics.SkeletonManager
import app.analytics.ToastHelper

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryDataCallback(
    private val category: String,
    private val fragment: HomeDramaFragment
) : IDJXService.IDJXCallback<List<DJXDrama>> {
    override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.loading = false
            fragment.binding.smartRefresh.finishRefresh()
            fragment.binding.smartRefresh.finishLoadMore()

            if (data != null) {
                data.let { dramaList: List<DJXDrama?> ->
                    Log.d("TAG", "获取到分类[" + category + "]短剧数据: " + dramaList.size + "条")

                    // 判断是否还有更多数据
                    fragment.hasMore = dramaList.size >= fragment.pageSize
                    // A short page means the category has no more data. With a pageSize of 20,
                    // receiving 20 items keeps hasMore true, while receiving 19 shows the
                    // no-more-data footer.
                    if (!fragment.hasMore) {
                        fragment.binding.smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        fragment.binding.smartRefresh.finishLoadMore()
                    }

                    // 先查询排名状态，再更新UI
                    fragment.queryMultipleRankingStatus(
                        dramaList.filterNotNull()
                    ) { dramasWithRanking: List<DJXDrama> ->
                    // 只取前12条数据用于网格布局显示
                    val displayDramas = dramasWithRanking!!.take(12)
                    // For example, 30 dramas put items 0 to 11 in the grid and the other 18 in the
                    // waterfall. With 12 or fewer, the waterfall is emptied and hidden so no
                    // earlier items are left in it.
                    fragment.gridAdapter.setDramas(displayDramas)
                    // 隐藏骨架屏
                    SkeletonManager.hide(fragment.binding.rvGrid)

                        // 如果数据超过12条，使用瀑布流显示剩余数据
                        if (dramasWithRanking.size > 12) {
                        val waterfallDramas: List<DJXDrama> = dramasWithRanking.drop(12)
                        fragment.waterfallAdapter.replaceItems(waterfallDramas)
                        fragment.binding.rvWaterfall.visibility = View.VISIBLE
                        } else {
                            fragment.waterfallAdapter.replaceItems(emptyList())
                            fragment.binding.rvWaterfall.visibility = View.GONE
                        }
                    }

                    // This runs once queryMultipleRankingStatus returns, not inside its callback,
                    // so the loading state may be hidden before the grid is filled.
                    fragment.showLoading(false)
                }
            } else {
                Log.w("TAG", "分类[" + category + "]数据为空")
                // A null list ends paging and leaves both lists empty, with the skeleton and
                // loading state hidden as after a successful load.
                fragment.hasMore = false
                // 即使数据为空，也要隐藏骨架屏
                fragment.gridAdapter.setDramas(emptyList())
                SkeletonManager.hide(fragment.binding.rvGrid)
                // 同时清空瀑布流
                fragment.waterfallAdapter.replaceItems(emptyList())
                fragment.binding.rvWaterfall.visibility = View.GONE
                fragment.showLoading(false)
            }
        }
    }

    override fun onError(error: DJXError) {
        Log.e("TAG", "加载分类数据失败: category=" + category + ", error=" + error.msg)
        // The error is logged at once, then the flag and indicators are reset on the main thread.
        // Both lists keep what they showed, and only a toast reports the message.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.loading = false
            fragment.binding.smartRefresh.finishRefresh()
            fragment.binding.smartRefresh.finishLoadMore()
            ToastHelper.show("加载失败：" + error.msg)
            // 错误时隐藏加载状态
            fragment.showLoading(false)
        }
    }
}
