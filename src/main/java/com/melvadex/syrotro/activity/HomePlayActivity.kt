/*
 * Hosts a single WebView page whose address comes from the launching intent's "link" extra, with
 * the saved login token appended as a query parameter. initData calls setupWebView first, so the
 * settings, the URL-routing client and the download listener are in place before loadUrl starts
 * the page. Links with an http or https scheme stay inside the WebView, other schemes go to the
 * system through ACTION_VIEW, and file downloads are handed to DownloadProxy through the
 * companion's startDownload. The back button walks the WebView history and closes the activity
 * only when there is nothing left to go back to.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.common.download.DownloadProxy
import com.melvadex.syrotro.databinding.ActivityHomePlayBinding
import com.syrotro.utils.PrefKeys

class HomePlayActivity : BaseActivity<ActivityHomePlayBinding>() {

    private fun setupWebView() {

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
            allowFileAccess = true
            allowContentAccess = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 缓存设置
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT

        }

        val currentSdk = Build.VERSION.SDK_INT

        binding.webView.settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Replaces the whole user agent rather than extending the default one, so every
            // request from this view reports this fixed mobile Chrome identity.
            userAgentString =
                "Mozilla/5.0 (Linux; Android 13; SM-G998B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36"
        }
        // Android 10+: 按保存的主题模式设置强制深色
        if (currentSdk >= Build.VERSION_CODES.Q) {
            // Reads the mode saved under "theme_mode" in the default MMKV instance, falls back to
            // FOLLOW_SYSTEM's value when nothing was saved, and passes that integer straight to
            // setForceDark.
            val preferredTheme = MMKV.defaultMMKV().getInt(
                "theme_mode",
                ThemeManager.ThemeMode.FOLLOW_SYSTEM.value
            )
            binding.webView.settings.setForceDark(preferredTheme)
        }
        // Android 13+: 允许算法深色
        if (currentSdk >= Build.VERSION_CODES.TIRAMISU) {
            binding.webView.settings.isAlgorithmicDarkeningAllowed = true
        }


        // 添加错误处理
        binding.webView.webViewClient = object : android.webkit.WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL returns false, which leaves the navigation to the
                // WebView's default handling.
                val url = request?.url?.toString() ?: return false
                // Loading the URL in the same view and returning true keeps the page inside this
                // WebView instead of letting another app open it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view?.loadUrl(url)
                    return true
                }

                // 处理非HTTP协议（跳转到系统应用）
                return try {
                    // 创建Intent并指定动作
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // startActivity throws when no installed app handles the scheme, for example
                    // an unknown deep link, and the catch turns that into a log line.
                    startActivity(intent)
                    true // 已处理，阻止WebView直接跳转
                } catch (e: Exception) {
                    Log.e("WebViewError", "不支持的协议: $url，错误: ${e.message}")
                    // Returning true even on failure stops the WebView from trying to render a
                    // scheme it cannot load.
                    true // 阻止WebView处理无效URL
                }
            }

            // String-based overload used by older WebView versions; it routes URLs the same way as
            // the request-based version, except that a null URL returns true here and blocks the
            // navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return url?.let {
                    if (it.startsWith("http://") || it.startsWith("https://")) {
                        // HTTP/HTTPS协议由WebView加载
                        view?.loadUrl(it)
                        true
                    } else {
                        // 处理其他协议
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            true
                        } catch (e: Exception) {
                            // 当无法处理协议时记录错误信息
                            Log.e("WebViewError", "不支持的协议: $url，错误: ${e.message}")
                            true // 返回true阻止WebView处理无效的URL
                        }
                    }
                } ?: true
            }


        }
        /**
         * 处理文件下载
         */
        val activity = this@HomePlayActivity // 保存外部Activity引用

        binding.webView.setDownloadListener { url , userAgent, contentDisposition, mimetype, contentLength ->
            startDownload(
                activity,
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength
            )
        }


    }

    companion object {
        fun startDownload(
            activity: HomePlayActivity, // 显式传递外部Activity
            url: String,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {

            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            val downloadProxy = DownloadProxy.getInstance(activity)
            downloadProxy.enqueueDownload(
                activity,
                url,
                fileName,
                contentLength
            )

        }

    }

    override fun initBinding() = ActivityHomePlayBinding.inflate(layoutInflater)


    override fun initData() {


        // Has to come before loadUrl below so the first page already uses these settings and
        // handlers.
        setupWebView() //配置webView

        // 加载预设URL
        binding.webView.loadUrl(
            intent.getStringExtra("link") +
                    "?token="+ MMKV.defaultMMKV().getString(PrefKeys.LoginKeys.tokenKey(), "")
        )


        // 使用 OnBackPressedCallback 接管返回按钮事件
        val callback = object : OnBackPressedCallback(true) {

            // The callback is enabled from creation, so it takes every back press; canGoBack
            // checks the WebView's own history, not the activity stack.
            override fun handleOnBackPressed() {
                // 当前页面在 WebView 中更新，可以后退，则后退；如果不能后退只能 finish()
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish() // 直接 finish 当前 Activity
                }
            }
        }
        // 将回调添加到 OnBackPressedDispatcher 中
        onBackPressedDispatcher.addCallback(this, callback)

        // Logs the raw link extra, or an empty string when the extra is absent.
        Log.e(
            "Tag",
            intent.getStringExtra("link") ?: ""
        )




    }


}
