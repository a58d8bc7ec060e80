/*
 * Opens the video player screen and hands its launch arguments to a single VideoPlayerFragment.
 * Launcher.start packs a VideoPlayerSource and a start index into Intent extras. onCreate forwards
 * those extras unchanged as the fragment's arguments, and the fragment reads them back through
 * getSource and getStartIndex, so both sides share the same private keys.
 */
package com.melvadex.syrotro.biz.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityVideoPlayerBinding

/** 视频播放页 */
class VideoPlayerActivity : BaseActivity<ActivityVideoPlayerBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding another here would stack a second player.
        // With no extras it gets an empty bundle.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, VideoPlayerFragment.FragmentFactory.newInstance(intent.extras ?: Bundle.EMPTY))
                .commit()
        }
    }

    override fun initBinding(): ActivityVideoPlayerBinding = ActivityVideoPlayerBinding.inflate(layoutInflater)

    override fun initImmersionBar() {
        // The status bar is transparent with light icons over the content, and the navigation bar
        // is black.
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.black)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.black)
            .statusBarDarkFont(false)
            .keyboardEnable(true)                             // 确保 ImmersionBar 处理键盘
            .init()
    }

    override fun initData() {}

    companion object Launcher {
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_START_INDEX = "extra_start_index"

        /**
         * This is the only place the extras are written, so the keys here must match the reads in
         * getSource and getStartIndex.
         */
        fun start(context: Context, source: VideoPlayerSource, startIndex: Int) {
            val args = Bundle().apply {
                putSerializable(EXTRA_SOURCE, source)
                putInt(EXTRA_START_INDEX, startIndex)
            }
            val intent = Intent(context, VideoPlayerActivity::class.java).apply {
                putExtras(args)
            }
            context.startActivity(intent)
        }

        fun getSource(extras: Bundle): VideoPlayerSource {
            // The cast has no null check, so the bundle must hold a VideoPlayerSource under this
            // key.
            return extras.getSerializable(EXTRA_SOURCE) as VideoPlayerSource
        }

        /**
         * Falls back to 0 when the index is absent.
         */
        fun getStartIndex(extras: Bundle): Int = extras.getInt(EXTRA_START_INDEX, 0)
    }
}
