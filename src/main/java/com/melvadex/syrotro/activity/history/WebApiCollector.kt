/*
 * Collects API web history emissions for HistoryActivity, mapping HistoryData into unified items
 * for the web adapter and setting webHasMore from the view model. Like the video collector, it
 * shares isFirstEmit by reference with the code that creates it. It differs in one way: it reads
 * awaitingFirstLoad once at entry, so the empty-list decision uses the value held when the
 * emission arrived.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import android.view.View
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 网页访问历史 API 收集器
 */
class WebApiCollector(
    private val isFirstEmit: Ref.BooleanRef,
    private val activity: HistoryActivity
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        handleWebList(value)
    }

    private suspend fun handleWebList(list: List<Any>) {
        // This value is read before either branch runs, so the log line and the empty-list check
        // see the same value.
        val isInitialLoading = activity.awaitingFirstLoad
        Log.d("HistoryActivity", "API网页历史数据更新: ${list.size}条, isFirstEmit=${isFirstEmit.element}, isInitialLoading=$isInitialLoading")
        if (list.isNotEmpty()) {
            val unifiedItems = UnifiedHistoryItem.fromApiWebList(list.filterIsInstance<HistoryData>())
            activity.webAdapter.submitList(unifiedItems)
            activity.binding.visibilitylayout.visibility = View.GONE
            // hasMoreApiWebData decides paging, not the size of this emission.
            activity.webHasMore = activity.viewModel.hasMoreApiWebData()
            activity.updateActionButtons(true)
            activity.awaitingFirstLoad = false
            isFirstEmit.element = false
        } else {
            // 首次发射或初始加载中的空数据不清空列表
            if (!isFirstEmit.element && !isInitialLoading) {
                activity.webAdapter.submitList(emptyList())
                activity.binding.visibilitylayout.visibility = View.VISIBLE
                activity.webHasMore = false
                activity.updateActionButtons(false)
            }
            // Once this flag is cleared, a later empty emission clears the list, unless the
            // snapshot shows initial loading is still pending.
            isFirstEmit.element = false
        }
    }
}
