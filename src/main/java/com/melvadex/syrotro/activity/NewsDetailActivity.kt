/*
 * Shows one article as a single scrolling page: the article loads in a bridged WebView inside a
 * NestedScrollView, and a paged comment list sits below it. initData reads the intent extras and
 * picks the article URL. The URL is the passed link, or a base URL plus the article id, or one
 * built from a config fetched from the server. initData then wires the WebView and comment list
 * and requests the first comment page. When a page finishes loading, the WebView is measured
 * several times through measureArticleHeight and applyHeight, so the outer view does all the
 * scrolling. Scroll events drive the toolbar title, the comment header, and the highest reading
 * progress, which onDestroy reports. A theme toggle carries the measured height across recreate()
 * through the saved-state bundle.
 */
package com.melvadex.syrotro.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebSettings
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.report.CommentReportActivity
import com.melvadex.syrotro.biz.video.adapter.UnifiedCommentAdapter
import com.melvadex.syrotro.biz.video.comment.CommentActionBottomSheet
import com.melvadex.syrotro.biz.video.comment.CommentInputBottomSheet
import com.melvadex.syrotro.biz.video.preview.CommentImagePreviewActivity
import com.melvadex.syrotro.common.download.DownloadProxy
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.data.ArticleRead
import com.melvadex.syrotro.data.video.CommentDisplayItem
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.databinding.ActivityNewsDetailBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.dialog.MoreBottomSheetFragment
import com.melvadex.syrotro.fragment.WebViewFragment
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.FontScaleManager
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.CommentViewModel
import app.event.NewsCommentEvent
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import event.FontScaleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.melvadex.syrotro.biz.video.profile.UserProfileClickListener
import com.melvadex.syrotro.biz.video.profile.UserProfileNavigator
import wendu.dsbridge.DWebView
import wendu.dsbridge.OnReturnValue

/**
 * 文章详情页
 * 功能：WebView加载文章、评论列表、收藏/分享
 */
class NewsDetailActivity : BaseActivity<ActivityNewsDetailBinding>() {

    // ===== WebView 高度相关 =====
    private var webViewHeight = 0
    /**
     * Pixel height last written to the WebView's layout params. applyHeight ignores new heights
     * within 50px of this value.
     */
    private var lastAppliedHeight = 0
    /**
     * Holds a CSS-unit height copied from webViewHeight in onThemeToggle. onPageFinished applies
     * it directly after recreation.
     */
    private var savedWebViewHeight = 0  // 保存的高度（用于主题切换重建后恢复）
    /**
     * Set only by onThemeToggle or by restored state. While true, onSaveInstanceState writes the
     * height keys and the next onPageFinished skips measuring.
     */
    private var isRestoringHeight = false  // 是否正在恢复高度
    
    // ===== 阅读进度相关 =====
    private var maxReadProgress: Int = 0  // 最大阅读进度
    /**
     * Stays 0 until the first non-zero progress is recorded, so reading time starts at the first
     * scroll, not when the screen opens.
     */
    private var readStartTime: Long = 0  // 开始阅读时间（毫秒）

    // ===== 评论列表相关 =====
    private lateinit var commentAdapter: UnifiedCommentAdapter
    /**
     * Not private, and initialised in initData. The comment load, add and delete flows all go
     * through this ViewModel.
     */
    lateinit var commentViewModel: CommentViewModel
    /**
     * Made non-null by initData, which defaults it to "". Checks elsewhere against null therefore
     * only matter before initData runs.
     */
    private var newsId: String? = null
    private var newsTitle: String? = null
    private var newsUrl: String? = null
    private var newsImageUrl: String? = null
    private var authorName: String? = null
    private var authorId: Long? = null  // 作者ID（无作者时为null）
    
    // 评论数据列表（存储所有加载的评论）
    val commentList = mutableListOf<VideoComment>()
    // 评论显示项列表（用于RecyclerView显示，包含回复等不同类型）
    private val displayItems = mutableListOf<CommentDisplayItem>()
    
    // 分页加载标识
    var commentCursor: Long = 0
    /**
     * Guards loadCommentData against overlapping page requests. It is set to true when a request
     * coroutine starts.
     */
    var isLoadingComments = false
    /**
     * loadCommentData does nothing once this is false. onReload sets it back to true.
     */
    var hasMoreComments = true
    private val pageSize = 3
    
    // 评论数量（从外部传递过来）
    var commentCount = 0

    /**
     * The scroll position last accepted by handleScrollChange. Scroll direction and the movement
     * threshold are both measured against it, so small moves add up until they pass the threshold.
     */
    private var lastScrollY = 0

    // ===== 生命周期 ======
    override fun initBinding(): ActivityNewsDetailBinding {
        // Inflates the view binding that every other method reaches through the binding property.
        return ActivityNewsDetailBinding.inflate(layoutInflater)
    }

    /**
     * Makes the system bars transparent and uses dark status-bar icons only outside night mode.
     * fitsSystemWindows pads the content and fills the status-bar area with the article top
     * colour.
     */
    override fun initImmersionBar() {
        // 文章详情使用 news_top_bg_color 作为顶部背景
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(true, R.color.news_top_bg_color)
            .init()
    }

