/*
 * Updates the home fragment's watch-history area from a network result of history records. An
 * empty record list and an error take the same path: the selection and history flags are cleared,
 * the top buttons are refreshed, and the three history views are hidden. In that path the full
 * history page opens only when navigateToHistory is set. A non-empty list fills historyAdapter,
 * shows the area at full scale and opacity, and scrolls back to the top. Unlike the other
 * collectors it does not switch dispatchers, so it must be collected on the main thread because it
 * touches views.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import androidx.core.view.isVisible
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class WatchHistoryApiCollector(
    private val fragment: HomeDramaFragment,
    private val navigateToHistory: Boolean
) : FlowCollector<NetworkResult<DramaItemData>> {
    override suspend fun emit(result: NetworkResult<DramaItemData>) {
        when (result) {
            is NetworkResult.Loading -> {
                // 可以显示加载状态，暂不处理
            }
            is NetworkResult.Success -> {
                val records = result.data.records
                if (records.isEmpty()) {
                    // 数据为空，隐藏历史区域
                    fragment.selectedIdx = null
                    fragment.historyVisible = false
                    // This is called after selectedIdx and historyVisible are cleared, so it runs
                    // against the hidden state.
                    fragment.updateTopButtonsState()
                    if (navigateToHistory) {
                        fragment.navigateToWatchHistoryPage()
                    }
                    fragment.binding.rvDramaHistory.isVisible = false
                    fragment.binding.historyBg.isVisible = false
                    fragment.binding.historyMoreFixed.isVisible = false
                    return
                }

                // 设置 Mode 并填充数据
                fragment.historyAdapter.setMode(1)
                // The mode is set before the records arrive, so the adapter already holds mode 1
                // when it receives them.
                fragment.historyAdapter.setItems(records)

                // 处理底部按钮显示逻辑
                val hasFourOrMore = records.size >= 4
                // historyBg is visible in both branches; only historyMoreFixed depends on the count,
                // e.g. 3 records show it, 4 hide it.
                if (!hasFourOrMore) {
                    // 不满4个，立即显示"完整历史记录"按钮
                    fragment.binding.historyMoreFixed.isVisible = true
                    fragment.binding.historyBg.isVisible = true
                } else {
                    // 至少4个，初始隐藏"完整历史记录"按钮
                    fragment.binding.historyMoreFixed.isVisible = false
                    fragment.binding.historyBg.isVisible = true

                }

                // 初始显示区域
                fragment.binding.rvDramaHistory.isVisible = true

                // 重置动画状态
                fragment.binding.rvDramaHistory.scaleY = 1.0f
                fragment.binding.rvDramaHistory.alpha = 1.0f
                fragment.binding.historyBg.scaleY = 1.0f
                fragment.binding.historyBg.alpha = 1.0f

                fragment.historyVisible = true

                // 重置滚动偏移量到0，确保从第一个内容开始显示
                fragment.historyScrollOffset = 0
                // The stored offset and the scroll view are both reset, so the two agree at zero.
                fragment.binding.nestedScrollView.scrollTo(0, 0)
            }
            is NetworkResult.Error -> {
                Log.e("TAG", "从接口加载观看历史失败: ${result.exception.message}")
                fragment.selectedIdx = null
                fragment.historyVisible = false
                fragment.updateTopButtonsState()
                // With navigateToHistory set, a failed load still opens the full history page. A
                // successful non-empty load never navigates.
                if (navigateToHistory) {
                    fragment.navigateToWatchHistoryPage()
                }
                fragment.binding.rvDramaHistory.isVisible = false
                fragment.binding.historyBg.isVisible = false
                fragment.binding.historyMoreFixed.isVisible = false
            }
        }
    }
}
