/*
 * Holds one shared MediaPlayer that play creates lazily and reuses across tracks. play prepares a
 * new data source only when the path differs from the current one, so playing the same path again
 * resumes it. stop resets the player but keeps the instance, and release discards it. Queries
 * return 0 or false while no player exists.
 */
package com.syrotro.utils

import android.media.MediaPlayer
import com.melvadex.syrotro.data.AiMusicOpusData

object MusicPlayer {
    private var mediaPlayer: MediaPlayer? = null
    private var currentFilePath: String? = null
    var currentOpusData: AiMusicOpusData? = null
        private set

    fun play(filePath: String, opusData: AiMusicOpusData) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        try {
            if (currentFilePath != filePath) {
                mediaPlayer?.reset()
                // Cleared before loading, so that if setDataSource or prepare throws, the next
                // play with the same path retries the load instead of starting an unprepared
                // player.
                currentFilePath = null
                mediaPlayer?.setDataSource(filePath)
                mediaPlayer?.prepare()
                currentFilePath = filePath
            }
            mediaPlayer?.start()
            // Updated only when start did not throw; a failed play keeps the previous opus data.
            currentOpusData = opusData
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        currentFilePath = null
        currentOpusData = null
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        currentFilePath = null
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    fun getDuration(): Int {
        return mediaPlayer?.duration ?: 0
    }

    fun setCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        // Only reaches an existing player; after release a new player from play has no listener
        // until this is called again.
        mediaPlayer?.setOnCompletionListener(listener)
    }

    fun start() {
        mediaPlayer?.start()
    }
}
