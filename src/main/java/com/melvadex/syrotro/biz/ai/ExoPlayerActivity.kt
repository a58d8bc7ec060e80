/*
 * Plays the video URL from the VIDEO_URL intent extra full screen with ExoPlayer and draws its own
 * controls: a seek bar, elapsed and total time labels, and a centre play icon. initData wires the
 * tap and seek handlers and calls startPlayer. The player listener in startPlayer starts and stops
 * a coroutine loop that refreshes the bar and labels while playback runs. onPause saves the
 * position and play intent, onResume restores them, and onDestroy releases the player and cancels
 * the coroutine scope. The save button passes the URL to DownloadManager, while saveVideoToLocal
 * copies the stream into the public Movies collection itself.
 */
package com.melvadex.syrotro.biz.ai

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.databinding.ActivityExoplayerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.syrotro.utils.LogUtils
import java.io.File
import java.net.URL

class ExoPlayerActivity : BaseActivity<ActivityExoplayerBinding>() {

    /**
     * Null until startPlayer finishes and again after releasePlayer, so every handler reads it
     * through a null check.
     */
    private var player: ExoPlayer? = null
    /**
     * Position in ms saved by onPause and sought to again by onResume.
     */
    private var playbackPosition: Long = 0
    /**
     * Play intent copied from the player in onPause and reapplied in onResume, so a video paused
     * before leaving stays paused on return.
     */
    private var playWhenReady = true
    private var progressJob: Job? = null
    /**
     * Scope of its own for the progress loop and saveVideoToLocal, kept apart from lifecycleScope
     * and cancelled in onDestroy.
     */
    private val scope = MainScope()
    private val progressMax = 100
    /**
     * Set on STATE_ENDED so a tap restarts from zero instead of calling play at the end position.
     */
    private var playbackEnded = false
    private var videoUrl = ""

