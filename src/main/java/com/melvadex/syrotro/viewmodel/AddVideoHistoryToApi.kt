/*
 * Sends one video watch record to the server. The vid, cover, author, duration and play position
 * go into VideoSourceData, which Gson serialises as the source of a single HistoryData stamped
 * with the current time and the stored user id. That record is handed to the repository, and the
 * result is only logged.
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

internal suspend fun HistoryViewModel.addVideoHistoryToApi(
    vid: String,
    coverUrl: String?,
    authorName: String?,
    duration: Long,
    playProgress: Long,
    title: String
) {
    val recordTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    // The authorName parameter is stored under the field author.
    val videoData = UnifiedHistoryItem.VideoSourceData(
        vid = vid,
        coverUrl = coverUrl,
        author = authorName,
        duration = duration,
        playProgress = playProgress
    )
    // Playback length and position live only inside source.
    // recordId is the vid, bizType 1.
    val historyData = HistoryData(
        id = null,
        title = title,
        visitTime = recordTime,
        uid = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
        source = Gson().toJson(videoData),
        bizType = 1,
        recordId = vid
    )
    // A failure is logged with the exception message and otherwise swallowed, so callers cannot
    // tell whether the save reached the server.
    when (val result = repository.addHistory(listOf(historyData))) {
        is NetworkResult.Success -> {
            Log.d("HistoryViewModel", "添加视频历史到API成功: $vid - $title")
        }

        is NetworkResult.Error -> {
            Log.e(
                "HistoryViewModel",
                "添加视频历史到API失败: ${result.exception.message}"
            )
        }

        else -> {}
    }
}
