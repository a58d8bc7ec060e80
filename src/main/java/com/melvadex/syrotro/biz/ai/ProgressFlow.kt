/*
 * While MusicPlayer reports playing, emits the position as a whole percentage of the duration
 * about once a second (0 when the duration is not positive), and completes when playback stops.
 */
package com.melvadex.syrotro.biz.ai

import com.syrotro.utils.MusicPlayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun progressFlow(): Flow<Int> = flow {
    while (MusicPlayer.isPlaying()) {
        val currentPosition = MusicPlayer.getCurrentPosition()
        val duration = MusicPlayer.getDuration()

        // 计算播放百分比
        val percentage = if (duration > 0) {
            (currentPosition.toFloat() / duration * 100).toInt()
        } else 0

        emit(percentage)

        // 每秒发送一次进度
        delay(1000)
    }
}