    /**
     * The values come only from a bundle written by onSaveInstanceState while a theme toggle was
     * pending. On a fresh start, or when the keys are absent, they stay at 0 and false and the
     * page is measured normally.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate() 之前恢复数据（这样 initData() 才能使用）
        savedInstanceState?.let {
            // 恢复 WebView 高度相关数据
            savedWebViewHeight = it.getInt(KEY_SAVED_WEBVIEW_HEIGHT, 0)
            isRestoringHeight = it.getBoolean(KEY_IS_RECREATED, false)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters here. newsUrl must be resolved before setupWebView, because that method loads
     * newsUrl at its end. setupCommentList must run before loadCommentData, because commentAdapter
     * is lateinit and rebuildDisplayItems reads it.
     */
    override fun initData() {
        // 注册 EventBus
        EventBus.getDefault().register(this)

        // 设置 Window Insets
        setupWindowInsets()
        // 设置标题栏（透明占位，只显示标题）
        setupToolbar()
        // 设置滚动监听
        setupScrollListener()

        // 获取传递的参数
        newsId = intent.getStringExtra(EXTRA_NEWS_ID) ?: ""
        // baseUrl is only used when no explicit link was passed.
        val baseUrl = intent.getStringExtra(EXTRA_BASE_URL)
        val linkUrl = intent.getStringExtra(EXTRA_NEWS_URL)
        // Kept for the more-actions sheet. The title may later be replaced by the page's own title
        // in onReceivedTitle.
        newsImageUrl = intent.getStringExtra(EXTRA_NEWS_IMAGE_URL)
        newsTitle = intent.getStringExtra(EXTRA_NEWS_TITLE)
        authorName = intent.getStringExtra(EXTRA_AUTHOR_NAME)
        // commentCount is only overwritten when the extra exists. start() omits it for a null
        // count, so the field then stays at 0.
        if (intent.hasExtra(EXTRA_COMMENT_COUNT)) {
            commentCount = intent.getIntExtra(EXTRA_COMMENT_COUNT, 0)
        }
        // A zero or negative id means "no author". For example, an extra of 0 leaves authorId
        // null.
        if (intent.hasExtra(EXTRA_AUTHOR_ID)) {
            val id = intent.getLongExtra(EXTRA_AUTHOR_ID, 0L)
            authorId = if (id > 0) id else null
        }

        // 初始化评论ViewModel
        commentViewModel = ViewModelProvider(this).get(CommentViewModel::class.java).apply {
            init(this@NewsDetailActivity)
        }

        // 如果没有 link，需要从 baseUrl 构建 newsUrl
        if (!linkUrl.isNullOrBlank()) {
            newsUrl = linkUrl
        } else if (!baseUrl.isNullOrBlank()) {
            if (!newsId.isNullOrBlank()) {
                newsUrl = buildArticleUrl(baseUrl, newsId ?: "")
            }
        }

        // 设置 WebView
        setupWebView()

        // 如果没有 URL，需要异步获取文章内容URL配置
        if (newsUrl.isNullOrBlank()) {
            // Still blank means there was no link and either no base URL or no id. The WebView
            // client is already installed at this point, so the URL loaded later by the async
            // fetch gets the same handling.
            loadArticleContentUrl()
        }

        // 设置评论列表
        setupCommentList()
        // 设置评论操作栏
        setupCommentActions()
        // 加载评论数据
        loadCommentData()
    }

    /**
     * The read report runs first, while newsId and the progress fields are still intact. The
     * WebView is then blanked, its history cleared and destroyed after super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        reportArticleRead()
        super.onDestroy()
        // 释放 WebView 资源
        binding.webView.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            destroy()
        }
    }

    /**
     * 字体大小变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFontScaleEvent(event: FontScaleEvent) {
        // Converts the font level into a percentage and applies it live, so an open article
        // re-renders without reloading.
        val textZoom = FontScaleManager.getScalePercent(event.level)
        binding.webView.settings.textZoom = textZoom
    }

    // ===== 状态保存与恢复 =====
    
    override fun onSaveInstanceState(outState: Bundle) {
        // The height keys are written only when a theme toggle marked restoration. Any other
        // recreation starts with height 0 and measures the page again.
        super.onSaveInstanceState(outState)
        // 保存 WebView 高度相关数据（在主题切换重建前保存）
        if (isRestoringHeight) {
            outState.putInt(KEY_SAVED_WEBVIEW_HEIGHT, savedWebViewHeight)
            outState.putBoolean(KEY_IS_RECREATED, isRestoringHeight)
        }
    }

    // ===== 事件监听 =====
    /**
     * 设置标题栏
     */
    private fun setupToolbar() {
        // 始终显示标题栏，使用透明占位
        binding.titleContainer.visibility = View.VISIBLE
        // 初始时标题为空，滚动到一定高度后显示标题
        binding.titleText.text = ""

        // The back arrow just finishes the activity through onBackClick.
        binding.ivBack.setOnClickListener { onBackClick(this, it) }
        
        // 更多按钮点击 - 显示更多操作弹窗
        binding.ivMore.setOnClickListener {
            onMoreButtonClick(this, it)
        }
    }

