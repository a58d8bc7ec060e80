/*
 * Opens a black full-window screen for one play scene, chosen by an int in the intent. intentInto
 * packs the scene and an optional argument bundle. onCreate builds a FrameLayout as the fragment
 * container and adds FullScreenVideoFragment only for the full-screen scene. For any other value
 * the screen stays empty.
 */
package com.melvadex.syrotro.vodsdk.scene

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.volc.vod.scenekit.ui.video.scene.PlayScene
import com.melvadex.syrotro.vodsdk.scene.fullscreen.FullScreenVideoFragment

/**
 * Hosts a video scene on its own screen. The full-screen scene shows FullScreenVideoFragment with the arguments it
 * was handed.
 */
class VideoActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SCENE = "extra_scene"
        private const val EXTRA_ARGS = "extra_args"

        /**
         * A null args bundle reaches the fragment as null arguments.
         */
        fun intentInto(activity: Activity, scene: Int, args: Bundle?) {
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra(EXTRA_SCENE, scene)
            intent.putExtra(EXTRA_ARGS, args)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootLayout = FrameLayout(this)
        // The container needs an id so that the fragment transaction can name it.
        rootLayout.id = View.generateViewId()
        rootLayout.setBackgroundColor(Color.BLACK)
        setContentView(rootLayout)
        // On recreation the fragment manager restores the earlier fragment itself, so a new one is
        // added only when there is no saved state. A missing scene extra reads as SCENE_NONE.
        if (savedInstanceState == null && intent.getIntExtra(EXTRA_SCENE, PlayScene.SCENE_NONE) == PlayScene.SCENE_FULLSCREEN) {
            val fragment = FullScreenVideoFragment()
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
            supportFragmentManager.beginTransaction().replace(rootLayout.id, fragment).commit()
        }
    }
}
