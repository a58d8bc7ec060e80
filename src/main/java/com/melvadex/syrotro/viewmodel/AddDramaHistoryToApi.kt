/*
 * Sends one short-drama watch record to the server. The episode progress is packed into
 * DramaSourceData and turned into JSON as the source of a single HistoryData, which also carries
 * the current time and the stored user id. That record goes to the repository, and success or
 * failure is only logged; nothing is returned or retried.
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

internal suspend fun HistoryViewModel.addDramaHistoryToApi(
    shortplayId: Int,
    coverImage: String?,
    total: Int,
    lastIndex: Int,
    progressPercent: Double,
    type: String?,
    categoryName: String?,
    title: String
) {
    // A new formatter is built on each call, using the device's default locale and time zone with
    // a 24-hour clock.
    val recordTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    val dramaData = UnifiedHistoryItem.DramaSourceData(
        shortplayId = shortplayId,
        coverImage = coverImage,
        total = total,
        lastIndex = lastIndex,
        progressPercent = progressPercent,
        type = type,
        categoryName = categoryName
    )
    // bizType 2 marks drama entries, apart from video (1) and web (0); recordId carries the
    // shortplayId as text.
    val historyData = HistoryData(
        id = null,
        title = title,
        visitTime = recordTime,
        uid = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
        source = Gson().toJson(dramaData),
        bizType = 2,
        recordId = shortplayId.toString()
    )
    // The record is wrapped in a one-item list, and any NetworkResult other than Success or Error
    // is ignored.
    when (val result = repository.addHistory(listOf(historyData))) {
        is NetworkResult.Success -> {
            Log.d(
                "HistoryViewModel",
                "添加短剧历史到API成功: $shortplayId - $title"
            )
        }

        is NetworkResult.Error -> {
            Log.e(
                "HistoryViewModel",
                "添加短剧历史到API失败: ${result.exception.message}"
            )
        }

        else -> {}
    }
}
