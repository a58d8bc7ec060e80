/*
 * A progress-bar layer that mirrors the player's playback and buffering progress on a
 * ShortVideoScrubberView and seeks when the user finishes a drag. Player events arrive through
 * eventListener, which is registered on bind and removed on unbind. handleEvent routes them by
 * code into setProgress, syncProgress, animateShow or dismiss. The scrubbing flag blocks player
 * position updates during a drag, and seekPending records whether the drag actually moved.
 * duration caches the last known total so the drag end can turn a fraction into milliseconds.
 */
package com.melvadex.syrotro.biz.video.layer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.event.InfoBufferingUpdate
import com.bytedance.playerkit.player.event.InfoProgressUpdate
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.utils.event.Dispatcher
import com.bytedance.playerkit.utils.event.Event
import com.bytedance.volc.vod.scenekit.ui.video.layer.SimpleProgressBarLayer
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.layer.view.ShortVideoScrubberView

/**
 * Short video progress bar layer that supports scrubbing.
 */
class ShortVideoProgressLayer : SimpleProgressBarLayer() {
    // 播放进度条组件
    private var scrubberView: ShortVideoScrubberView? = null // 进度条视图
    private var duration = 0L                                // 视频总时长
    private var scrubbing = false                           // 是否正在拖动进度条
    private var seekPending = false                         // 是否有待处理的跳转
    private var hidden = false                             // 是否隐藏

    // 播放器事件监听器
    private val eventListener = Dispatcher.EventListener { event: Event ->
        handleEvent(event)
    }

    private fun handleEvent(event: Event) {
        when (event.code()) {
            // 缓冲进度更新
            3009 -> {
                val e = event.cast(InfoBufferingUpdate::class.java)
                if (e != null) {
                    // Passing -1 for position and total leaves duration and the played fraction
                    // untouched, so only the buffered bar changes.
                    setProgress(-1, -1, e.percent)
                }
            }
            // 播放进度更新
            3012 -> {
                val e = event.cast(InfoProgressUpdate::class.java)
                if (e != null) {
                    // A buffered percent of -1 skips the buffered bar update.
                    setProgress(e.currentPosition, e.duration, -1)
                }
            }
            1003 -> {
                // The bar is shown again only if the event's owning player is paused and hide has
                // not been called since the last show.
                if (event.owner(Player::class.java).isPaused && !hidden) {
                    animateShow(false)
                }
            }
            3004 -> {
                if (!hidden) animateShow(false)
            }
            20001 -> {
                if (player() != null) {
                    syncProgress()
                }
            }
            2004 -> {
                syncProgress()
                scrubberView?.setPause(false)
            }
            2005 -> {
                scrubberView?.setPause(true)
                scrubberView?.invalidate()
            }
            2008 -> {
                syncProgress()
                // When player() is null the safe call yields null, which does not equal false, so
                // the bar is not dismissed.
                if (player()?.isLooping == false) {
                    dismiss()
                }
            }
            2007, 2009 -> {
                dismiss()
            }
        }
    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layer_short_video_progress, parent, false)
        scrubberView = view.findViewById(R.id.scrubberView)
        scrubberView?.setOnScrubListener(object : ShortVideoScrubberView.ScrubListener {
            override fun onScrubStart(fraction: Float) {
                scrubbing = true
            }

            override fun onScrubProgress(fraction: Float) {
                // Set only while the finger moves, so a touch that starts and ends without
                // progress callbacks produces no seek.
                seekPending = true
                scrubberView?.setProgress(fraction, true)
            }

            override fun onScrubEnd(fraction: Float) {
                val d: Long = this@ShortVideoProgressLayer.duration
                val p = player() ?: run {
                    seekPending = false
                    scrubbing = false
                    return
                }
                // Without a positive duration the fraction cannot be mapped to a time, so no seek
                // is made.
                if (d <= 0) {
                    scrubbing = false
                    return
                }
                if (seekPending) {
                    // Example: fraction 0.5 with duration 120000 ms gives 60000; a fraction of 1.2
                    // would give 144000, which is clamped to 120000.
                    val target = (fraction * d).toLong().coerceIn(0L, d)
                    if (p.isInPlaybackState) {
                        // A completed player is started again before the seek is applied.
                        if (p.isCompleted) {
                            p.start()
                        }
                        p.seekTo(target)
                    }
                }
                seekPending = false
                scrubbing = false
            }
        })
        return view
    }

    /**
     * Marks the layer as hidden so event codes 1003 and 3004 do not reshow it; only show clears
     * the flag.
     */
    override fun hide() {
        hidden = true
        super.hide()
    }

    override fun onBindPlaybackController(controller: PlaybackController) {
        controller.addPlaybackListener(eventListener)
    }

    override fun onUnbindPlaybackController(controller: PlaybackController) {
        controller.removePlaybackListener(eventListener)
        // Dismissed on unbind so the bar does not keep showing progress from the controller it has
        // left.
        dismiss()
    }

    /**
     * 设置进度数据
     * 接收播放器事件抛过来的当前播放进度(毫秒值)，总时长(毫秒值) 和 缓存进度 (0-100)
     */
    fun setProgress(position: Long, total: Long, bufferedPercent: Int) {
        // Only a non-negative total updates duration and the enabled state; callers pass -1 to
        // leave both unchanged.
        if (total >= 0) {
            // 记录视频总时长
            duration = total
            // 动态启用或禁用拖动功能（视频长度为0则禁用）
            scrubberView?.isEnabled = total > 0
        }
        // 不在拖动中且有效时更新播放进度
        if (!scrubbing && total > 0 && position >= 0) {
            // Example: position 30000 and total 120000 give a fraction of 0.25.
            val fraction = position / total.toFloat()
            scrubberView?.setProgress(fraction)
        }
        if (bufferedPercent >= 0) {
            // Out-of-range values are clamped, e.g. 150 becomes 100 and maps to 1.0.
            val percent = bufferedPercent.coerceIn(0, 100)
            val fraction = percent / 100f
            scrubberView?.setBufferedProgress(fraction)
        }
    }

    /**
     * Clears hidden before showing, resyncs from the player, and then enables the scrubber after
     * the sync.
     */
    override fun show() {
        hidden = false
        super.show()
        syncProgress()
        scrubberView?.isEnabled = true
    }

    /**
     * 同步播放进度
     */
    fun syncProgress() {
        val playbackController = controller()
        if (playbackController != null) {
            val player = playbackController.player()
            // Nothing is updated when there is no controller or player, or when the player is not
            // in a playback state.
            if (player != null && player.isInPlaybackState) {
                setProgress(
                    player.currentPosition,
                    player.duration,
                    player.bufferedPercentage
                )
            }
        }
    }
}
