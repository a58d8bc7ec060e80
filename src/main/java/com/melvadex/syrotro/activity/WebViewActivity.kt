/*
 * Hosts one WebViewFragment built from the "link", "isNeedLogin" and "extra" extras, and sends
 * back presses into the page history before closing. Only when "from" is "get_coin" does it report
 * show and leave analytics events. onResume sets resumeTime and onPause passes it on, so the leave
 * event covers the span since the last resume. The Launcher companion builds the intents:
 * openCoinPage goes through openUrlFromSource, while openUrl sets only the link.
 */
package com.melvadex.syrotro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityWebviewBinding
import com.melvadex.syrotro.fragment.WebViewFragment

/**
 * 网页浏览页面
 */
class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    override fun initBinding(): ActivityWebviewBinding{
        return ActivityWebviewBinding.inflate(layoutInflater)
    }

    override fun shouldCheckNewUserPopup(): Boolean {
        return false
    }

    private var from: String = ""
    private var extra: String = ""  // 额外信息
    /**
     * The construction-time value is only a default; coin pages overwrite it in each onResume
     * before any onPause reads it.
     */
    private var resumeTime: Long = System.currentTimeMillis()

    override fun initData() {

        binding.root.setPadding(0,0,0,0)
        binding.fragmentContainer.setPadding(0,0,0,0)

        // Missing extras fall back to empty strings and false, so an openUrl launch has an empty
        // from and sends no analytics.
        val url = intent.getStringExtra("link") ?: ""
        from = intent.getStringExtra("from") ?: ""
        val isNeedLogin = intent.getBooleanExtra("isNeedLogin",false)
        extra = intent.getStringExtra("extra") ?: ""

        Log.d("Tag", url)
        val webViewFragment = WebViewFragment.newInstance(url,isNeedLogin,extra)
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(binding.fragmentContainer.id, webViewFragment)
        transaction.commit()

        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                // WebView 可回退时先回退，否则关闭页面
                if (webViewFragment.canGoBack()) {
                    webViewFragment.goBack()
                } else {
                    finish()
                }
            }
        }
        // Registered with this activity as lifecycle owner, the enabled callback handles back
        // presses while the activity is started.
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        if (from == "get_coin") {
            AnalyticsTracker.trackShopLoginTaskPageLeave(this, resumeTime)
        }
    }

    override fun onResume() {
        DebugLogger.debugWithTag("WebViewActivity","onResume")
        super.onResume()
        if (from == "get_coin") {
            resumeTime = System.currentTimeMillis()
            AnalyticsTracker.trackShopLoginTaskPageShow(this)
        }
    }

    companion object Launcher {

        fun openUrl(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("link", url)
            context.startActivity(intent)
        }

        fun openUrlFromSource(context: Context, url: String, from: String = "", extra: String = "") {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("link", url)
            // isNeedLogin is set true on every call here, even when from and extra keep their
            // empty defaults.
            intent.putExtra("isNeedLogin", true)
            intent.putExtra("from", from)
            intent.putExtra("extra", extra)
            context.startActivity(intent)
        }

        fun openCoinPage(context: Context, url: String) {
            openUrlFromSource(context, url, from = "get_coin")
        }
    }
}