    /**
     * Suppresses the lint warning for enabling JavaScript, which the page bridge and the height
     * measurement both need.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Scrollbars and overscroll are turned off because the WebView is sized to its full
        // content and the outer NestedScrollView does the scrolling.
        binding.webView.apply {
            // 关闭默认滚动条
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            
            // WebView 自身滚动监听（空实现）
            setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onWebViewScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
            
            // 获取版本号用于 User-Agent
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Falls back to a fixed version string when the package reports none. The value is
            // appended to the User-Agent below.
            val versionName = packageInfo.versionName ?: "1.0.0"
            
            // Zoom is fully disabled so that page scale stays predictable for the CSS-to-pixel
            // conversion in applyHeight.
            settings.let { ws ->
                ws.javaScriptEnabled = true
                ws.domStorageEnabled = true
                ws.loadWithOverviewMode = true
                ws.useWideViewPort = true
                ws.setSupportZoom(false)
                ws.builtInZoomControls = false
                ws.displayZoomControls = false
                // 兼容模式：允许图片等被动混合内容，阻止不安全脚本
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
                
                // 默认缓存策略
                ws.cacheMode = WebSettings.LOAD_DEFAULT
                // 设置 User-Agent
                ws.userAgentString = "${ws.userAgentString} " +
                        "NewsApp/1.0 LightYear/$versionName"
                
                // 应用字体大小
                ws.textZoom = FontScaleManager.getScalePercent()
            }

            // 初始化 JsApi
            val jsApi = WebViewFragment.JsApi()
            // Reuses the bridge object from WebViewFragment, giving it this activity and the
            // WebView. It is registered below without a namespace.
            jsApi.setActivity(this@NewsDetailActivity)
            jsApi.setWebView(binding.webView)

            // 注册 JavaScript 桥接
            addJavascriptObject(jsApi, null)

            // 初始状态：隐藏 WebView 内容
            binding.contentLayout.visibility = View.INVISIBLE
            
            // Each client instance keeps two flags. isPageLoaded stops one load from starting the
            // measurement sequence twice. isShowingErrorPage stops the error page's own finish
            // event from starting it.
            webViewClient = object : WebViewClient() {
                private var isPageLoaded = false
                private var isShowingErrorPage = false
                
                // Every navigation shows the spinner and re-arms height detection. The error flag
                // survives only while the error asset itself is loading.
                override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                    super.onPageStarted(view, url, bitmap)
                    // 页面开始加载时显示 loading
                    binding.progressBar.visibility = View.VISIBLE
                    // 重置页面加载状态标志，允许重新进行高度检测
                    isPageLoaded = false
                    // 如果不是错误页面，重置错误页面标志
                    if (!url.contains("error_page.html")) {
                        isShowingErrorPage = false
                    }
                }
                
                // Only the current article stays in this WebView; every other link opens in
                // WebActivity. When newsId is empty, contains("") is true, so any URL containing
                // article-detail stays here.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    DebugLogger.debugWithTag(TAG, "shouldOverrideUrlLoading: $url")
                    // Returning false lets the WebView handle a null URL itself.
                    if (url == null) return false
                    // 当前文章详情页在本 WebView 中加载，其余链接交给 WebActivity
                    if (url.contains("article-detail") && url.contains(newsId ?: "")) {
                        return false
                    }
                    // The target URL goes in the "URL" extra. Returning true stops this WebView
                    // from navigating away from the article.
                    val intent = Intent(this@NewsDetailActivity, WebActivity::class.java).apply {
                        putExtra("URL", url)
                    }
                    startActivity(intent)
                    return true
                }
                
                // HTTP error statuses are only logged. Unlike network errors, they never switch to
                // the error page.
                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    val url = request?.url
                    val statusCode = errorResponse?.statusCode
                    val isForMainFrame = request?.isForMainFrame
                    DebugLogger.debugWithTag(TAG, "onReceivedHttpError url: $url statusCode: $statusCode isForMainFrame: $isForMainFrame")
                    super.onReceivedHttpError(view, request, errorResponse)
                }
                
                // Sub-resource failures such as a broken image are only logged. Only a main-frame
                // failure replaces the page with the local error page.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    val errCode = error?.errorCode
                    val desc = error?.description
                    val isForMainFrame = request?.isForMainFrame
                    Log.d(TAG, "onReceivedError 错误码: $errCode - $desc - [$isForMainFrame]")
                    super.onReceivedError(view, request, error)
                    
                    // 检查是否是主页面的错误
                    if (request?.isForMainFrame == true && view != null) {
                        isShowingErrorPage = true
                        showErrorPage(view)
                    }
                }
                
                // Runs for every finished load, including the error page. The spinner is hidden
                // before any early return.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    DebugLogger.debugWithTag(TAG, "onPageFinished: $url")
                    binding.progressBar.visibility = View.GONE
                    
                    // 如果正在显示错误页面，不触发高度检测
                    if (isShowingErrorPage) {
                        DebugLogger.debugWithTag(TAG, "Error page finished loading, skip height detection")
                        return
                    }
                    
                    // 防止重复触发高度检测
                    if (isPageLoaded) {
                        return
                    }
                    
                    // 主题切换后的高度恢复：WebView加载完成后重新应用高度
                    if (isRestoringHeight && savedWebViewHeight > 0) {
                        // 页面已加载完成，直接应用高度，无需检测
                        if (view != null) {
                            applyHeight(view, savedWebViewHeight, "Saved")
                        }
                        
                        // 重置标志
                        isRestoringHeight = false
                        savedWebViewHeight = 0
                        return
                    }
                    
                    // 文章详情页需要执行高度计算
                    isPageLoaded = true
                    webViewHeight = 0
                    
                    // 使用协程分多次延迟检测高度
                    view?.let { webView ->
                        val delaysMs = listOf(50L, 250L, 500L, 800L, 1500L, 2500L)
                        this@NewsDetailActivity.lifecycleScope.launch {
                            delaysMs.forEachIndexed { index, delayMs ->
                                delay(delayMs)
                                // Attempt numbers are 1-based. measureArticleHeight allows its
                                // script fallback only after attempt 3, and applyHeight treats
                                // attempt 6 of 6 as the last one.
                                val attempt = index + 1
                                measureArticleHeight(webView, attempt, delaysMs.size) { height, method ->
                                    applyHeight(webView, height, method, attempt, delaysMs.size)
                                }
                            }
                        }
                    }
                }
            }

            // 设置 WebChromeClient 以获取页面标题
            webChromeClient = object : WebChromeClient() {
                // The page's title replaces the one from the intent. It is later shown in the
                // toolbar and used for sharing.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    newsTitle = title
                }
            }

            // 设置下载监听器
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                startDownload(this, url, userAgent, contentDisposition, mimetype, contentLength)
            }

            // 加载文章
            newsUrl?.let {
                // When no URL is known yet, loadArticleContentUrl loads it after the config
                // request returns.
                loadArticle(it)
            }
        }
    }
    
    /**
     * 显示错误页面
     */
    private fun showErrorPage(webView: WebView) {
        // Clears the background and loads the bundled error page. The WebView client keeps this
        // load from starting height measurement.
        webView.setBackgroundColor(0)
        webView.loadUrl("file:///android_asset/error_page.html")
        
        // 错误页面固定高度 380dp
        val errorPageHeightPx = (380 * resources.displayMetrics.density).toInt()
        
        // 延迟应用高度，确保 WebView 完成布局
        webView.post {
            // Posted so the fixed height is applied after the current layout pass. 380dp at
            // density 3 gives 1140px.
            applyErrorPageHeight(webView, errorPageHeightPx)
        }
    }
    
    /**
     * 应用错误页面的高度
     */
    private fun applyErrorPageHeight(webView: WebView, heightPx: Int) {
        // 设置 WebView 高度为错误页面的固定高度
        val layoutParams = webView.layoutParams
        // Reassigning the layout params triggers a relayout. lastAppliedHeight is not changed
        // here.
        layoutParams.height = heightPx
        webView.layoutParams = layoutParams
        
        // 显示 WebView 内容
        binding.contentLayout.visibility = View.VISIBLE
        
        DebugLogger.debugWithTag(TAG, "Error page displayed, height: $heightPx")
    }

    /**
     * WebView 滚动监听
     */
    private fun onWebViewScrollChanged(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    }
    
    /**
     * 设置滚动监听
     */
    private fun setupScrollListener() {
        // Scroll distance after which the toolbar shows the title. At density 2.75 this is 412px.
        val toolbarHeight = (150 * resources.displayMetrics.density).toInt()
        // Each scroll event updates the title, rechecks the comment header and records reading
        // progress, in that order.
        binding.nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > toolbarHeight) {
                binding.titleText.text = newsTitle ?: ""
            } else {
                binding.titleText.text = ""
            }
            
            handleScrollChange(binding.nestedScrollView, forceCheck = false)
            
