package com.melvadex.syrotro.viewmodel

import android.util.Log
import com.google.gson.Gson
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.network.NetworkResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun HistoryViewModel.addWebHistoryToApi(
    url: String,
    faviconUrl: String,
    title: String
) {
    val recordTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    // type = 1 goes only into the JSON payload, separate from the record's sourceType.
    val webData = UnifiedHistoryItem.WebSourceData(
        url = url,
        webIconCover = faviconUrl,
        type = 1
    )
    // Entries are keyed by the full URL as identifyId, with contentType 0 and duration 0.
    val historyData = HistoryData(
        id = null,
        title = title,
        recordTime = recordTime,
        duration = 0,
        contentJson = Gson().toJson(webData),
        contentType = 0,
        identifyId = url,
        sourceType = 1,
        createdAt = null
    )
    // A failed upload is only logged; it is not retried or reported to the caller.
    when (val result = repository.addHistory(listOf(historyData))) {
        is NetworkResult.Success -> {
            Log.d("HistoryViewModel", "添加网页历史到API成功: $url")
        }

        is NetworkResult.Error -> {
            Log.e(
                "HistoryViewModel",
                "添加网页历史到API失败: ${result.exception.message}"
            )
        }

        else -> {}
    }
}
