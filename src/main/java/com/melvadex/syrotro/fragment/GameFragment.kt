/*
 * Shows a tabbed set of web pages, one WebView per entry in the list passed to newInstance, with
 * only the selected tab's WebView visible. initData reads the list from the arguments, builds the
 * tabs, creates and loads the WebViews into one container, and registers back handling. Tabs and
 * WebViews are matched by position: tab N shows the WebView stored under key N. Non-web links are
 * handed to the system, and downloads go to DownloadProxy. The WebViews are destroyed when the
 * view is torn down.
 */
package com.melvadex.syrotro.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.common.download.DownloadProxy
import com.melvadex.syrotro.data.LinkListData
import com.melvadex.syrotro.databinding.FragmentGameBinding

import app.analytics.ToastHelper

class GameFragment : BaseFragment<FragmentGameBinding>() {

    /**
     * Filled once in initData. It stays empty if the arguments hold no list.
     */
    private var linkLists: List<LinkListData> = emptyList()
    private var currentTabIndex = 0
    /**
     * Keyed by list index, which is also the tab position, so lookups by currentTabIndex find the
     * visible page.
     */
    private val webViews = mutableMapOf<Int, WebView>()

    companion object Factory {
        fun newInstance(linkList: List<LinkListData>): GameFragment {
            return GameFragment().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList because putSerializable needs a Serializable value,
                    // and the List interface alone is not one.
                    putSerializable("link_list", ArrayList(linkList))
                }
            }
        }
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGameBinding {
        return FragmentGameBinding.inflate(inflater, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled",)
    private fun createWebView(): WebView {
        // Each call builds a separate WebView with its own settings and client, so tabs keep their
        // own history.
        return WebView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.setSupportZoom(true)
            settings.defaultTextEncodingName = "utf-8"
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.databaseEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            //版本检测适配
            val version = Build.VERSION.SDK_INT
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // 设置 User-Agent 为 Chrome 移动端 UA
            settings.userAgentString = "Mozilla/5.0 (Linux; Android 13; SM-G998B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36"
            // On Android Q and later, the theme mode saved in MMKV is read, falling back to
            // FOLLOW_SYSTEM's value, and passed to forceDark.
            if (version >= Build.VERSION_CODES.Q) {
                // 从MMKV读取主题设置
                val savedMode = MMKV.defaultMMKV().getInt("theme_mode", ThemeManager.ThemeMode.FOLLOW_SYSTEM.value)
                settings.forceDark = savedMode
            }
            //判断是否为 安卓 13及以上
            if (version >= Build.VERSION_CODES.TIRAMISU) {
                // android 13 (Tiramisu) 及以上使用这个
                settings.isAlgorithmicDarkeningAllowed = true
            }
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString()
                    // A null request or URL returns false, so the WebView carries on loading it by
                    // itself.
                    return url?.let { handleUrl(view, it) } ?: false
                }
                @Deprecated("Deprecated in WebViewClient")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return url?.let { handleUrl(view, it) } ?: true
                }

                // Every branch returns true, so the WebView never loads the URL on its own. It is
                // either reloaded here or sent to the system.
                private fun handleUrl(view: WebView?, url: String): Boolean {
                    return when {
                        // Web URL 正常加载
                        url.startsWith("http://") || url.startsWith("https://") -> {
                            // http and https links reload inside the same WebView, so they stay in
                            // that tab's back history.
                            view?.loadUrl(url)
                            true
                        }
                        // 其他协议交给系统处理
                        else -> {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(intent)
                                true
                            } catch (e: Exception) {
                                // 对不支持的 scheme 做兜底（避免崩溃）
                                Log.e("WebViewError", "不支持的协议: $url，错误: ${e.message}")
                                // A scheme no app can open is only logged, and navigation is still
                                // marked as handled.
                                true
                            }
                        }
                    }
                }
            }
            // The file name comes from the URL, Content-Disposition and MIME type. The download
            // itself is enqueued by the DownloadProxy singleton.
            setDownloadListener { url,_,  contentDisposition, mimetype, contentLength ->
                // 自动猜测文件名
                val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)

                // 获取实例
                val downloadProxy = DownloadProxy.getInstance(requireContext())

                downloadProxy.enqueueDownload(
                    context = requireContext(),
                    url = url,
                    fileName = fileName,
                    size = contentLength,
                )
            }
        }
    }
    /**
     * Starts at 0, so the first press always gives a difference far above the interval and shows
     * the toast.
     */
    private var lastBackPressTime = 0L
    private val backPressIntervalMs = 2000L

    private fun setupBackPress() {
        // Enabled from the start, this callback takes over system back for as long as the
        // fragment's lifecycle is active.
        val onBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 优先处理 WebView 历史返回
                val webView = webViews[currentTabIndex]
                // Back first walks the current tab's WebView history. Only when it has none does
                // the exit logic run.
                if (webView?.canGoBack() == true) {
                     webView.goBack()
                    return
                }

                // 双击退出
                val currentTime = System.currentTimeMillis()
                // Example: presses at 1000 ms and 2500 ms differ by 1500, which is under 2000, so
                // the activity finishes. Presses 2500 ms apart instead reset the timer and show
                // the toast again.
                if (currentTime - lastBackPressTime < backPressIntervalMs) {
                    activity?.finish()
                } else {
                    ToastHelper.show("再按一次退出应用")
                    lastBackPressTime = currentTime
                }
            }
        }

        // 注册到当前 Activity 的 OnBackPressedDispatcher
        (activity as? ComponentActivity)?.onBackPressedDispatcher
            ?.addCallback(this, onBackCallback)
    }


    /**
     * Runs after setupTabs, so each WebView's index matches its tab's position.
     */
    private fun initWebViews() {
        // 为每个链接创建 WebView
        linkLists.forEachIndexed { index, linkData ->
            val webView = createWebView().apply {
                // Only the first page starts visible. Later ones stay hidden until their tab is
                // selected.
                visibility = if (index == 0) View.VISIBLE else View.GONE
            }

            binding.webViewContainer.addView(webView)
            webViews[index] = webView

            // 加载 URL
            if (linkData.link.isNotEmpty()) {
                // An empty link still gets a WebView, so the indices stay aligned with the tabs,
                // but nothing is loaded.
                webView.loadUrl(linkData.link)
            }
        }
    }

    private fun setupTabs() {
        // Clears any earlier tabs so repeated setup does not duplicate them.
        binding.tabLayout.removeAllTabs()
        linkLists.forEach { linkData ->
            binding.tabLayout.newTab().also { tab ->
                Log.e("Tag", linkData.name)
                tab.text = linkData.name
                binding.tabLayout.addTab(tab)
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object :
            com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.let {
                    // Stored so back handling targets the WebView the user is looking at.
                    currentTabIndex = it.position
                    showWebViewForTab(it.position)
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
        })

        // 初始化第一个 Tab
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }

    /**
     * Shows only the WebView whose key equals position and hides the rest. A position with no
     * WebView hides them all.
     */
    private fun showWebViewForTab(position: Int) {
        // 遍历所有 webViews，只有匹配当前标签才显示
        webViews.forEach { (index, webView) ->
            webView.visibility = if (index == position) {
                        View.VISIBLE

            } else {
                View.GONE
             }
         }
    }

    override fun initData() {
        // If the argument is missing or has another type, the safe cast gives null and the list
        // falls back to empty.
        val linkListData = arguments?.getSerializable("link_list") as? ArrayList<LinkListData>

        linkLists = linkListData ?: emptyList()
        if (linkLists.isNotEmpty()) {
            setupTabs()
            initWebViews()
            showWebViewForTab(0)
        } else {
            // With no links there are no tabs or WebViews. Back then goes straight to the
            // double-press exit.
            binding.tabLayout.visibility = View.GONE
        }
        // Registered in both branches, so back handling exists even when no pages are shown.
        setupBackPress()

    }

    override fun onDestroyView() {
        // Runs before super so the WebViews are released while the view still exists. Clearing the
        // map keeps a later view from finding destroyed instances.
        webViews.values.forEach { it.destroy() }
        webViews.clear()
        super.onDestroyView()
    }
}
