/*
 * Loads video feed data and reports how long a video was played. recordTimeStart stores the start
 * position and duration for each video ID. recordTimeEnd removes that entry and, when at least one
 * second was played, posts a ReportPlay on the IO dispatcher. A start must come before an end for
 * the same ID, or nothing is posted.
 */
package com.melvadex.syrotro.viewmodel

import androidx.lifecycle.viewModelScope
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.video.ReportPlay
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import com.syrotro.utils.NumberRounding

class VideoViewModel : BaseViewModel() {

    suspend fun getVidVideoInfo(vid: String): Flow<NetworkResult<VideoFeed>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getVidVideoInfo(vid))
    }

    fun getVideoFeedList(): Flow<NetworkResult<List<VideoFeed>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getVideoFeedList())
    }


    /**
     * Unlike the flow methods, this returns the result directly with no Loading step.
     */
    suspend fun judgeVideoActive(vid: String): NetworkResult<Boolean> = repository.judgeVideoActive(vid)

    /**
     * 记录播放时长
     */
    private val recordStartTime = mutableMapOf<String, Array<Long>>()

    /**
     * The array holds the start position and the duration, in that order. A null ID is ignored,
     * and a second start for the same ID before its end overwrites the first.
     */
    fun recordTimeStart(vid: String?, position: Long, duration: Long) {
        vid?.let {
            recordStartTime[vid] = arrayOf(position, duration)
        }
    }

    fun recordTimeEnd(vid: String, position: Long, page: String = "") {
        // Removing the entry lets each start be used once, so a repeated end call posts nothing.
        val startRecord = recordStartTime.remove(vid)
        startRecord?.let {
            val playedMs = position - it[0]
            // Starting at 4000 and ending at 5200 gives 1200, which is posted. Starting at 4000
            // and ending at 4800 gives 800, which is dropped.
            if (playedMs >= 1000) {//超过一秒才上传
                viewModelScope.launch(Dispatchers.IO) {
                    // The duration is divided by 1000 before rounding, so 95500 becomes 95.5. The
                    // end position, not the played span, is sent as an Int.
                    val play = ReportPlay(
                        vid,
                        NumberRounding.round((it[1] / 1000.0f)),
                        (position).toInt()
                    )
                    repository.postPlayTime(play)
                }
            }
        }
    }


}
