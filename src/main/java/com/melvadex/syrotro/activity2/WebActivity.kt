/*
 * Runs an in-app browser page around a single WebView. It takes a URL from the launching intent,
 * turns bare hosts or plain words into https URLs or search URLs, and refuses hosts on a fixed
 * block list before the WebView sees them. The WebView's client callbacks update the address text,
 * progress bar and three error panels. They also share the flags pageLoaded, loadCompleted and
 * lastSavedUrl with recordHistory, so each finished page is saved to history once, with a favicon
 * taken from a saved file, a page script or a download. Camera, microphone, location and file
 * requests from pages are passed to runtime permissions and activity results through stored
 * callbacks, and each of those callbacks is used only once.
 */
package com.melvadex.syrotro.activity2

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.ActivateActivity
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.common.download.BrowserDownloadListener
import com.melvadex.syrotro.common.download.DownloadProxy
import com.melvadex.syrotro.databinding.ActivityWebBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.dialog.MoreBottomSheetFragment
import com.melvadex.syrotro.room.ViewModelFactory
import com.melvadex.syrotro.viewmodel.HistoryViewModel
import com.melvadex.syrotro.window.MultiWindowManager
import com.melvadex.syrotro.window.FlowBus
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.UrlExtractor
import com.syrotro.utils.WebFilterPrefs
import com.syrotro.utils.WhiteListFilter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 功能：WebView加载网页的Activity
 */
class WebActivity : BaseActivity<ActivityWebBinding>() {

    /**
     * Numeric "id" extra from the launching intent, 0 when absent; it is read again in
     * handleLaunchIntent.
     */
    private var intentId = 0
    /**
     * URL extra from the launch, empty when absent. It is the fallback for currentUrl and for a
     * blocked error with a null URL, and it is the page argument given to the host-rule match in
     * shouldInterceptRequest.
     */
    private var initialUrl = ""
    /**
     * UUID extra, sent only inside the search report in onPageFinished.
     */
    private var uuid = ""
    /**
     * SOURCE extra; only the value "search", set by startFromSearch, makes onPageFinished send a
     * report.
     */
    private var source = ""

    // 多窗口监听任务
    private var windowObserverJob: Job? = null
    // 文件选择回调
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Matched in onActivityResult to route the picked file back to filePathCallback.
     */
    private val FILE_CHOOSER_REQUEST_CODE = 1
    /**
     * Answer waiting for a page's geolocation prompt. It is set by requestLocationPermission and
     * called then cleared once in onRequestPermissionsResult, so a second request before the
     * result replaces the first.
     */
    private var locationPermissionCallback: ((Boolean) -> Unit)? = null
    private val LOCATION_PERMISSION_REQUEST_CODE = 1002

    /**
     * Page media request waiting on the system permission dialog; onRequestPermissionsResult
     * grants or denies it and then clears it.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    private val PERMISSION_REQUEST_CODE = 1003
    /**
     * Runtime camera permission, checked both before asking the system and again when the answer
     * comes back.
     */
    private fun hasCameraPermission(): Boolean {
        return checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }
    // 历史记录ViewModel
    private lateinit var historyViewModel: HistoryViewModel

    // 下载管理
    private lateinit var downloadListener: BrowserDownloadListener

    // 拦截的网址域名
    private val blockedHosts = listOf(
        "bbc.com",
        "nytimes.com",
        "washingtonpost.com",
        "voanews.com",
        "wsj.com",
        "creaders.net",
        "amnesty.org",
        "uyghuramerican.org",
        "xvideos.com",
        "telegram.org",
        "greatfire.org",
        "scratch.mit.edu",
        "archive.org",
        "rfa.org",
        "rfi.fr",
        "dw.com",
        "bannedbook.org",
        "botanwang.com",
        "aboluowang.com",
        "epochtimes.com"
    )

    /**
     * Absolute path of the favicon file last written for the current page. It is reset when a load
     * starts, preferred by recordHistory's local path, and handed to the more sheet.
     */
    private var faviconPath: String? = null
    /**
     * URL last written to history. recordHistory skips a URL equal to it, so the immediate save
     * and the 500 ms save after onPageFinished store a page only once; loadUrl resets it so an
     * explicit reload of the same URL can be saved again.
     */
    private var lastSavedUrl: String? = null
    /**
     * True from onPageFinished until the next onPageStarted; it lets onReceivedIcon add a history
     * save when the icon arrives after the page has finished.
     */
    private var pageLoaded: Boolean = false

    /**
     * All timeouts run on the main looper, so the timeout runnable may touch views directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only the newest timeout is kept; onPageStarted removes the previous one before it posts
     * another.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Set by onPageFinished or a main-frame error and read by the timeout runnable; false means
     * the page is still counted as loading.
     */
    private var loadCompleted: Boolean = false

    /**
     * Supplies the view binding that BaseActivity uses as binding.
     */
    override fun initBinding(): ActivityWebBinding {
        return ActivityWebBinding.inflate(layoutInflater)
    }

    /**
     * Registers back handling, reads the extras, starts the first load, then creates the view
     * model, the WebView clients and the button listeners, and hides the ad strip.
     */
    override fun initData() {
        // 使用 OnBackPressedDispatcher 处理返回
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back walks the WebView's own history first; the activity finishes only when
                // there is no earlier page.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
        // The extras are read here so that uuid and source exist before any page finishes.
        intentId = intent.getIntExtra("id", 0)
        initialUrl = intent.getStringExtra("URL").orEmpty()
        uuid = intent.getStringExtra("UUID").orEmpty()
        source = intent.getStringExtra("SOURCE").orEmpty()

        // 加载URL
        handleLaunchIntent()
        initViewModel()
        setupWebView()
        setupListeners()
        bindErrorButtons()
        setupMutiWindowObserver()

        // 设置按钮点击事件
        binding.finishButton.setOnClickListener {
            // Same rule as system back: the page history is used up before the activity is left.
            if (binding.webView.canGoBack())
                binding.webView.goBack()
            else
                super.onBackPressed()
        }
        // Opens the tab list and closes this page, so going back from the tab list does not return
        // here.
        binding.ivLeftIcon.setOnClickListener {
            // 返回标签列表
            startActivity(Intent(this@WebActivity, TabActivity::class.java))
            finish() // 关闭当前的 WebActivity
        }
        binding.ivRightIcon.setOnClickListener {
            openMoreSheet()
        }

        // 应用广告背景
        binding.clAd.apply {
            // Gives the ad strip a blue rounded background with a 6-unit radius before it is
            // collapsed.
            BackgroundUtils.applyBackground(
                this,
                BackgroundUtils.cornerRadius(
                    ContextCompat.getColor(this@WebActivity, R.color.ad_blue)
                ).withRadius(BackgroundUtils.radius(6))
            )
            // A duration of 0 hides the strip at once; if the strip is not yet laid out,
            // collapseWidth waits for layout and then runs.
            collapseWidth(this, 0)
        }
    }

