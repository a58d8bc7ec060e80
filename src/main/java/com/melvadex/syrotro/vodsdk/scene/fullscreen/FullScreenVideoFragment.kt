/*
 * Shows one media source full screen in a fixed landscape orientation. createBundle packs the
 * source, the continue flag and the device orientation. onCreateView builds a VideoView, binds the
 * controller and starts playback. onViewCreated fixes the orientation and routes Back to exit().
 * The controller stays bound for the lifetime of the view and is unbound in onDestroyView.
 */
package com.melvadex.syrotro.vodsdk.scene.fullscreen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource

/**
 * Plays one media source in landscape over the whole screen. Leaving sends ACTION_USER_EXIT with the source and
 * whether the list it came from should take playback back, then closes the screen.
 */
class FullScreenVideoFragment : Fragment() {

    companion object {
        const val ACTION_USER_EXIT = " com.bytedance.volc.voddemo.ui.video.scene.fullscreen.FullScreenVideoFragment/userExit"
        const val EXTRA_MEDIA_SOURCE = "extra_media_source"
        const val EXTRA_CONTINUES_PLAYBACK = "extra_continues_playback"
        private const val EXTRA_ORIENTATION = "extra_orientation"

        /**
         * continuesPlayback: the list had a player for this source, so it resumes playback on return. orientation is the
         * device's, in degrees: at 90 the screen turns the other way round.
         */
        fun createBundle(mediaSource: MediaSource, continuesPlayback: Boolean, orientation: Int): Bundle = Bundle().apply {
            putSerializable(EXTRA_MEDIA_SOURCE, mediaSource)
            putBoolean(EXTRA_CONTINUES_PLAYBACK, continuesPlayback)
            putInt(EXTRA_ORIENTATION, orientation)
        }
    }

    /**
     * One controller per fragment instance. It is bound in onCreateView and unbound in
     * onDestroyView.
     */
    private val controller = PlaybackController()
    private var mediaSource: MediaSource? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.setBackgroundColor(Color.BLACK)
        val videoView = VideoView(inflater.context)
        root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The source is null when there are no arguments. In that case nothing plays, and the exit
        // broadcast carries a null source.
        mediaSource = arguments?.getSerializable(EXTRA_MEDIA_SOURCE) as MediaSource?
        controller.bind(videoView)
        mediaSource?.let {
            videoView.bindDataSource(it)
            videoView.startPlayback()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 when the key is missing. Only exactly 90 selects reverse landscape; 270
        // or a missing value give normal landscape.
        requireActivity().requestedOrientation = if (arguments?.getInt(EXTRA_ORIENTATION) == 90) {
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Tying the callback to viewLifecycleOwner removes it with the view. Because it is created
        // enabled, Back no longer reaches the activity's default handling while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exit()
            }
        })
    }

    override fun onDestroyView() {
        controller.unbind()
        super.onDestroyView()
    }

    private fun exit() {
        val intent = Intent(ACTION_USER_EXIT)
        intent.putExtra(EXTRA_MEDIA_SOURCE, mediaSource)
        // Missing arguments send false, so the list does not take playback back.
        intent.putExtra(EXTRA_CONTINUES_PLAYBACK, arguments?.getBoolean(EXTRA_CONTINUES_PLAYBACK) ?: false)
        // Only receivers registered with LocalBroadcastManager in this process get the intent.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        requireActivity().finish()
    }
}