    override fun initData() {
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        // A missing extra becomes an empty string, which skips startPlayer below.
        videoUrl = intent.getStringExtra("VIDEO_URL") ?: ""
        binding.btnClose.setOnClickListener { onBackClick(it) }
        binding.btnSave.setOnClickListener {
            startVideoDownload()
        }
        binding.playerView.setOnClickListener { onPlayPauseClick(it) }
        binding.seekBar.setOnSeekBarChangeListener(
            object :SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    val exoPlayer = player ?: return
                    if (fromUser && exoPlayer.duration > 0) {
                        // Maps the bar position back to ms, multiplying before dividing to keep
                        // Long precision: duration 120000, progress 25, max 100 gives 30000. The
                        // duration > 0 test skips seeking while the length is still unknown.
                        val newPositionMs = exoPlayer.duration * progress / seekBar!!.max
                        exoPlayer.seekTo(newPositionMs)
                    }
                }

                // Pausing during a drag makes isPlaying false, so the listener stops the progress
                // loop and it cannot move the thumb under the finger. Releasing calls play
                // whatever the state before the drag.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    player?.pause()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    player?.play()
                }

            })

        if (videoUrl.isNotEmpty()) {
            startPlayer(videoUrl)
        }
    }

    override fun initBinding(): ActivityExoplayerBinding {
        return ActivityExoplayerBinding.inflate(layoutInflater)
    }

    override fun shouldCheckNewUserPopup(): Boolean {
        return false
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.black)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.black)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        scope.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag here means that after returning, a tap on an ended video calls play()
        // without first seeking to 0.
        playbackEnded = false
        player?.apply {
            // Qualified because inside apply the bare name resolves to the player's own property,
            // and this copies it into the activity field.
            this@ExoPlayerActivity.playWhenReady = playWhenReady
            playbackPosition = currentPosition
            pause()
        }
        stopProgressLoop()
    }

    override fun onResume() {
        super.onResume()
        player?.apply {
            seekTo(playbackPosition)
            // Setter form for the same reason: the bare property inside apply belongs to the
            // player.
            setPlayWhenReady(this@ExoPlayerActivity.playWhenReady)
        }
    }

    fun startPlayer(videoUrl: String) {
        val exo = ExoPlayer.Builder(this).build()
        binding.playerView.player = exo
        binding.playerView.useController = false // 关闭默认控制器

        val mediaItem = MediaItem.fromUri(videoUrl)
        exo.setMediaItem(mediaItem)
        // playWhenReady is true, so playback starts by itself once buffering reaches STATE_READY.
        exo.prepare()
        binding.tvCurrentTime.text = "00:00"
        binding.tvTotalTime.text = "00:00"
        binding.seekBar.progress = 0
        exo.playWhenReady = true
        // isPlaying drives both the loop and the centre icon. STATE_READY also starts the loop,
        // but the loop exits at once if the player is not actually playing.
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    startProgressLoop()
                    binding.ivCenterPlay.visibility = View.GONE
                } else {
                    stopProgressLoop()
                    binding.ivCenterPlay.visibility = View.VISIBLE
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_ENDED -> {
                        playbackEnded = true
                        binding.ivCenterPlay.visibility = View.VISIBLE
                        stopProgressLoop()
                    }
                    Player.STATE_READY -> {
                        playbackEnded = false
                        startProgressLoop()
                    }
                }
            }
        })
        // Assigned last, so the seek and tap handlers see null until the player is fully set up.
        player = exo
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Runs in lifecycleScope and reports only through toasts from VideoSaveDownloadCallback. A
     * null fileName leaves the naming to DownloadManager.
     */
    fun startVideoDownload() {
        lifecycleScope.launch {
            DownloadManager.getInstance(this@ExoPlayerActivity).startDownload(
                url = videoUrl,
                fileName = null,
                callback = VideoSaveDownloadCallback()
            )
        }
    }


    fun saveVideoToLocal() {
        // Network and file work run on the IO dispatcher. Any exception, from connecting through
        // copying, is only logged.
        scope.launch(Dispatchers.IO) {
            try {
                val url = URL(videoUrl)
                val conn = url.openConnection()
                conn.connect()
                val input = conn.getInputStream()
                try {
                val fileName = "video_${System.currentTimeMillis()}.mp4"

                // From Q on, the file is written through a MediaStore row under Movies. Older
                // versions write into the public Movies directory directly and then request a
                // media scan so galleries pick it up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_MOVIES
                        )
                    }
                    val uri = contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                    // If the insert returns no URI, nothing is written, and the input stream is
                    // still closed by the finally block.
                    uri?.let {
                        contentResolver.openOutputStream(it)?.use { out ->
                            LogUtils.e( input.copyTo(out))

                        }
                    }
                } else {
                    val moviesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES
                    )
                    if (!moviesDir.exists()) moviesDir.mkdirs()
                    val file = File(moviesDir, fileName)
                    file.outputStream().use { output -> input.copyTo(output) }
                    MediaScannerConnection.scanFile(
                        this@ExoPlayerActivity,
                        arrayOf(file.absolutePath),
                        arrayOf("video/mp4"),
                        null
                    )
                }
                } finally {
                    // Closes the network stream on both branches and when a copy throws.
                    input.close()
                }
            } catch (e: Exception) {
                Log.e("ExoPlayerActivity", "保存视频失败", e)
            }
        }
    }

    fun startProgressLoop() {
        // Cancelling the previous job first keeps a single loop running when READY and isPlaying
        // both fire.
        progressJob?.cancel()
        progressJob = scope.launch {
            while (isActive && player != null) { // 加入 player 是否为空判断
                val p = player
                // The loop ends on its own once playback pauses or the player is released. The
                // listener starts it again on the next play.
                if (p == null || !p.isPlaying) break // 如果播放器为 null 或暂停状态，直接终止循环

                val current = p.currentPosition
                val duration = p.duration

                binding.tvTotalTime.text = formatTime(duration)
                // Scales position to the bar range: max 100, current 45000, duration 180000 gives
                // 25.
                val progress = (binding.seekBar.max * current / duration).toInt()
                binding.seekBar.progress  = progress
                binding.tvCurrentTime.text = formatTime(current)

                // Refreshes about 20 times a second on the main thread, because MainScope
                // dispatches there.
                delay(50)
            }
        }
    }

    fun stopProgressLoop() {
        progressJob?.cancel()
        progressJob = null
    }

    /**
     * Truncates to whole seconds, and minutes do not wrap at 60. For example, 125400 gives "02:05"
     * and 3725000 gives "62:05".
     */
    private fun formatTime(milliseconds: Long): String {
        val totalSeconds = (milliseconds / 1000).toInt()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * A tap pauses if playing, rewinds and plays if playback has ended, and otherwise resumes.
     */
    private fun onPlayPauseClick(v: View) {
        val exo = player ?: return
        if (exo.isPlaying) exo.pause()
        else if (playbackEnded) {
            exo.seekTo(0)
            exo.play()
            playbackEnded = false
        } else {
            exo.play()
        }
    }
}
