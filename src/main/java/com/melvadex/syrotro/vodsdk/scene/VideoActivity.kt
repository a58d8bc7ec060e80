package com.melvadex.syrotro.vodsdk.scene

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvadex.syrotro.vodsdk.scene.fullscreen.FullScreenVideoFragment

/**
 * 视频场景页：按场景类型放入对应的页面（5 为全屏播放）
 */
class VideoActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SCENE_TYPE = "extra_scene_type"
        private const val EXTRA_ARGS = "extra_args"
        const val SCENE_FULL_SCREEN = 5

        fun intentInto(activity: Activity, sceneType: Int, args: Bundle) {
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra(EXTRA_SCENE_TYPE, sceneType)
            intent.putExtra(EXTRA_ARGS, args)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 重建时 FragmentManager 会恢复已有的页面
        if (savedInstanceState != null) return
        when (intent.getIntExtra(EXTRA_SCENE_TYPE, -1)) {
            SCENE_FULL_SCREEN -> {
                val fragment = FullScreenVideoFragment()
                fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit()
            }
            else -> finish()
        }
    }
}
