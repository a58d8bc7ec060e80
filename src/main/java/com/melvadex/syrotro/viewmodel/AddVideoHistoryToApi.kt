package com.melvadex.syrotro.viewmodel

import android.util.Log
import com.google.gson.Gson
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.network.NetworkResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun HistoryViewModel.addVideoHistoryToApi(
    vid: String,
    coverUrl: String,
    authorName: String,
    duration: Long,
    playProgress: Long,
    title: String
) {
    // Same local-time format as the other history writers.
    val recordTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    val videoData = UnifiedHistoryItem.VideoSourceData(
        vid = vid,
        coverUrl = coverUrl,
        authorName = authorName,
        contentLength = duration,
        playbackPosition = playProgress
    )
    // Playback length and position live only inside contentJson; the top-level duration stays 0.
    // identifyId is the vid, contentType 1.
    val historyData = HistoryData(
        id = null,
        title = title,
        recordTime = recordTime,
        duration = 0,
        contentJson = Gson().toJson(videoData),
        contentType = 1,
        identifyId = vid,
        sourceType = 1,
        createdAt = null
    )
    // Errors are logged and swallowed; results other than Success and Error are ignored.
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
