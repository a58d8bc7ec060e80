package com.melvadex.syrotro.viewmodel

import android.net.Uri
import android.util.Log

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.HistoryItem

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class HistoryViewModel : BaseViewModel() {



    /**
     * Runs asynchronously; onComplete is called exactly once with whether more pages remain, and
     * gets false on an empty page, an error or any other result.
     */
    fun loadMoreApiHistory(bizType: BizType, onComplete: (Boolean) -> Unit) {
        val paginationState = getPaginationState(bizType)
        val historyFlow = pagedHistory
        viewModelScope.launch {
            val nextPage = paginationState.currentPage + 1
            val pageSize = defaultPageSize
            val bizTypeCode = bizType.value
            val result = repository.historyPageQuery(null, bizTypeCode, nextPage, pageSize)
            when (result) {
                is NetworkResult.Success -> {
                    val data = result.data
                    // A null or empty page counts as the end of the list, and currentPage stays
                    // where it was.
                    if (data != null && data.records.isNotEmpty()) {
                        val updatedList = historyFlow.value.toMutableList().apply {
                            addAll(data.records)
                        }
                        historyFlow.value = updatedList
                        paginationState.currentPage = nextPage
                        // More data needs both a full page and a list still short of totalCount.
                        // With page size 20, 20 new records and 40 of 45 loaded it is true; 20 of
                        // 40 gives false.
                        paginationState.hasMoreData = data.records.size >= defaultPageSize && updatedList.size < paginationState.totalCount
                        Log.d("HistoryViewModel", "加载更多${bizType.name}历史: 第${nextPage}页, 新增${data.records.size}条")
                        onComplete(paginationState.hasMoreData)
                    } else {
                        paginationState.hasMoreData = false
                        onComplete(false)
                    }
                }
                is NetworkResult.Error -> {
                    Log.e("HistoryViewModel", "加载更多${bizType.name}历史失败: ${result.exception.message}")
                    paginationState.hasMoreData = false
                    onComplete(false)
                }
                else -> {
                    onComplete(false)
                }
            }
            // Cleared on every outcome, after onComplete has run.
            paginationState.isLoadingMore = false
        }
    }

    fun syncLocalHistoryToServer(localHistoryList: List<HistoryItem>): Flow<NetworkResult<Any>> = flow {
        // An empty list succeeds at once with no Loading and no network call.
        if (localHistoryList.isEmpty()) {
            emit(NetworkResult.Success(null))
            return@flow
        }
        emit(NetworkResult.Loading)
        // Built inside the flow so each collection gets its own formatter, since SimpleDateFormat
        // is not thread-safe.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val historyDataList = localHistoryList.map { historyItem ->
            // Local file paths cannot be shared, so fall back to the site's default favicon
            val favicon = if (historyItem.faviconUrl.isNullOrEmpty()) {
                null
            } else if (historyItem.faviconUrl.startsWith("/") || historyItem.faviconUrl.startsWith("file:")) {
                try {
                    val uri = Uri.parse(historyItem.url)
                    "${uri.scheme}://${uri.host}/favicon.ico"
                } catch (e: Exception) { null }
            } else { historyItem.faviconUrl }
            val urlInfo = Gson().toJson(
                UnifiedHistoryItem.WebSourceData(
                    url = historyItem.url,
                    favicon = favicon,
                    visitCount = historyItem.visitCount
                )
            )
            HistoryData(
                bizType = 0,
                title = historyItem.title,
                time = dateFormat.format(historyItem.visitTime),
                historyId = 0,
                urlInfo = urlInfo,
                deleteType = 0,
                url = historyItem.url
            )
        }
        Log.d("HistoryViewModel", "同步本地历史到服务器: ${historyDataList.size}条")
        // The whole batch goes in one request, and its result is the last emission.
        emit(repository.addHistory(historyDataList))
    }
}
