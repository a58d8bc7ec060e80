/*
 * Sends one web-page visit to the server. The URL and favicon form WebSourceData, which Gson
 * serialises as the source of a single HistoryData stamped with the current time and the stored
 * user id. That record is then passed to the repository.
 */
package com.melvadex.syrotro.viewmodel

import android.util.Log
import com.google.gson.Gson
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun HistoryViewModel.addWebHistoryToApi(
    url: String,
    faviconUrl: String?,
    title: String
) {
    val recordTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    // faviconUrl may be null, and Gson's default settings leave null fields out of the JSON.
    val webData = UnifiedHistoryItem.WebSourceData(
        url = url,
        faviconUrl = faviconUrl
    )
    // Entries are keyed by the full URL as recordId, with bizType 0.
    val historyData = HistoryData(
        id = null,
        title = title,
        visitTime = recordTime,
        uid = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
        source = Gson().toJson(webData),
        bizType = 0,
        recordId = url
    )
    // Only the outcome is logged: an Error ends the call without a retry, and other NetworkResult
    // kinds are ignored.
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
