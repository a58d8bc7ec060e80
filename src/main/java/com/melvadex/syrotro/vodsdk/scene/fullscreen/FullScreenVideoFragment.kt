package com.melvadex.syrotro.vodsdk.scene.fullscreen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource

/**
 * 全屏播放页：横屏播放传入的视频；用户退出时发出 userExit 广播，带回视频和是否继续播放
 */
class FullScreenVideoFragment : Fragment() {

    companion object {
        const val ACTION_USER_EXIT = " com.bytedance.volc.voddemo.ui.video.scene.fullscreen.FullScreenVideoFragment/userExit"
        const val EXTRA_MEDIA_SOURCE = "extra_media_source"
        const val EXTRA_CONTINUES_PLAYBACK = "extra_continues_playback"
        const val EXTRA_ORIENTATION = "extra_orientation"

        fun createBundle(mediaSource: MediaSource, continuesPlayback: Boolean, orientation: Int): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_MEDIA_SOURCE, mediaSource)
            bundle.putBoolean(EXTRA_CONTINUES_PLAYBACK, continuesPlayback)
            bundle.putInt(EXTRA_ORIENTATION, orientation)
            return bundle
        }
    }

    private var mediaSource: MediaSource? = null

    private var continuesPlayback = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaSource = arguments?.getSerializable(EXTRA_MEDIA_SOURCE) as? MediaSource
        continuesPlayback = arguments?.getBoolean(EXTRA_CONTINUES_PLAYBACK) ?: false
        // 设备朝向为 270 度时反向横屏，其余横屏
        requireActivity().requestedOrientation =
            if (arguments?.getInt(EXTRA_ORIENTATION) == 270) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        requireActivity().onBackPressedDispatcher.addCallback(this) { exit() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val videoView = VideoView(inflater.context)
        mediaSource?.let { videoView.bindDataSource(it) }
        root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    private fun exit() {
        val intent = Intent(ACTION_USER_EXIT)
        intent.putExtra(EXTRA_MEDIA_SOURCE, mediaSource)
        intent.putExtra(EXTRA_CONTINUES_PLAYBACK, continuesPlayback)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        requireActivity().finish()
    }
}