    // 通过宽度动画收起视图，结束后隐藏
    fun collapseWidth(view: View, duration: Long = 220) {
        // Views that are already hidden or gone are left untouched, so repeated calls do nothing.
        if (view.visibility != View.VISIBLE) {
            return
        }
        val width = view.width
        // Width 0 means layout has not happened yet; post runs the same call again after the view
        // is attached and laid out.
        if (width == 0) {
            view.post { collapseWidth(view, duration) }
            return
        }
        // Shrinks layoutParams.width frame by frame, for example from 300 to 0 over 220 ms, and
        // sets GONE only when the animation ends so the space closes smoothly.
        val animator = ValueAnimator.ofInt(width, 0)
        animator.addUpdateListener {
            val layoutParams = view.layoutParams
            layoutParams.width = it.animatedValue as Int
            view.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
        animator.duration = duration
        animator.start()
    }

    // 通过宽度动画展开视图
    fun expandWidth(view: View, duration: Long = 220) {
        // An already visible view keeps its width, so this never restarts a finished expansion.
        if (view.visibility == View.VISIBLE) {
            return
        }
        val parent = view.parent as View
        // Width spec 0 is UNSPECIFIED, so measuredWidth is the content's natural width, which
        // becomes the animation target.
        view.measure(0, View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST))
        val targetWidth = view.measuredWidth
        val layoutParams = view.layoutParams
        // Width is set to 0 before the view is made visible, so it does not flash at full size for
        // a frame.
        layoutParams.width = 0
        view.layoutParams = layoutParams
        view.visibility = View.VISIBLE
        // Grows the width from 0 to the measured width over the given duration, 220 ms by default.
        val animator = ValueAnimator.ofInt(0, targetWidth)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val params = view.layoutParams
            params.width = value
            view.layoutParams = params
        }
        animator.duration = duration
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {})
    }

    /** ✅ 加载 URL（含校验与协议补齐、黑名单拦截） */
    private fun loadUrl(input: String) {
        // Completes, checks and starts a load. Protocol completion runs first so that the block
        // check sees a real host.
        var target = input

        // 自动补全协议
        if (!URLUtil.isValidUrl(target)) {
            target = if (target.startsWith("www.") || (target.contains(".") && !target.contains(" "))) {
                "https://$target"
            } else {
                "https://www.bing.com/search?q=${URLEncoder.encode(target, "UTF-8")}"
            }
        }

        // 黑名单拦截主域名
        if (isBlockedUrl(target)) {
            // A blocked target never reaches the WebView; the blocked panel replaces it and the
            // address text is reset.
            showError(ErrorType.BLOCKED, target)
            binding.urlEditText.setText(pageTitle(initialUrl))
            Log.e("WebActivity","loadUrl时URL被拦截: $target")
            return
        }

        // 重置变量（防止上次页面的状态留下）
        lastSavedUrl = null
        // Clearing these with lastSavedUrl keeps the old page's favicon off the new record and
        // lets the new URL be saved even if it matched the last saved one.
        faviconPath = null
        pageLoaded = false

        // A parse failure gives a null host, which takes the direct-load branch below.
        val uri = runCatching { target.toUri() }.getOrNull()
        val host = uri?.host

        // URLs with a host go through loadUrlHost in a main-thread coroutine; a URL without a
        // host, such as "about:blank", is loaded directly.
        if (!host.isNullOrEmpty()) {
            lifecycleScope.launch(Dispatchers.Main) {
                this@WebActivity.loadUrlHost(host, target)
            }
        } else {
            binding.webView.loadUrl(target)
            Log.d("WebActivity", "加载URL: $target (no host)")
        }
    }

    /**
     * Matches the host exactly or as a subdomain, ignoring case. "m.example.com" matches an entry
     * "example.com", but "notexample.com" does not, because the suffix test needs a leading dot. A
     * missing host or a parse error gives false, so such URLs are never blocked.
     */
    private fun isBlockedUrl(target: String): Boolean {
        return runCatching {
            val host = target.toUri().host ?: return false
            blockedHosts.any { blocked ->
                host.equals(blocked, ignoreCase = true) ||
                        host.endsWith(".$blocked", ignoreCase = true)
            }.also {
                if (it) Log.e("WebActivity", "🚫 拦截域名: $host (URL: $target)")
            }
        }.getOrElse { false }
    }

    /**
     * Hides every panel and the WebView, then shows only the panel for type. The WebView becomes
     * visible again only through resetErrorViews.
     */
    fun showError(type: WebActivity.ErrorType, failedUrl: String?) {
        Log.e("WebActivity", "showError 被调用, errorType=$type, url=$failedUrl")

        resetErrorViews()
        binding.webView.visibility = View.GONE

        when (type) {
            WebActivity.ErrorType.BLOCKED -> {
                binding.errorLayout1.visibility = View.VISIBLE
                // When the URL is null, the launch URL is shown instead.
                binding.errorUrl.text = failedUrl ?: initialUrl
            }
            WebActivity.ErrorType.NETWORK -> {
                binding.errorLayout2.root.visibility = View.VISIBLE
                showNetworkError()
            }
            WebActivity.ErrorType.ACCESS_DENIED -> {
                binding.errorLayout3.root.visibility = View.VISIBLE
                showAccessDeniedError()
            }
        }
    }

    /** 根据外部协议返回目标应用名称 */
    private fun onOpenExternalLink(url: String): String {
        return when {
            url.startsWith("tmast://") -> "图马斯特"
            url.startsWith("weixin://") -> "微信"
            url.startsWith("alipay://") -> "支付宝"
            url.startsWith("taobao://") -> "淘宝"
            url.startsWith("intent://") -> "第三方APP"
            url.startsWith("rmrbapp://") -> "人民日报"
            url.startsWith("baiduboxapp://utils")
                    || url.startsWith("baiduboxapp://v11/appTab/select") -> "百度"
            url.startsWith("bilibili://") -> "bilibili"
            else -> ""
        }
    }

    /**
     * Only fills in the network panel's icons, divider colors and texts; showError is what makes
     * the panel visible.
     */
    private fun showNetworkError() {
        binding.errorLayout2.root.apply {
            // 显示图标
            binding.errorLayout2.iv1.visibility = View.VISIBLE
            binding.errorLayout2.iv3.visibility = View.VISIBLE
            // 设置分割线颜色
            binding.errorLayout2.line1.setBackgroundColor(resources.getColor(android.R.color.holo_green_light, null))
            binding.errorLayout2.line2.setBackgroundColor(resources.getColor(android.R.color.holo_red_light, null))
            // 设置内容
            binding.errorLayout2.errorTitle.text = "网络故障"
            binding.errorLayout2.errorDesc.text = "网络出现问题，请检查网络连接"
        }
    }

    /**
     * Fills in the access-denied panel in the same way, with its own pair of icons.
     */
    private fun showAccessDeniedError() {
        binding.errorLayout3.root.apply {

            binding.errorLayout3.iv2.visibility = View.VISIBLE
            binding.errorLayout3.iv4.visibility = View.VISIBLE
            binding.errorLayout3.line1.setBackgroundColor(resources.getColor(android.R.color.holo_green_light, null))
            binding.errorLayout3.line2.setBackgroundColor(resources.getColor(android.R.color.holo_red_light, null))
            binding.errorLayout3.errorTitle.text = "网页拒绝了您的访问"
            binding.errorLayout3.errorDesc.text = "该网站拒绝访问，请稍后再试"
        }
    }

    /**
     * Both reload buttons clear the panels first, which makes the WebView visible again. They then
     * reload the WebView's current page 150 ms later.
     */
    private fun bindErrorButtons() {
        binding.errorLayout2.btnReload.setOnClickListener {
            resetErrorViews()
            binding.webView.postDelayed({
                binding.webView.reload()
            }, 150)
        }
        binding.errorLayout3.btnReload.setOnClickListener {
            resetErrorViews()
            binding.webView.postDelayed({
                binding.webView.reload()
            }, 150)
        }
        // If no activity can show the Wi-Fi settings screen, startActivity throws, and the
        // exception becomes a toast.
        binding.errorLayout2.btnCheckNetwork.setOnClickListener {
            try {
                // 打开系统网络设置
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            } catch (e: Exception) {
                showToast("无法打开网络设置")
            }
        }
        // The access-denied panel's button opens the same Wi-Fi settings screen with the same
        // fallback.
        binding.errorLayout3.btnCheckNetwork.setOnClickListener {
            try {
                // 打开系统网络设置
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            } catch (e: Exception) {
                showToast("无法打开网络设置")
            }
        }
    }

    private fun setupListeners() {
        // The address bar is not edited in place; tapping it opens ActivateActivity.
        binding.urlEditText.setOnClickListener {
            startActivity(Intent(this, ActivateActivity::class.java))
        }
    }

    /**
     * Shows the window count and opens the window manager on tap.
     */
    private fun setupMutiWindowObserver() {
        // 监听多窗口状态
        windowObserverJob = lifecycleScope.launch {
            // repeatOnLifecycle collects only while the activity is at least STARTED and restarts
            // on each return. Because the source is a StateFlow, the current count is shown at
            // once after a restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                FlowBus.intStateFlow.collect { count ->
                    binding.windowCount.text = count.toString()
                }
            }
        }

        // 点击窗口按钮打开窗口管理器
        binding.windowCount.setOnClickListener {
            // Opens the window manager with an empty string argument.
            MultiWindowManager.openWindowManager(this, "")
        }
    }

    /**
     * Configures the WebView settings, then installs the navigation client, the chrome client and
     * a download listener.
     */
    private fun setupWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled = true // 启用JavaScript
            domStorageEnabled = true // 启用DOM存储
            // Overview mode and a wide viewport together let pages with a viewport meta tag lay
            // out at device width.
            loadWithOverviewMode = true    // 网页自适应屏幕
            useWideViewPort = true         // 支持视口（meta viewport）
            builtInZoomControls = true     // 可缩放
            // Pinch zoom is kept while the on-screen zoom buttons are hidden.
            displayZoomControls = false    // 隐藏放大缩小按钮
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
            allowFileAccess = true // 启用文件访问
            allowContentAccess = true // 允许访问内容URI
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // 兼容混合内容
            databaseEnabled = true // 启用数据库存储API
            cacheMode = WebSettings.LOAD_DEFAULT // 默认缓存模式
            // 不同版本的深色模式适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The stored "theme_mode" int is passed directly as the WebView force-dark value,
                // with FOLLOW_SYSTEM's value when nothing is stored.
                binding.webView.settings.forceDark = MMKV.defaultMMKV().getInt(
                    "theme_mode",
                    ThemeManager.ThemeMode.FOLLOW_SYSTEM.value
                )
            }
            // Android 13+ (API 33+) 启用深色算法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above, page darkening follows the algorithmic darkening flag
                // rather than forceDark.
                binding.webView.settings.isAlgorithmicDarkeningAllowed = true
            }
        }



        // Tracks each page load, applies the block list, maps failures to panels, and filters
        // subresource requests.
        binding.webView.webViewClient = object : WebViewClient() {

            // Resets the per-page state, then checks the block list, starts the timeout, and
            // launches the optional safe check and the host check, in that order.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.VISIBLE
                binding.urlEditText.setText(pageTitle(url))
                resetErrorViews()
                // These three flags describe the new load; leaving them set from the old page
                // would let onReceivedIcon or the timeout act on stale state.
                pageLoaded = false
                faviconPath = null
                loadCompleted = false

                Log.d("WebActivity", "onPageStarted: $url")

                // 拦截域名或阻断场景
                if (url != null && isBlockedUrl(url)) {
                    // Catches navigations that did not pass through loadUrl or
                    // shouldOverrideUrlLoading, such as redirects. The early return also skips the
                    // timeout, so no network error follows the block panel.
                    view?.stopLoading()
                    showError(ErrorType.BLOCKED, url)
                    Log.e("WebActivity", "⚠️ onPageStarted拦截网址: $url")
                    return
                }

                // 设置超时计时器
                timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                // Built for each page so it captures this url. If loadCompleted is still false
                // when it runs, the load is stopped and the network panel is shown.
                timeoutRunnable = Runnable {
                    if (!loadCompleted) {
                        Log.e("WebActivity", "⏰ 加载超时: $url")
                        view?.stopLoading()
                        showError(ErrorType.NETWORK, url)
                    }
                }
                // 8000 ms; onPageFinished, a main-frame error or onDestroy removes it before it
                // runs.
                timeoutRunnable?.let {
                    mainHandler.postDelayed(
                        it,
                        8000
                    )
                } // 8秒超时

                // 安全浏览检查
                if (WebFilterPrefs.instance.isSafeEnabled() && url != null) {
                    // Runs only when the safe-browsing preference is on; the result of detectUrl
                    // is not awaited here.
                    lifecycleScope.launch {
                        this@WebActivity.detectUrl(url, url)
                    }
                }

                // 提取 host 信息并准备启用过滤
                if (url != null) {
                    // Every page with a URL is also passed to checkBlockedUrl in a coroutine,
                    // together with the WebView.
                    lifecycleScope.launch {
                        this@WebActivity.checkBlockedUrl(url, view)
                    }
                }
            }

            // Marks the page as done, stops the timeout, reports search clicks, and saves history
            // now and again 500 ms later.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("WebActivity", "onPageFinished: $url")
                binding.progressBar.visibility = View.GONE
                pageLoaded = true
                // 取消超时定时器
                loadCompleted = true
                timeoutRunnable?.let { mainHandler.removeCallbacks(it) }

                // source never changes after launch, so while it is "search" every finished page,
                // including later navigations, sends a report.
                if (source == "search") {
                    // 上报埋点
                    val reportEvent = ReportEvent("search")
                    reportEvent.params()["type"] = "click"
                    reportEvent.params()["deviceId"] = DeviceInfoUtils.getDeviceId(this@WebActivity)
                    reportEvent.params()["content"] = url!!
                    reportEvent.params()["uuid"] = uuid
                    DataReport.reportEvent(reportEvent)
                }

                // 延迟 500ms 再保存一次，确保拿到标题和 fav icon
                view?.postDelayed({
                    if (url != null && url != lastSavedUrl) recordHistory(view, url)
                }, 500)

                // 立即记录
                recordHistory(view, url)

                // 自动进入阻断缓存（如有 host）
                val host = android.net.Uri.parse(url).host
                // Pages with a host are handed to checkWebsiteList in a coroutine with their URL
                // and WebView.
                if (host != null && url != null) {
                    lifecycleScope.launch {
                        this@WebActivity.checkWebsiteList(url, host, view)
                    }
                }

            }

            // Subresource failures are ignored; only a main-frame error stops the timeout and
            // chooses a panel.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // 只处理主框架错误
                if (request?.isForMainFrame == true) {
                    // A null error gives code 0, which falls to the else branch and shows the
                    // network panel.
                    val code = error?.errorCode ?: 0
                    loadCompleted = true
                    timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                    when (code) {
                        // Bad or unsupported URLs: deep links that carry a web address are
                        // reopened as that address, and any other such URL shows the access-denied
                        // panel.
                        WebViewClient.ERROR_BAD_URL, WebViewClient.ERROR_UNSUPPORTED_SCHEME -> {
                            var targetUrl = request.url.toString()
                            if (targetUrl.startsWith("bilibili://")) {
                                val extractedUrl = resolveDeepLink(targetUrl)
                                if (extractedUrl != null) {
                                    view?.loadUrl(extractedUrl)
                                    return
                                }
                            }
                            // For this scheme the longest URL found inside the link is loaded;
                            // when none is found, the original link is loaded again.
                            if (targetUrl.startsWith("baiduboxapp://v1/browser/open")) {
                                val picked = UrlExtractor.pickLongestUrl(targetUrl)
                                if (picked != null) targetUrl = picked
                                view?.loadUrl(targetUrl)
                            } else {
                                showError(ErrorType.ACCESS_DENIED, request.url.toString())
                            }
                        }

                        // Lookup, connect, IO and timeout failures show the access-denied panel,
                        // not the network one.
                        WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_IO,
                        WebViewClient.ERROR_TIMEOUT -> {
                            showError(
                                ErrorType.ACCESS_DENIED,
                                request.url.toString()
                            )
                        }

                        else -> {
                            showError(
                                ErrorType.NETWORK,
                                request.url.toString()
                            ) // 其他错误
                        }
                    }
                }
            }

            // Returning true stops the WebView from navigating; false lets it load the URL itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A request without a URL is left to the WebView.
                val url = request?.url?.toString() ?: return false
                Log.d("WebActivity", "shouldOverrideUrlLoading被调用: $url")

                // ✅ 域名拦截
                if (isBlockedUrl(url)) {
                    // The blocked panel replaces the page and the navigation is cancelled by the
                    // true return.
                    showError(ErrorType.BLOCKED, url)
                    binding.urlEditText.setText(pageTitle(url))
                    Log.d("WebActivity","shouldOverrideUrlLoading拦截网址: $url")
                    return true
                }

                // ✅ 外部应用跳转处理
                if (
                    url.startsWith("tmast://")
                    || url.startsWith("weixin://")
                    || url.startsWith("alipay://")
                    || url.startsWith("taobao://")
                    || url.startsWith("intent://")
                    || url.startsWith("bilibili://")
                    || url.startsWith("rmrbapp://")
                    || url.startsWith("baiduboxapp://utils")
                    || url.startsWith("baiduboxapp://v11/appTab/select")
                ) {
                    // Known app schemes never load in the WebView. The user must confirm first,
                    // and only confirm launches another app; the method returns true at once,
                    // before the dialog is answered.
                    try {
                        val dialog = ConfirmDialog(
                            this@WebActivity,
                            title = "跳转提醒",
                            content = "当前网页即将跳转到${onOpenExternalLink(url)}",
                            confirmText = "确定",
                            cancelText = "取消"
                        )

                        dialog.setOnConfirm {
                            try {
                                val intent = (if (url.startsWith("intent://")) {
                                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                                        addCategory(Intent.CATEGORY_BROWSABLE)
                                        component = null
                                        selector = null
                                    }
                                } else {
                                    Intent(Intent.ACTION_VIEW, url.toUri())
                                }).apply {
                                    // NEW_TASK lets the launch also work when the view's context
                                    // is not an activity.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                view?.context?.startActivity(intent)
                            } catch (e: Exception) {
                                // A parse failure or a missing target app both end here as one
                                // toast.
                                ToastHelper.show("未安装可打开此链接的应用")
                            }
                        }

                        dialog.setOnCancel {
                            // Declining a jump counts as one intercepted ad in WebFilterPrefs.
                            WebFilterPrefs.instance.addAdInterceptCount(1)
                            dialog.dismiss()
                        }
                        dialog.show()

                    } catch (e: Exception) {
                        // If the dialog itself fails, a toast is shown for every scheme except the
                        // one that is handled silently.
                        if (!url.startsWith("bilibili://")) {
                            ToastHelper.show("未安装可打开此链接的应用")
                        }
                    }
                    return true
                } else if (url.startsWith("baiduboxapp://v1/browser/open")) {
                    // Loads the longest URL embedded in the link, or the link itself when none is
                    // found, and keeps the WebView from handling the original.
                    val targetUrl = UrlExtractor.pickLongestUrl(url) ?: url

                    Log.d("WebActivity", "实际Url = $targetUrl")
                    view?.loadUrl(targetUrl)
                    return true
                }

                // ✅ 普通网页正常加载
                return false
            }

            // Empty-body responses block single resources while the page itself keeps loading.
            // Requests pass through unchanged when they have no URL, when filtering is off, or
            // when the URL is whitelisted, in that order.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                val requestUrl = request?.url?.toString() ?: return super.shouldInterceptRequest(
                    view,
                    request
                )

                // 过滤未启用
                if (!WebFilterPrefs.instance.isFilterEnabled()) {
                    return super.shouldInterceptRequest(view, request)
                }

                // 白名单通行
                if (WhiteListFilter.isInUrlWhiteList(requestUrl)) {
                    return super.shouldInterceptRequest(view, request)
                }

                // 命中规则 → 拦截
                val rule = WhiteListFilter.rules
                // The rule is matched against initialUrl, so the page context stays the launch URL
                // even after the user has navigated elsewhere.
                if (rule.matchesHostRule(requestUrl, initialUrl)) {
                    DebugLogger.info("命中白名单 URL=$requestUrl")
                    // Each blocked resource adds one to the filter counter before the empty
                    // response is returned.
                    WebFilterPrefs.instance.addFilterCount(1)
                    return WebResourceResponse(
                        "text/plain",
                        "utf-8",
                        ByteArrayInputStream(ByteArray(0))
                    )
                }

                // 默认正常走
                return super.shouldInterceptRequest(view, request)
            }

            // 从深度链接中提取 open_app_url 指向的网页地址
            private fun resolveDeepLink(deepLink: String): String? {
                // Tries the parsed open_app_url query parameter first; a parse error, or a missing
                // or empty parameter, falls back to a regex over the raw string.
                try {
                    val uri = deepLink.toUri()
                    val realUrl = uri.getQueryParameter("open_app_url")
                    if (!realUrl.isNullOrEmpty()) return URLDecoder.decode(realUrl, "UTF-8")
                } catch (e: Exception) {
                    return extractOpenAppUrl(deepLink)
                }
                return extractOpenAppUrl(deepLink)
            }

            private fun extractOpenAppUrl(deepLink: String): String? {
                val regex = "open_app_url=([^&]+)".toRegex()
                val matchResult = regex.find(deepLink)
                return matchResult?.groupValues?.get(1)?.let {
                    URLDecoder.decode(it, "UTF-8")
                }
            }
        }


        // Handles progress, title, icon, file pickers, media permissions and geolocation for
        // pages.
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                Log.d("WebActivity", "onProgressChanged: $newProgress")
                // At 100 the address text is refreshed once more, since the page may have changed
                // after onPageStarted.
                if (newProgress == 100) {
                    binding.urlEditText.setText(pageTitle(view?.url))
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The action bar, if one exists, shows the page title.
                supportActionBar?.title = title
            }

            override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                super.onReceivedIcon(view, icon)
                // 简单保存 favicon 到本地文件，返回本地绝对路径
                icon?.let {
                    // Each icon is written to a new timestamped file, and the path replaces any
                    // earlier one for this page.
                    faviconPath = saveFavicon(it, this@WebActivity)
                    Log.d("WebActivity", "收到图标: $faviconPath")

                    // 若页面已经加载完成，补一次保存（覆盖无图标记录）
                    if (pageLoaded) {
                        val url = view?.url
                        // Runs only when the page has finished but its URL is not yet recorded,
                        // for example while the earlier attempt still waits on its favicon script.
                        // This save then uses the file just written.
                        if (url != null && !isSpecialScheme(url) && url != lastSavedUrl) {
                            val title = view?.title?.takeIf { it.isNotBlank() && it != url } ?: "无标题"
                            recordHistory(view, url)
                            lastSavedUrl = url
                        }
                    }
                }
            }

            // Returning true means the callback must be answered later; onActivityResult does
            // that, with null on cancel.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                openFileChooser(filePathCallback)
                return true
            }


            // Only video and audio capture are handled, and any other resource type is left out of
            // the grant. If a runtime permission is missing, the whole request waits for the
            // system dialog. With nothing grantable it is denied; otherwise the user is asked
            // in-app. For example, with camera granted but no microphone, RECORD_AUDIO is
            // requested and video is granted when the result comes back.
            override fun onPermissionRequest(request: PermissionRequest?) {
                request?.let { permissionRequest ->
                    val resources = permissionRequest.resources
                    val permissionsToRequest = ArrayList<String>()
                    val permissionsToGrant = ArrayList<String>()

                    for (resource in resources) {
                        when (resource) {
                            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                                if (hasCameraPermission()) {
                                    permissionsToGrant.add(resource)
                                } else {
                                    permissionsToRequest.add(Manifest.permission.CAMERA)
                                }
                            }
                            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                                if (hasAudioPermission()) {
                                    permissionsToGrant.add(resource)
                                } else {
                                    permissionsToRequest.add(Manifest.permission.RECORD_AUDIO)
                                }
                            }
                        }
                    }

                    if (permissionsToRequest.isNotEmpty()) {
                        pendingPermissionRequest = permissionRequest
                        requestPermissions(
                            permissionsToRequest.toTypedArray(),
                            PERMISSION_REQUEST_CODE
                        )
                    } else if (permissionsToGrant.isEmpty()) {
                        permissionRequest.deny()
                    } else {
                        askUser("权限请求", "${permissionRequest.origin} 请求使用摄像头或麦克风") { allowed ->
                            if (allowed) permissionRequest.grant(permissionsToGrant.toTypedArray()) else permissionRequest.deny()
                        }
                    }
                }
            }

            // With location already granted, the user is asked in-app. Otherwise the system
            // dialog's answer is passed on directly. retain is false, so the origin is asked again
            // next time.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                if (hasLocationPermission()) {
                    // 已经授权，询问用户后允许
                    askUser("位置请求", "${origin.orEmpty()} 请求获取您的位置") { allowed ->
                        callback?.invoke(origin, allowed, false)
                    }
                } else {
                    // 没有授权，请求权限
                    requestLocationPermission { granted ->
                        callback?.invoke(origin, granted, false)
                    }
                }
            }
        }

        // 设置下载监听器
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            // Downloads are queued through DownloadProxy, with the file name guessed from the URL,
            // Content-Disposition and MIME type.
            val downloadProxy =
                DownloadProxy.getInstance(this)
            downloadProxy.enqueueDownload(this, url, fileName, contentLength)
        }
    }

    /**
     * Runtime microphone permission, checked both before asking and again when the result arrives.
     */
    private fun hasAudioPermission(): Boolean {
        return checkSelfPermission(
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks the user whether a page may use a device resource; [answer] gets the choice, and false
     * when the dialog is closed by back or a touch outside, so the page always gets an answer.
     */
    private fun askUser(title: String, content: String, answer: (Boolean) -> Unit) {
        val dialog = ConfirmDialog(this, title = title, content = content, confirmText = "允许", cancelText = "拒绝")
        dialog.setOnConfirm { answer(true) }
        dialog.setOnCancel {
            answer(false)
            dialog.dismiss()
        }
        // dismiss() in the cancel-button path does not fire this listener, because only cancel()
        // does, so the page still gets a single false.
        dialog.setOnCancelListener { answer(false) }
        dialog.show()
    }

    /**
     * Only fine location is checked here, although both fine and coarse are requested.
     */
    private fun hasLocationPermission(): Boolean {
        return checkSelfPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** 页面加载完成后记录历史 */
    private fun recordHistory(webView: WebView?, url: String?) {
        // 1. 基础校验：URL不能为空、不是特殊协议、不是重复URL
        if (url == null || isSpecialScheme(url) || url == lastSavedUrl) {
            // Empty URLs, about/file/javascript/data URLs and the URL saved last are never
            // recorded.
            return
        }

        // 2. 检查登录状态和同步开关状态
        val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loggedInKey(), false)
        val syncEnabled = MMKV.defaultMMKV().getBoolean("history_sync_enabled", false)

        // 3. 获取页面标题（处理空标题的情况）
        val title = webView?.title?.takeIf { it.isNotBlank() && it != url } ?: "无标题"

        // 4. 根据登录状态和同步开关选择保存策略
        if (isLoggedIn && syncEnabled) {
            // 已登录且开启同步：保存到API
            if (webView != null) {
                evaluateFavicon(webView) { favIcon ->
                    val finalFavIcon = if (favIcon.isNullOrEmpty()) getDefaultFaviconUrl(url) else favIcon

                    historyViewModel.addWebHistoryToApi(
                        title = title,
                        url = url,
                        faviconUrl = finalFavIcon
                    )
                    Log.d("WebActivity", "保存历史到API（网络图标URL）: $url, favicon: $finalFavIcon")

                    lastSavedUrl = url
                }
            } else {
                // 无WebView时的默认处理
                historyViewModel.addWebHistoryToApi(
                    title = title,
                    url = url,
                    faviconUrl = null
                )
                Log.d("WebActivity", "保存历史到API（无图标）: $url")
                lastSavedUrl = url
            }
        } else {

            // 优先使用本地已存储的图标路径
            if (faviconPath != null) {
                // A favicon file already saved by onReceivedIcon is used directly, with no script
                // run and no download.
                historyViewModel.addHistory(
                    title = title,
                    url = url,
                    faviconUrl = faviconPath
                )
                Log.d("WebActivity", "保存历史到本地数据库（使用本地图标）: $url")

                lastSavedUrl = url
                return
            }

            // 尝试通过WebView动态获取图标
            if (webView != null) {
                // When the script gives a URL, the icon is downloaded on IO and saved at 64×64.
                // The record is then written on the main thread with that path, or null if the
                // download failed, and the title is read again because it may have arrived in the
                // meantime.
                evaluateFavicon(webView) { favIcon ->
                    if (favIcon != null) {
                        // 异步下载网络图标并保存到本地
                        downloadAndSaveFavicon(favIcon) { savedPath ->
                            historyViewModel.addHistory(
                                title = webView.title?.takeIf { it.isNotBlank() && it != url } ?: title,
                                url = url,
                                faviconUrl = savedPath // 本地路径（可能为null）
                            )
                            Log.d("WebActivity", "保存历史到本地数据库（下载图标）: $url")

                            lastSavedUrl = url
                        }
                    } else {
                        // 无网络图标，直接保存
                        historyViewModel.addHistory(
                            title = title,
                            url = url,
                            faviconUrl = null
                        )
                        Log.d("WebActivity", "保存历史到本地数据库（无图标）: $url")

                        lastSavedUrl = url
                    }
                }
            }
        }
    }

    /** 通过 JS 获取网页图标地址，取不到时回调 null */
    private fun evaluateFavicon(webView: WebView, callback: (String?) -> Unit) {
        webView.evaluateJavascript(
            """
            (function() {
                var link = document.querySelector("link[rel*='icon']");
                if (link) {
                    return link.href;
                }
                return window.location.origin + '/favicon.ico';
            })();
            """.trimIndent()
        ) { result ->
            val favIcon = result?.trim('"')
            if (!favIcon.isNullOrEmpty() && favIcon != "null") {
                callback(favIcon)
            } else {
                callback(null)
            }
        }
    }

    /** 将图标缩放为 64x64 后保存到本地，返回文件绝对路径 */
    private fun saveFavicon(bitmap: Bitmap, context: Context): String? {
        // Scales to 64×64 with filtering and writes a PNG under a timestamp name in filesDir. The
        // quality value does not affect lossless PNG. Any failure is logged and gives null, so
        // callers save the record without an icon.
        return try {
            val scaled = Bitmap.createScaledBitmap(bitmap, 64, 64, true)
            val fileName = "favicon_${System.currentTimeMillis()}.png"
            val file = File(context.filesDir, fileName)
            val stream = FileOutputStream(file)
            scaled.compress(Bitmap.CompressFormat.PNG, 80, stream)
            stream.flush()
            stream.close()
            scaled.recycle()
            file.absolutePath
        } catch (e: Exception) {
            Log.e("WebActivity", "保存图标失败", e)
            null
        }
    }

    /** 异步下载网络图标并保存到本地 */
    private fun downloadAndSaveFavicon(
        faviconUrl: String,
        callback: (String?) -> Unit
    ) {
        // 在IO线程执行下载操作
        lifecycleScope.launch(Dispatchers.IO) {
            // The blocking network read happens on the IO dispatcher, away from the main thread.
            downloadAndSaveFaviconWork(
                faviconUrl = faviconUrl,
                context = this@WebActivity,
                callback = callback
            )
        }
    }

    /** 在当前线程下载图标并保存到本地，在主线程回调本地路径（失败时为 null） */
    private suspend fun downloadAndSaveFaviconWork(
        faviconUrl: String,
        context: Context,
        callback: (String?) -> Unit
    ) {
        // Network errors, decode errors and a decode that returns null all give a null path.
        val path = try {
            val bitmap = java.net.URL(faviconUrl).openStream().use { android.graphics.BitmapFactory.decodeStream(it) }
            bitmap?.let { saveFavicon(it, context) }
        } catch (e: Exception) {
            Log.e("WebActivity", "下载图标失败", e)
            null
        }
        // The callback always runs on the main thread, so it may use views and historyViewModel.
        kotlinx.coroutines.withContext(Dispatchers.Main) { callback(path) }
    }

    // 根据页面地址拼出默认的 favicon 地址
    private fun getDefaultFaviconUrl(pageUrl: String): String? {
        return try {
            val uri = pageUrl.toUri()
            "${uri.scheme}://${uri.host}/favicon.ico"
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Falls back to the launch URL before the WebView has loaded anything.
     */
    val currentUrl: String
        get() = binding.webView.url ?: initialUrl

    /**
     * Falls back to a fixed placeholder when the page has no title yet.
     */
    val webTitle: String
        get() = binding.webView.title ?: "无标题"

    fun reload() {
        binding.webView.reload()
    }

    /**
     * Sends the title and the URL as two lines of plain text through the system chooser, with a
     * placeholder title when none exists.
     */
    fun share() {
        val text = "${binding.webView.title ?: "无标题网页"}\n$currentUrl"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, "分享网页"))
    }

    /**
     * Explicit modes flip between LIGHT and DARK. FOLLOW_SYSTEM flips to the opposite of what is
     * shown now, so with the system in dark it becomes LIGHT. recreate rebuilds the activity so
     * its views and WebView settings start over under the new mode.
     */
    fun toggleThemeMode() {
        val newMode = when (ThemeManager.loadThemeMode()) {
            ThemeManager.ThemeMode.FOLLOW_SYSTEM ->
                if (isDarkMode()) ThemeManager.ThemeMode.LIGHT else ThemeManager.ThemeMode.DARK
            ThemeManager.ThemeMode.LIGHT -> ThemeManager.ThemeMode.DARK
            ThemeManager.ThemeMode.DARK -> ThemeManager.ThemeMode.LIGHT
        }
        ThemeManager.applyTheme(newMode)
        recreate()
    }

    /**
     * Reads the night bits of the current configuration, the same state FOLLOW_SYSTEM would show.
     */
    private fun isDarkMode(): Boolean {
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Hands the sheet the current URL, title and saved favicon path; the path may be null.
     */
    private fun openMoreSheet() {
        MoreBottomSheetFragment.showWebSheet(
            this,
            webUrl = currentUrl,
            webTitle = webTitle,
            webFaviconUrl = faviconPath
        )
    }

    /**
     * Stores the callback until onActivityResult and offers a chooser over any openable file type.
     */
    private fun openFileChooser(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*" // 支持所有文件类型
        startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE)
    }

    /**
     * The callback is stored after the request call; the result always arrives later on the main
     * thread, so it is found in place.
     */
    private fun requestLocationPermission(callback: (Boolean) -> Unit) {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            LOCATION_PERMISSION_REQUEST_CODE
        )
        locationPermissionCallback = callback
    }

    /**
     * Cancel or missing data gives null, which the WebView treats as cancelled. The callback is
     * cleared so it is answered only once, and only the first picked Uri is returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            var results: Array<Uri>? = null

            if (data != null && resultCode == RESULT_OK) {
                results = arrayOf(data.data!!)
            }

            filePathCallback?.onReceiveValue(results)
            filePathCallback = null
        }
    }

    /**
     * The pending timeout is removed so it cannot run after teardown. The WebView is detached from
     * its parent before it is stopped and destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        // 先从父容器移除
        (binding.webView.parent as? ViewGroup)?.removeView(binding.webView)
        // 停止加载并清理 WebView
        binding.webView.stopLoading()
        binding.webView.removeAllViews()
        binding.webView.destroy()
    }


    /**
     * Runs when this activity is reused for a new launch. A VIEW URI is used first, then the URL
     * extra, and an empty extra leaves the current page alone. uuid and source keep their
     * first-launch values.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this new launch.
        setIntent(intent)

        // 处理新的启动请求
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            val url = intent.data.toString()
            if (isBlockedUrl(url)) {
                showError(ErrorType.BLOCKED, url)
                binding.urlEditText.setText(pageTitle(url))
                Log.e("WebActivity", "新Intent URL被拦截: $url")
            } else {
                loadUrl(url)
            }
        } else {
            val newUrl = intent.getStringExtra("URL")
            if (!newUrl.isNullOrEmpty()) {
                if (isBlockedUrl(newUrl)) {
                    showError(ErrorType.BLOCKED, newUrl)
                    binding.urlEditText.setText(pageTitle(initialUrl))
                    Log.e("WebActivity", "新Intent URL被拦截: $newUrl")
                } else {
                    loadUrl(newUrl)
                }
            }
        }
    }

    /**
     * A VIEW URI takes priority over the URL extra. Blocked URLs show the panel and return without
     * reaching loadUrl.
     */
    private fun handleLaunchIntent() {
        // 1) 来自 ACTION_VIEW
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            val url = intent.data.toString()
            if (isBlockedUrl(url)) {
                showError(ErrorType.BLOCKED, url)
                binding.urlEditText.setText(pageTitle(url))
                Log.e("WebActivity", "初始URL被拦截: $url")
                return
            }
            loadUrl(url)
            return
        }

        // 2) 自定义 Intent 传入
        intentId = intent.getIntExtra("id", 0)
        // An empty extra loads nothing, so the activity opens with a blank WebView.
        initialUrl = intent.getStringExtra("URL") ?: ""
        if (initialUrl.isNotEmpty()) {
            if (isBlockedUrl(initialUrl)) {
                showError(ErrorType.BLOCKED, initialUrl)
                binding.urlEditText.setText(pageTitle(initialUrl))
                Log.e("WebActivity", "初始URL被拦截: $initialUrl")
                return
            }
            loadUrl(initialUrl)
        }
    }

    private var counter = 1

    /**
     * WebView.onPause pauses the page's timers and media, and the current load is stopped along
     * with it.
     */
    override fun onPause() {
        super.onPause()
        // ✅ 暂停 WebView 的定时器与媒体
        binding.webView.onPause()
        binding.webView.stopLoading()
    }

    /**
     * Resumes what onPause paused; a load stopped in onPause is not restarted here.
     */
    override fun onResume() {
        super.onResume()
        // 恢复 WebView
        binding.webView.onResume()
    }

    companion object {
        /**
         * The "search" SOURCE turns on per-page reports in onPageFinished, with this uuid
         * attached.
         */
        fun startFromSearch(context: Context, url: String, uuid: String) {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("URL", url)
                putExtra("UUID", uuid)
                putExtra("SOURCE", "search") // 标记来自搜索页
            }
            context.startActivity(intent)
        }

        /**
         * Without SOURCE or UUID, onPageFinished sends no report.
         */
        fun startWithUrl(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("URL", url)
                // 不添加SOURCE标记，表示来自普通启动
            }
            context.startActivity(intent)
        }
    }


    /**
     * Chooses which panel showError reveals: BLOCKED the first, NETWORK the second, ACCESS_DENIED
     * the third.
     */
    enum class ErrorType {
        BLOCKED,        // 黑名单拦截
        NETWORK,        // 网络错误
        ACCESS_DENIED   // 访问受限（如DNS解析失败、连接失败等）
    }

    /**
     * The only place that makes the WebView visible again after showError; onPageStarted and the
     * reload buttons call it.
     */
    private fun resetErrorViews() {
        binding.errorLayout1.visibility = View.GONE
        binding.errorLayout2.root.visibility = View.GONE
        binding.errorLayout3.root.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
    }

    /**
     * Builds the history view model through the factory, then installs BrowserDownloadListener on
     * the WebView.
     */
    private fun initViewModel() {
        val factory = ViewModelFactory(this)
        historyViewModel = ViewModelProvider(
            this,
            factory
        )[HistoryViewModel::class.java]

        downloadListener = BrowserDownloadListener(this)
        binding.webView.setDownloadListener(downloadListener)
    }



    /**
     * URLs with these prefixes are never recorded in history; "about:blank" is one example.
     */
    private fun isSpecialScheme(url: String): Boolean {
        return url.startsWith("about:") ||
                url.startsWith("file:") ||
                url.startsWith("javascript:") ||
                url.startsWith("data:")
    }




    /**
     * Location uses only the first result, which is fine location, and answers the stored callback
     * once. Media builds the grant set from resources already allowed plus those granted now. For
     * example, if a page asks for video and audio, the camera was already granted and the
     * microphone is granted now, the set is {video, audio}. This path grants without the in-app
     * askUser step.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            locationPermissionCallback?.invoke(granted)
            locationPermissionCallback = null
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            pendingPermissionRequest?.let { request ->
                val grantedResources = LinkedHashSet<String>()
                // Re-checks current permission state, so resources allowed before the dialog are
                // kept.
                request.resources.filterTo(grantedResources) {
                    (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE && hasCameraPermission()) ||
                            (it == PermissionRequest.RESOURCE_AUDIO_CAPTURE && hasAudioPermission())
                }

                // permissions and grantResults are parallel arrays, so the same index refers to
                // one permission.
                permissions.forEachIndexed { index, permission ->
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        when (permission) {
                            Manifest.permission.CAMERA -> {
                                grantedResources.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                            }
                            Manifest.permission.RECORD_AUDIO -> {
                                grantedResources.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                            }
                        }
                    }
                }

                // If any resource ends up allowed, a partial grant is sent; the page is denied
                // only when none is allowed.
                if (grantedResources.isNotEmpty()) {
                    request.grant(grantedResources.toTypedArray())
                } else {
                    request.deny()
                }

                pendingPermissionRequest = null
            }
        }
    }

    private fun pageTitle(webUrl: String?, localText :String? = null)
    = binding.webView.title.orEmpty()
}
