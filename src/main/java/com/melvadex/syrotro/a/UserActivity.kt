/*
 * Displays a web page under a title bar. Launcher packs a url and a title into the starting
 * intent, and onCreate reads both back under the same keys to set the title and load the page.
 */
package com.melvadex.syrotro.a

import actions.BackClickAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvadex.syrotro.databinding.ActivityUserBinding
import extensions.setBackClickListener

class UserActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserBinding

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * A single shared instance, so callers can write UserActivity.launcher.start(...) without
         * building one.
         */
        val launcher = Launcher()
    }

    /**
     * 打开协议页：标题栏显示 title，网页加载 url
     */
    class Launcher {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, UserActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // An activity started from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in its own
            // task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.setTitle(intent.getStringExtra("title"))
        // A missing url extra skips loading and leaves the web view blank, while the title line
        // above passes the extra through even when it is null.
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }

        // 添加返回点击事件
        binding.titleBar.setBackClickListener(
            BackClickAction(
                this, 2
            )
        )
    }


}