            // 记录阅读进度
            recordReadPercentage(binding.nestedScrollView, scrollY)
        })
    }
    
    /**
     * 处理滚动变化
     * 根据滚动方向检查评论区域的可见性
     */
    private fun handleScrollChange(scrollView: NestedScrollView, forceCheck: Boolean = false) {
        // Movements smaller than 15dp since the last accepted position are ignored (45px at
        // density 3). The exceptions are a forced check, or content that cannot scroll either way.
        val scrollY = scrollView.scrollY
        val scrollDelta = Math.abs(scrollY - lastScrollY)
        val scrollThreshold = (15 * resources.displayMetrics.density).toInt()
        val canScrollDown = scrollView.canScrollVertically(1)
        val canScrollUp = scrollView.canScrollVertically(-1)
        // Content that fits without scrolling counts as scrolling down. This lets
        // checkCommentVisibility reveal the comment header and mark the article fully read.
        val isStuckMode = !canScrollDown && !canScrollUp
        
        if (!forceCheck && !isStuckMode && scrollDelta < scrollThreshold) {
            return
        }
        
        val isScrollingDown = isStuckMode || scrollY > lastScrollY
        val isScrollingUp = !isStuckMode && scrollY < lastScrollY
        
        // Updated only when the threshold check passes, so direction is judged against the last
        // accepted position.
        lastScrollY = scrollY
        
        // 延迟检查，确保布局已经稳定
        binding.commentCountText.post {
            checkCommentVisibility(scrollView, scrollY, isScrollingDown, isScrollingUp)
        }
    }
    
    /**
     * Extra keys shared by start() and initData, and saved-state keys shared by
     * onSaveInstanceState and onCreate.
     */
    companion object {
        private const val TAG = "NewsDetailActivity"
        private const val EXTRA_NEWS_ID = "news_id"
        private const val EXTRA_BASE_URL = "news_baseurl"
        private const val EXTRA_NEWS_URL = "news_url"
        private const val EXTRA_NEWS_IMAGE_URL = "news_imageurl"
        private const val EXTRA_NEWS_TITLE = "news_title"
        private const val EXTRA_AUTHOR_NAME = "author_name"
        private const val EXTRA_COMMENT_COUNT = "comment_count"
        private const val EXTRA_AUTHOR_ID = "author_id"
        /**
         * Both keys are written only while a theme-toggle restore is pending.
         */
        private const val KEY_SAVED_WEBVIEW_HEIGHT = "saved_webview_height"
        private const val KEY_IS_RECREATED = "is_recreated"
        
        /**
         * 启动文章详情页
         * @param context 上下文
         * @param newsId 文章ID
         * @param baseUrl 基础URL（用于构建文章URL）
         * @param newsUrl 文章URL（优先使用）
         * @param newsImageUrl 文章图片URL
         * @param newsTitle 文章标题
         * @param authorName 作者名称
         * @param commentCount 评论数量
         * @param authorId 作者ID（无法解析为数字时不传递）
         */
        fun start(
            context: Context,
            newsId: String?,
            baseUrl: String? = null,
            newsUrl: String? = null,
            newsImageUrl: String?,
            newsTitle: String?,
            authorName: String? = null,
            commentCount: Int? = null,
            authorId: String? = null
        ) {
            // A non-numeric author id string becomes null and is not put in the intent. initData
            // then leaves authorId null.
            val authorIdValue = authorId?.toLongOrNull()
            val intent = Intent(context, NewsDetailActivity::class.java).apply {
                putExtra(EXTRA_NEWS_ID, newsId)
                putExtra(EXTRA_BASE_URL, baseUrl)
                putExtra(EXTRA_NEWS_URL, newsUrl)
                putExtra(EXTRA_NEWS_IMAGE_URL, newsImageUrl)
                putExtra(EXTRA_NEWS_TITLE, newsTitle)
                putExtra(EXTRA_AUTHOR_NAME, authorName)
                // Omitted for a null count, so the receiver's hasExtra check keeps its default of
                // 0.
                if (commentCount != null) {
                    putExtra(EXTRA_COMMENT_COUNT, commentCount)
                }
                if (authorIdValue != null) {
                    putExtra(EXTRA_AUTHOR_ID, authorIdValue)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * URLUtil guesses the file name from the URL, Content-Disposition and MIME type. The download
     * is then queued through DownloadProxy with the reported content length.
     */
    private fun startDownload(
        webView: DWebView,
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        // 猜测文件名
        val filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
        DownloadProxy.getInstance(webView.context)
            .enqueueDownload(webView.context, url!!, filename!!, contentLength)
    }

    // ===== 评论操作相关 =====
    /**
     * 显示评论操作菜单（回复/举报/删除/复制）
     */
    private fun showCommentActions(comment: VideoComment) {
        // 检查是否已登录
        if (!ensureLoggedIn()) {
            return
        }

        // Reply reopens the input in reply mode, report opens the report screen with the comment
        // id, and delete asks for confirmation first.
        val actionBottomSheet = CommentActionBottomSheet.create(comment)

        actionBottomSheet.setActionListener(object : CommentActionBottomSheet.ActionListener {
            override fun onReply(comment: VideoComment) {
                // 回复评论
                showCommentInput(comment, isLike = false)
            }

            override fun onReport(comment: VideoComment) {
                CommentReportActivity.start(this@NewsDetailActivity, comment.id)
            }

            override fun onDelete(comment: VideoComment) {
                showDeleteConfirmDialog(comment)
            }

            override fun onCopy(comment: VideoComment) {
            }
        })
        actionBottomSheet.show(supportFragmentManager, "CommentActionBottomSheet")
    }
    
    /**
     * 显示删除确认对话框
     */
    private fun showDeleteConfirmDialog(comment: VideoComment) {
        // The comment is deleted only when the user confirms.
        ConfirmDialog(
            context = this,
            title = "删除评论",
            content = "确定要删除这条评论吗？",
            confirmText = "删除",
            cancelText = "取消"
        ).apply {
            setOnConfirm {
                deleteComment(comment)
            }
            setOnCancel {
                // 用户取消，什么都不做
            }
            show()
        }
    }
    
    // ===== WebView 高度检测相关方法 =====
    
    /**
     * 测量文章高度
     * 优先调用页面的 getArticleHeight 方法，失败时回退到脚本测量
     */
    fun measureArticleHeight(webView: WebView, attemptNumber: Int, totalAttempts: Int, callback: (Int, String) -> Unit) {
        // Asks the page whether it exposes getArticleHeight. If it does, values over 100 CSS px
        // are accepted and anything else falls back to the script. If not, the script is tried
        // only from attempt 4, so early attempts wait for the page to register the handler. A
        // WebView that is not a DWebView never calls back.
        DebugLogger.debugWithTag(TAG, "=== Attempt #$attemptNumber/$totalAttempts")

        if (webView is DWebView) {
            webView.hasJavascriptMethod("getArticleHeight") { exists ->
                DebugLogger.debugWithTag(TAG, "getArticleHeight【$exists】 #$attemptNumber/$totalAttempts")
                if (exists == true) {
                    webView.callHandler("getArticleHeight", OnReturnValue<Int?> { height ->
                        DebugLogger.debugWithTag(TAG, "getWebViewHeight【$height】 #Method1")
                        // A reading of 100 or less, such as 80, is treated as "not laid out yet"
                        // and measured again by script.
                        if (height != null && height > 100) {
                            callback(height, "Method1")
                        } else {
                            measureHeightByScript(webView, callback)
                        }
                    })
                } else if (attemptNumber > 3) {
                    measureHeightByScript(webView, callback)
                }
            }
        }
    }

    /**
     * 通过脚本读取 #content 元素的高度
     */
    private fun measureHeightByScript(webView: WebView, callback: (Int, String) -> Unit) {
        // Reads the #content element's offsetHeight, then scrollHeight, then 0. evaluateJavascript
        // returns the value as a JSON string, so quotes are stripped and a non-numeric result
        // becomes 0.
        webView.evaluateJavascript(
            "(function() {\n    var contentDiv = document.getElementById('content');\n    return contentDiv.offsetHeight || contentDiv.scrollHeight || 0;\n})();"
        ) { result ->
            try {
                val height = result?.replace("\"", "")?.trim()?.toIntOrNull() ?: 0
                DebugLogger.infoWithTag(TAG, "getWebViewHeight【$height】 #Method2")
                // When the script reading is 100 or less, the last accepted height is reported
                // instead. This is 0 right after onPageFinished, and applyHeight then drops it as
                // an under-50px change if nothing has been applied yet.
                if (height > 100) {
                    callback(height, "Method2")
                } else {
                    callback(webViewHeight, "Method2")
                }
            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "Error in Method2", e)
            }
        }
    }

    /**
     * 将 CSS 高度换算为像素并应用到 WebView
     */
    fun applyHeight(webView: WebView, heightCss: Int, method: String, attemptNumber: Int = 0, totalAttempts: Int = 5) {
        // Converts CSS px to device px using the WebView scale, raised to at least 0.94 × density
        // when it is below 0.95. At density 3, a scale of 0.5 becomes 2.82, so 2000 CSS px gives
        // 5640px.
        var scale = webView.scale
        if (scale < 0.95f) {
            scale = scale.coerceAtLeast(webView.resources.displayMetrics.density * 0.94f)
        }
        // 最后一次检测后重新检查滚动状态和阅读进度
        if (attemptNumber == totalAttempts) {
            binding.nestedScrollView.postDelayed({ checkScrollAndProgress() }, 20L)
        }
        val heightPx = (heightCss * scale).toInt()
        // Caps the height at six screen heights. A 2400px-tall screen caps the WebView at 14400px.
        val finalHeight = Math.min(heightPx, resources.displayMetrics.heightPixels * 6)
        // 高度变化不足 50px 时不重新布局
        if (Math.abs(finalHeight - lastAppliedHeight) < 50) {
            return
        }
        lastAppliedHeight = finalHeight
        // The CSS value is what gets stored, and onThemeToggle saves it for the recreated
        // activity.
        webViewHeight = heightCss
        DebugLogger.debugWithTag(TAG, "[$attemptNumber] - $method: CSS=$heightCss, scale=$scale, px=$heightPx, final=$finalHeight")
        // Posted to the view's queue. The first applied height also reveals the content hidden in
        // setupWebView.
        webView.post {
            val layoutParams = webView.layoutParams
            layoutParams.height = finalHeight
            webView.layoutParams = layoutParams
            binding.contentLayout.visibility = View.VISIBLE
            DebugLogger.debugWithTag(TAG, "✓ Height applied: $finalHeight")
        }
    }

    /**
     * 提交评论到服务器
     */
    private fun submitComment(
        replyCommentId: Long?,
        content: String,
        images: List<String>,
        callback: (Boolean) -> Unit
    ) {
        // A null replyCommentId posts a top-level comment. The result flow goes to
        // NewCommentCollector, which receives the input sheet's callback.
        lifecycleScope.launch {
            commentViewModel.addComment(
                targetId = newsId ?: "",
                parentId = replyCommentId,
                content = content,
                images = images
            ).collect(NewCommentCollector(callback, this@NewsDetailActivity))
        }
    }

    
    /**
     * 处理回复展开按钮点击
     */
    private fun handleReplyExpandAndMore(comment: VideoComment) {
        // Expansion only. updateRepliesExpanded is synchronous, so the coroutine launch adds
        // nothing beyond deferring it.
        lifecycleScope.launch {
            updateRepliesExpanded(comment, true)
        }
    }

    /**
     * 从服务器获取文章内容URL配置
     */
    private fun loadArticleContentUrl() {
        // A successful response builds the URL from the returned link plus the article id. A blank
        // link makes buildArticleUrl return "", which leads to the error page, as does a network
        // error. Loading is only logged.
        lifecycleScope.launch {
            val repository = NetworkRepository.getInstance(this@NewsDetailActivity)
            
            // 调用Repository的方法
            when (val result = repository.getArticleContentUrl()) {
                is NetworkResult.Success -> {
                    // 从 ArticleContentUrl 对象中获取 link 字段
                    val loadUrl = result.data?.link
                    newsUrl = buildArticleUrl(loadUrl, newsId ?: "")
                    
                    // 如果获取到URL，加载文章内容
                    if (!newsUrl.isNullOrBlank()) {
                        // Loaded into the WebView whose client was installed in setupWebView, so
                        // height measurement still runs when it finishes.
                        loadArticle(newsUrl!!)
                    } else {
                        // URL为空时显示错误页面
                        showErrorPage(binding.webView)
                    }
                    
                    DebugLogger.debug("获取文章内容URL配置成功: $loadUrl")
                }
                
                is NetworkResult.Error -> {
                    // 出错时显示错误页面
                    showErrorPage(binding.webView)
                    DebugLogger.debug("获取文章内容URL配置失败: ${result.exception.message}")
                }
                
                is NetworkResult.Loading -> {
                    DebugLogger.debug("获取文章内容URL配置中...")
                }
            }
        }
    }
    
    /**
     * 加载文章内容
     */
    private fun loadArticle(url: String) {
        binding.webView.loadUrl(url)
    }
    
    // ===== 评论列表相关方法 =====
    
    /**
     * 设置评论列表
     */
    private fun setupCommentList() {
        // Tapping a comment opens the input in reply mode with that comment as the target. Expand,
        // collapse and the actions sheet each route to their own handler.
        commentAdapter = UnifiedCommentAdapter(
            onCommentReplyClick = { comment ->
                // 点击评论区域，打开评论对话框
                showCommentInput(comment, isLike = false)
            },
            onReplyExpandClick = { comment ->
                // 点击回复按钮：展开/加载更多回复
                handleReplyExpandAndMore(comment)
            },
            onReplyCollapseClick = { comment ->
                // 点击"收起"按钮：收起回复
                updateRepliesExpanded(comment, false)
            },
            onCommentLongClick = { comment ->
                // 点击"更多"按钮
                showCommentActions(comment)
            },
            onUserProfileClick = object : UserProfileClickListener {
                override fun onUserProfileClick(userId: String) {
                    UserProfileNavigator.open(this@NewsDetailActivity, userId)
                }
            },
            onImageClick = { images, index ->
                // 点击图片，打开预览
                openImagePreview(images, index)
            }
        )
        // A standard vertical list backed by the snapshots that rebuildDisplayItems submits.
        binding.commentList.apply {
            layoutManager = LinearLayoutManager(this@NewsDetailActivity)
            adapter = commentAdapter
            
            // 添加滚动监听，检测是否滚动到底部
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Loads the next page only while scrolling down, and only when the last visible
                // row is within 3 of the end. With 10 rows, reaching position 7 triggers a load.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0 && !isLoadingComments) {
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        layoutManager?.let {
                            val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                            val itemCount = it.itemCount
                            if (!isLoadingComments && hasMoreComments &&
                                lastVisibleItemPosition >= itemCount - 3) {
                                loadCommentData()
                            }
                        }
                    }
                }
            })
        }
    }
    
    /**
     * 设置评论操作栏
     */
    private fun setupCommentActions() {
        // 点击评论框打开输入框
        binding.commentTriggerLayout.tvCommentTrigger.setOnClickListener { onWriteCommentClick(this, it) }
        // 点赞按钮
        binding.commentTriggerLayout.ivThumbnail.setOnClickListener { onLikeClick(this, it) }
    }
    
    /**
     * 加载评论数据
     */
    private fun loadCommentData() {
        // Returns early while a request is running or after the last page. commentCursor is 0 for
        // the first page.
        if (isLoadingComments || !hasMoreComments) return
        
        lifecycleScope.launch {
            isLoadingComments = true
            
            commentViewModel.firstLevelList(
                targetId = newsId ?: "",
                lastId = commentCursor
            ).collect(CommentLoadCollector(this@NewsDetailActivity))
        }
    }
    
    /**
     * 设置回复展开状态
     * 用于控制回复列表的显示/隐藏
     */
    fun updateRepliesExpanded(comment: VideoComment, expanded: Boolean) {
        // Does nothing if the state already matches. The stored entry is found by id, so a stale
        // copy of the comment still updates the right row; an unknown id changes nothing.
        if (comment.isRepliesExpanded == expanded) return
        
        val commentIndex = commentList.indexOfFirst { it.id == comment.id }
        if (commentIndex != -1) {
            try {
                // Comments are replaced with a copy rather than mutated, and the whole display
                // list is then rebuilt from commentList.
                commentList[commentIndex] = comment.copy(
                    isRepliesExpanded = expanded
                )
                rebuildDisplayItems()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 根据评论数据重建显示项列表
     */
    fun rebuildDisplayItems() {
        // Flattens each comment into its own row. Its preview replies follow only when expanded. A
        // load-more row is added whenever replyCount > 0, even when collapsed.
        displayItems.clear()
        for (comment in commentList) {
            displayItems.add(CommentDisplayItem.CommentItem(comment))
            val replyPreviewList = comment.replyPreviewList
            val previewCount = replyPreviewList?.size ?: 0
            if (comment.isRepliesExpanded) {
                if (!replyPreviewList.isNullOrEmpty()) {
                    for (reply in replyPreviewList) {
                        displayItems.add(CommentDisplayItem.ReplyItem(reply, comment.id))
                    }
                }
            }
            if (comment.replyCount > 0) {
                // The remaining count subtracts the previews even when they are hidden. For
                // example, 5 replies with 2 previews gives a load-more row showing 3.
                displayItems.add(CommentDisplayItem.LoadMoreReplyItem(comment, comment.replyCount - previewCount))
            }
        }
        // toList() submits a separate snapshot, so clearing displayItems later does not change
        // what the adapter holds.
        commentAdapter.submitList(displayItems.toList())
        updateCommentCount()
    }

    /**
     * 更新评论数量显示并通知其他页面
     */
    fun updateCommentCount() {
        // The "no comments" label needs both a non-positive count and an empty adapter. The
        // section itself is made visible every time.
        binding.commentCountText.text = if (commentCount <= 0) "暂无评论" else "${commentCount}条评论"
        val showNoComment = commentCount <= 0 && commentAdapter.itemCount <= 0
        binding.noCommentText.visibility = if (showNoComment) View.VISIBLE else View.GONE
        binding.commentLayout.visibility = View.VISIBLE
        newsId?.let {
            // Every count refresh broadcasts the article id and count, so other screens holding
            // this article can update.
            EventBus.getDefault().post(NewsCommentEvent(it, commentCount))
        }
    }
    
    /**
     * 删除评论
     */
    private fun deleteComment(comment: VideoComment) {
        // The result is handled by DeleteCommentCollector, which receives the comment and this
        // activity.
        lifecycleScope.launch {
            commentViewModel.deleteComment(comment.id).collect(DeleteCommentCollector(comment, this@NewsDetailActivity))
        }
    }
    
    /**
     * 显示评论输入框
     */
    private fun showCommentInput(replyComment: VideoComment? = null, isLike: Boolean = false) {
        // 检查是否已登录
        if (!ensureLoggedIn()) {
            return
        }
        // Reply mode sends the target's id, nickname, avatar, date and content for display.
        // Otherwise a new comment is opened, in like mode when isLike is true.
        val commentInputBottomSheet = if (replyComment != null) {
            // 回复模式
            CommentInputBottomSheet.newReplyInstance(
                newsId ?: "",
                CommentInputBottomSheet.CommentReplyTo(
                    commentId = replyComment.id,
                    userNickname = replyComment.userNickname,
                    userAvatar = replyComment.userAvatar,
                    createDate = replyComment.createdAt,
                    content = replyComment.content
                )
            )
        } else {
            // 评论模式
            CommentInputBottomSheet.newInstance(newsId ?: "", isLike)
        }
        
        // Whatever the sheet sends is forwarded to submitComment, with the reply target's id as
        // parent. The sheet's callback is passed through for the result.
        commentInputBottomSheet.setOnCommentSentListener(object : CommentInputBottomSheet.CommentSendListener {
            override fun send(body: CommentInputBottomSheet.CommentSentData, callback: (Boolean) -> Unit) {
                submitComment(
                    replyCommentId = body.replyTo?.commentId,
                    content = body.content,
                    images = body.images,
                    callback = callback
                )
            }
        })
        commentInputBottomSheet.show(
            supportFragmentManager,
            "CommentInputBottomSheet"
        )
    }

    /**
     * 打开评论图片预览
     * @param images 图片URL列表
     * @param index 当前点击图片的索引
     */
    private fun openImagePreview(images: List<String>, index: Int) {
        // Nothing opens for an empty list. The images are copied into an ArrayList for the preview
        // screen.
        if (images.isEmpty()) return
        CommentImagePreviewActivity.start(this, ArrayList(images), index)
    }

    /**
     * The XML bottom padding is read once and captured, so repeated insets dispatches add the
     * navigation bar height to the original value rather than accumulating.
     */
    private fun setupWindowInsets() {
        // 保存初始 paddingBottom（从 XML 布局中获取）
        val initialBottomPadding = binding.commentInputLayout.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(binding.commentInputLayout) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // 在原有 paddingBottom 基础上叠加导航栏高度
            view.updatePadding(bottom = initialBottomPadding + navigationBars.bottom)
            // The insets are returned unconsumed so other views still receive them.
            insets
        }
    }
    
    // ===== 阅读进度 =====
    /**
     * 记录阅读进度
     * 根据滚动位置计算阅读进度并记录（只记录最大进度）
     */
    private fun recordReadPercentage(scrollView: NestedScrollView, scrollY: Int) {
        // Progress is the visible bottom edge divided by the total content height. With 6000px of
        // content, a 2000px viewport and scrollY 1000, that is 3000 / 6000, or 50%.
        try {
            // 获取内容总高度
            val totalHeight = scrollView.getChildAt(0)?.height ?: 0
            // 获取可见区域高度
            val visibleHeight = scrollView.height
            
            // When content fits in the viewport the article counts as fully read.
            if (totalHeight - visibleHeight > 0) {
                // 计算当前可见范围（从顶部到当前可见底部）
                val currentVisibleEnd = scrollY + visibleHeight
                // 计算阅读进度百分比：已读内容长度 / 总长度
                val readProgress = (currentVisibleEnd.toFloat() / totalHeight * 100).coerceIn(0f, 100f)
                recordReadProgress(readProgress)
            } else {
                // 内容高度小于等于可见高度，说明全部内容可见
                recordReadProgress(100f)
            }
        } catch (e: Exception) {
            DebugLogger.errorWithThrowable(TAG, "Error recording read percentage", e)
        }
    }
    
    /**
     * 记录阅读进度（只记录最大进度，用于后续上报）
     * 如果阅读进度是 0%，则不需要记录
     * @param progress 阅读进度百分比 (0-100)
     */
    private fun recordReadProgress(progress: Float) {
        // 四舍五入后转换为0-1000的整数
        val progressInt = (progress * 10f + 0.5f).toInt().coerceIn(0, 1000)
        // Progress is stored in tenths of a percent and rounded. 12.36% becomes 124 and 50%
        // becomes 500. Only increases are kept, and the first non-zero value starts the reading
        // timer.
        if (progressInt > maxReadProgress) {
            // 第一次记录阅读进度时，记录开始时间
            if (maxReadProgress == 0) {
                readStartTime = System.currentTimeMillis()
            }
            maxReadProgress = progressInt
        }
    }
    
    /**
     * 上报文章阅读信息
     * 在页面销毁时调用
     */
    private fun reportArticleRead() {
        // Returns only for a null id. initData turns a missing id into "", which still reports.
        val articleId = newsId ?: return
        
        // 计算阅读时长（秒）
        val duration = if (readStartTime > 0) {
            ((System.currentTimeMillis() - readStartTime) / 1000).toInt().coerceAtLeast(0)
        } else {
            // Duration is whole seconds since the first recorded progress, or 0 if the user never
            // scrolled.
            0
        }
        
        // 四舍五入后转换为0-1000的整数
        val roundedProgress = (maxReadProgress + 0.5f).toInt().coerceIn(0, 1000)
        
        // 阅读时长或阅读进度大于0时才上报
        if (duration > 0 || roundedProgress > 0) {
            // readProgress keeps the 0 to 1000 scale, so 500 means half the article. The rounding
            // above leaves the stored integer unchanged.
            val articleRead = ArticleRead(
                aid = articleId,
                readDuration = duration,
                readProgress = roundedProgress
            )
            
            // 异步上报，不阻塞页面销毁
            GlobalScope.launch(Dispatchers.IO) {
                // Runs in GlobalScope on the IO dispatcher, so the request is not cancelled with
                // lifecycleScope when the activity is destroyed. All failures are only logged.
                try {
                    val repository = NetworkRepository.Companion.getInstance(this@NewsDetailActivity)
                    when (val result = repository.addArticleRead(articleRead)) {
                        is NetworkResult.Success<*> -> {
                            DebugLogger.debugWithTag(TAG, "Article read reported successfully: aid=$articleId, duration=$duration, progress=$roundedProgress%")
                        }
                        is NetworkResult.Error -> {
                            DebugLogger.errorWithTag(TAG, "Failed to report article read: ${result.exception.message}")
                        }
                        is NetworkResult.Loading -> {
                            // Loading状态，不需要处理
                        }
                    }
                } catch (e: Exception) {
                    DebugLogger.errorWithThrowable(TAG, "Exception while reporting article read", e)
                }
            }
        }
    }

    /**
     * Called after the final height measurement, because the content size changed without any
     * scroll event. It forces the comment header check and records progress at the current
     * position.
     */
    private fun checkScrollAndProgress() {
        handleScrollChange(binding.nestedScrollView, forceCheck = true)
        recordReadPercentage(binding.nestedScrollView, binding.nestedScrollView.scrollY)
    }

    /**
     * 检查评论区域可见性
     * 
     * 1. 向下滚动且评论数量区域与可见区域相交时，显示顶部评论栏并设置背景色，阅读进度记为100%
     * 2. 向上滚动且评论数量区域完全离开可见区域（超出边界阈值）时，隐藏顶部评论栏并取消背景色
     */
    private fun checkCommentVisibility(scrollView: NestedScrollView, scrollY: Int, isScrollingDown: Boolean, isScrollingUp: Boolean) {
        // Finds the comment count's position in the scroll content by adding the offsets of
        // commentLayout and contentLayout. A zero height means it is not laid out yet, so nothing
        // changes.
        try {
            // 获取评论数量区域的位置
            val commentsSectionTop = binding.commentCountText.top
            val commentsSectionBottom = binding.commentCountText.bottom
            val commentsSectionHeight = binding.commentCountText.height
            
            if (commentsSectionHeight > 0) {
                // 计算评论区域在 NestedScrollView 内的绝对位置
                val sectionTopInParent = binding.commentLayout.top + binding.contentLayout.top + commentsSectionTop
                val sectionBottomInParent = binding.commentLayout.top + binding.contentLayout.top + commentsSectionBottom
                
                // 计算 NestedScrollView 的可见区域
                val scrollViewHeight = scrollView.height
                val visibleTop = scrollY
                val visibleBottom = scrollY + scrollViewHeight
                
                // 边界检测区域大小（像素）
                val threshold = (40 * resources.displayMetrics.density).toInt()
                
                // 条件A：向下滑动且区域与可见区域相交时，显示并记录阅读进度
                if (isScrollingDown) {
                    // Scrolling down: any overlap with the viewport shows the header with the top
                    // background colour and marks the article 100% read. The method returns
                    // whether or not there is an overlap.
                    if (sectionTopInParent < visibleBottom && sectionBottomInParent > visibleTop) {
                        binding.commentLayout.visibility = View.VISIBLE
                        
                        // 设置背景颜色
                        binding.commentLayout.setBackgroundColor(
                            ResourcesCompat.getColor(resources, R.color.news_top_bg_color, null)
                        )
                        recordReadProgress(100f)
                    }
                    return
                }
                
                // 条件B：向上滑动且区域完全不在可见范围内时，隐藏
                if (isScrollingUp) {
                    // Scrolling up: the header hides only once the section is more than 40dp past
                    // a viewport edge (120px at density 3). This avoids flicker right at the
                    // boundary.
                    val isCompletelyOutOfBounds = (sectionBottomInParent < visibleTop - threshold) ||
                                                  (sectionTopInParent > visibleBottom + threshold)
                    
                    if (isCompletelyOutOfBounds) {
                        binding.commentLayout.visibility = View.INVISIBLE
                        // 取消背景颜色
                        binding.commentLayout.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        } catch (e: Exception) {
            DebugLogger.errorWithThrowable(TAG, "Error checking tv_comment_count visibility", e)
        }
    }
    // ===== 按钮点击 =====
    /**
     * 返回按钮点击
     */
    private fun onBackClick(activity: NewsDetailActivity, it: View) {
        // 返回上一页
        activity.finish()
    }

    /**
     * 更多按钮点击
     */
    private fun onMoreButtonClick(activity: NewsDetailActivity, it: View) {
        // 显示更多操作 BottomSheet 弹窗
        activity.showMoreSheet()
    }

    /**
     * 显示更多操作面板
     */
    private fun showMoreSheet() {
        // Passes the current article fields to the sheet, including the page's own title once it
        // has been received.
        MoreBottomSheetFragment.showNewsSheet(
            activity = this,
            newsId = newsId,
            newsTitle = newsTitle,
            newsImageUrl = newsImageUrl,
            newsUrl = newsUrl,
            authorName = authorName,
            commentCount = commentCount,
            authorId = authorId,
            listener = object : MoreBottomSheetFragment.OnActionListener {
                override fun onShare() {
                    // Shares nothing when no URL is known. Otherwise the token parameter is
                    // removed from the shared link.
                    val url = removeTokenParam(newsUrl ?: return)
                    val title = newsTitle ?: ""
                    DeviceInfoUtils.shareText(this@NewsDetailActivity, title, url)
                }

                // Only shows a toast; the favourite state itself is handled by the sheet.
                override fun onFavoriteChanged(isFavorite: Boolean) {
                    if (isFavorite) {
                        ToastHelper.show("收藏成功")
                    } else {
                        ToastHelper.show("已取消收藏")
                    }
                }

                // Reloads the page, resets paging state and fetches the first page again. The
                // adapter keeps its last snapshot until the next rebuild. If a request is still
                // running, loadCommentData returns without loading.
                override fun onReload() {
                    // 刷新当前页面：重新加载 WebView
                    binding.webView.reload()
                    // 重置分页状态和数据
                    commentList.clear()
                    displayItems.clear()
                    commentCursor = 0
                    hasMoreComments = true
                    commentCount = 0
                    // 重新加载评论数据
                    loadCommentData()
                }

                // Saves the CSS height only when one has been measured. Recreation then goes
                // through onSaveInstanceState and onCreate, and onPageFinished applies the height
                // without measuring.
                override fun onThemeToggle() {
                    // 切换日夜间模式：已测量到有效高度时保存，重建后恢复
                    if (webViewHeight > 0) {
                        savedWebViewHeight = webViewHeight
                        isRestoringHeight = true
                    }
                    // 延迟 300ms 后重建
                    window.decorView.postDelayed({
                        // Skips recreation when the activity finished or was destroyed during the
                        // 300ms delay.
                        if (!isFinishing && !isDestroyed) {
                            try {
                                // 重建 Activity，由系统应用新主题资源
                                recreate()
                            } catch (ignored: Exception) {}
                        }
                    }, 300L)
                }
            }
        )
    }

    /**
     * 写评论点击
     */
    private fun onWriteCommentClick(activity: NewsDetailActivity, it: View) {
        // 显示评论输入框
        activity.showCommentInput()
    }

    /**
     * 点赞点击：以点赞模式打开评论输入框
     */
    private fun onLikeClick(activity: NewsDetailActivity, it: View) {
        // Opens the input for a new comment in like mode.
        activity.showCommentInput(isLike = true)
    }

    /**
     * Opaque URIs, or URIs without a token, are returned unchanged. Otherwise the query is rebuilt
     * without any token values, keeping other repeated parameters in order, so "?aid=42&token=x"
     * becomes "?aid=42". Values are decoded and re-encoded, so escaping can differ from the input.
     */
    private fun removeTokenParam(url: String): String {
        val uri = Uri.parse(url)
        if (!uri.isHierarchical || uri.getQueryParameter("token") == null) return url
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name == "token") continue
            for (value in uri.getQueryParameters(name)) builder.appendQueryParameter(name, value)
        }
        return builder.build().toString()
    }

    private fun ensureLoggedIn(): Boolean {
        val mmkv = MMKV.defaultMMKV()
        // A missing login flag counts as logged out. Callers stop their action when this opens the
        // login screen.
        if (!mmkv.getBoolean(PrefKeys.loginStatusKey(), false)) {
            startActivity(Intent(this, OneClickLoginActivity::class.java))
            return false
        }
        return true
    }

    /**
     * 构建文章URL
     * 使用 defaultMMKV 获取 token
     */
    private fun buildArticleUrl(baseUrl: String?, newsId: String): String {
        // A blank base gives "", which callers treat as "no URL".
        if (baseUrl.isNullOrBlank()) {
            return ""
        }
        
        try {
            // 获取token参数（使用defaultMMKV）
            val token = MMKV.defaultMMKV().getString(PrefKeys.tokenKey(), "") ?: ""
            // Picks '&' when the base already has a query. A base with "?x=1" and id 42 and no
            // stored token becomes the base plus "&aid=42".
            val hasQuery = baseUrl.contains("?")
            val separator = if (hasQuery) "&" else "?"

            // 构建基础参数
            val params = StringBuilder()
            // The id and token are appended as they are, without URL encoding. The token is added
            // only when a non-empty one is stored.
            params.append("aid=").append(newsId)
            if (token.isNotEmpty()) {
                params.append("&token=").append(token)
            }
            // 构建完整URL
            return "$baseUrl$separator$params"
            
        } catch (e: Exception) {
            // Any exception yields "", which makes loadArticleContentUrl show the error page.
            e.printStackTrace()
            // 异常时返回空字符串
            return ""
        }
    }
}
