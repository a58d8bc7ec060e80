/*
 * Reloads page 1 of server history for one bizType into the given StateFlow. Before the query, it
 * resets the ApiPaginationState it shares with the caller.
 */
package com.melvadex.syrotro.viewmodel

import android.util.Log
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.collections.emptyList

/**
 * 从接口加载历史（第一页）
 * @param state 分页状态
 * @param bizType 业务类型
 * @param historyFlow 目标数据流
 */
internal suspend fun HistoryViewModel.loadApiHistoryFirstPage(
    state: HistoryViewModel.ApiPaginationState,
    bizType: HistoryViewModel.BizType,
    historyFlow: MutableStateFlow<List<HistoryData>>
) {
    // The reset happens before the request, so even a failed load leaves currentPage at 1 and
    // isLoadingMore false.
    state.currentPage = 1
    state.hasMoreData = true
    state.isLoadingMore = false
    
    when (val result = repository.historyPageQuery(
        null,
        bizType.value,
        state.currentPage,
        defaultPageSize
    )) {
        is NetworkResult.Success -> {
            val data = result.data
            if (data != null) {
                state.totalCount = data.total
                historyFlow.value = data.records
                // More pages exist only when this page came back full and the server total is
                // larger. For example, with a page size of 20 and a total of 45, 20 records give
                // true and 12 give false.
                state.hasMoreData = data.records.size >= defaultPageSize && data.records.size < state.totalCount
                Log.d("HistoryViewModel", "从接口加载${bizType.name}历史: ${data.records.size}条, 总数: ${state.totalCount}")
            } else {
                historyFlow.value = emptyList()
                state.hasMoreData = false
            }
        }
        is NetworkResult.Error -> {
            Log.e("HistoryViewModel", "加载${bizType.name}历史失败: ${result.exception.message}")
            historyFlow.value = emptyList()
            state.hasMoreData = false
        }
        else -> {}
    }
}
