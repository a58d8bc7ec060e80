/*
 * Collects API video history emissions for HistoryActivity, turning each non-empty list into
 * unified items for the video adapter and updating paging and action-button state. The isFirstEmit
 * flag is shared by reference with the code that creates this collector. Together with the
 * activity's awaitingFirstLoad, it keeps an early empty emission from replacing the list with the
 * empty view.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import android.view.View
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 视频历史记录 API 收集器
 */
class VideoApiCollector(
    private val activity: HistoryActivity,
    private val isFirstEmit: Ref.BooleanRef
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        handleVideoList(value)
    }

    private suspend fun handleVideoList(list: List<Any>) {
        Log.d("HistoryActivity", "API视频历史数据更新: ${list.size}条")
        if (list.isNotEmpty()) {
            // Elements that are not HistoryData are dropped silently.
            val unifiedItems = UnifiedHistoryItem.fromApiVideoList(list.filterIsInstance<HistoryData>())
            activity.videoAdapter.submitList(unifiedItems)
            activity.binding.visibilitylayout.visibility = View.GONE
            // Whether more pages exist comes from the view model, not from the size of this
            // emission.
            activity.videoHasMore = activity.viewModel.hasMoreApiVideoData()
            activity.updateActionButtons(true)
            activity.awaitingFirstLoad = false
            isFirstEmit.element = false
        } else {
            // 首次发射或初始加载中的空数据不清空列表
            if (!isFirstEmit.element && !activity.awaitingFirstLoad) {
                activity.videoAdapter.submitList(emptyList())
                activity.binding.visibilitylayout.visibility = View.VISIBLE
                activity.videoHasMore = false
                activity.updateActionButtons(false)
            }
            // Every emission clears the flag, so from the second emission on only
            // awaitingFirstLoad can hold back clearing the list.
            isFirstEmit.element = false
        }
    }
}
