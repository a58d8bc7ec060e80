/*
 * Drives the news tab: a search bar with hot words, QR scan and a multi-window counter, above a
 * paged news list with pull-to-refresh and pull-up loading. A first load or refresh fetches pinned
 * news and page 1 in parallel and hands both to the adapter in one call, while each later page is
 * appended. The fields currentPage, hasMore and isLoadingMore are shared between the
 * refresh/load-more listeners and the network callbacks, and they decide whether another page may
 * be requested. EventBus registration in initBinding is paired with unregistration in
 * onDestroyView, and font-scale and comment-count events are forwarded to the adapter.
 */
package com.melvadex.syrotro.fragment

import app.analytics.AnalyticsTracker
import app.analytics.SkeletonManager
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.NewsCommentEvent
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.ActivateActivity
import com.melvadex.syrotro.activity.NewsDetailActivity
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.adapter.NewsAdapter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.data.TopNewsItem
import com.melvadex.syrotro.databinding.FragmentTabNewsBinding
import com.melvadex.syrotro.module.qrcode.QRCodeScanActivity
import com.melvadex.syrotro.network.NetworkException
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.view.CustomSearchBar
import com.melvadex.syrotro.viewmodel.HomeViewModel
import com.melvadex.syrotro.viewmodel.NewsViewModel
import com.melvadex.syrotro.window.FlowBus
import com.melvadex.syrotro.window.RootFragment
import event.FontScaleEvent
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新闻Tab Fragment
 * 管理搜索栏、新闻列表及下拉刷新/上拉加载
 */
class TabNewsFragment : BaseFragment<FragmentTabNewsBinding>() {

    /**
     * Assigned in setupRecyclerView during initData; the load paths and both EventBus handlers use
     * it, so it must exist before any of them run.
     */
    private lateinit var newsAdapter: NewsAdapter

    // 分页相关
    private var currentPage = 1
    /**
     * The same size is used for page 1 in loadInitialData and for every later page in
     * loadMoreData.
     */
    private val pageSize = 10
    /**
     * Becomes false only when a page comes back empty; the load-more listener checks it, and a
     * pull-to-refresh sets it back to true.
     */
    private var hasMore = true
    /**
     * Set true only when a Loading result arrives and cleared on success or error; it stops a
     * second load-more from overlapping a running one.
     */
    private var isLoadingMore = false

    // 文章内容URL（从配置获取）
    private var articleContentUrl: String? = null

    // ViewModels
    private lateinit var newsViewModel: NewsViewModel

    // 多窗口观察相关
    private var multiWindowJob: Job? = null
    /**
     * Latest window count from FlowBus, kept so onResume can push it to the search bar again;
     * stays 1 until the flow emits.
     */
    private var multiWindowCount: Int = 1

    /**
     * 获取当前Fragment的RootFragment
     */
    private fun getCurrentRootFragment(containerId: Int): RootFragment? {
        // The safe cast yields null both when no fragment sits in that container and when it is
        // not a RootFragment.
        return requireActivity().supportFragmentManager.findFragmentById(containerId) as? RootFragment
    }

    /**
     * 获取TabActivity
     */
    private fun getMainActivity(): TabActivity? {
        // Null when the host activity is not a TabActivity; the multi-window click then does
        // nothing.
        return requireActivity() as? TabActivity
    }

    /**
     * 加载文章内容URL配置
     */
    private fun loadArticleContentUrl() {
        // Runs independently of the news requests, so articleContentUrl can still be null when the
        // first article is tapped.
        lifecycleScope.launch {
            newsViewModel.getArticleContentUrl().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // Overwritten on each success; it stays null if the response carries no
                        // data or no link.
                        articleContentUrl = result.data?.link
                        WithdrawLogger.log("获取文章内容URL配置成功: $articleContentUrl")
                    }

                    is NetworkResult.Error -> {
                        WithdrawLogger.log("获取文章内容URL配置失败: ${result.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                        WithdrawLogger.log("获取文章内容URL配置中...")
                    }
                }
            }
        }
    }

    /**
     * 加载初始数据（同时获取置顶新闻和首屏新闻）
     */
    private fun loadInitialData() {
        // lifecycleScope runs on the main dispatcher, so both async children write these shared
        // locals on one thread and never concurrently.
        lifecycleScope.launch {
            var topNewsList: List<NewsItem>? = null
            var page1NewsList: List<NewsItem>? = null
            var hasError = false
            var errorException: NetworkException? = null

            // 使用 async 并行获取置顶新闻和首屏新闻
            val topJob = async {
                // Pinned items are converted so that the adapter receives a single NewsItem type
                // with isTopNews set.
                newsViewModel.getTopNewsList().collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            WithdrawLogger.log("获取置顶新闻成功")
                            topNewsList = result.data.map { topNewsItemToNewsItem(it) }
                        }

                        is NetworkResult.Error -> {
                            WithdrawLogger.log("获取置顶新闻失败")
                            // If both requests fail, errorException keeps whichever error was
                            // stored last, and only that one reaches handleError.
                            hasError = true
                            errorException = result.exception
                        }

                        is NetworkResult.Loading -> {
                            WithdrawLogger.log("获取置顶新闻中...")
                        }
                    }
                }
            }

            val page1Job = async {
                newsViewModel.getNewsList(1, pageSize).collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            WithdrawLogger.log("获取首屏新闻成功")
                            page1NewsList = result.data
                        }

                        is NetworkResult.Error -> {
                            WithdrawLogger.log("获取首屏新闻失败")
                            hasError = true
                            errorException = result.exception
                        }

                        is NetworkResult.Loading -> {
                            WithdrawLogger.log("获取首屏新闻中...")
                        }
                    }
                }
            }

            // 等待两个请求都完成
            topJob.await()
            // The UI waits until both flows complete; the order of the two awaits does not matter.
            page1Job.await()

            // Ends both the initial loading state and a pull-to-refresh, since refresh also goes
            // through this method.
            showLoading(false)
            binding.smartRefresh.finishRefresh()

            // Any single failure discards both lists: the adapter keeps its previous content, and
            // the skeleton stays visible on first load.
            if (hasError) {
                errorException?.let { handleError(it) }
            } else {
                // 使用 setNewsLists 一次性提交所有数据
                newsAdapter.setNewsLists(
                    topNewsList ?: emptyList(),
                    page1NewsList ?: emptyList()
                )
                SkeletonManager.hide(binding.rvNews)
                // Computed from page 1 only; for example, zero items sets it to false, and the
                // load-more listener then refuses further pages.
                hasMore = page1NewsList.isNullOrEmpty().not()
            }
        }
    }

    /**
     * 加载更多数据（上拉加载更多时调用）
     */
    private fun loadMoreData(page: Int) {
        lifecycleScope.launch {
            newsViewModel.getNewsList(page, pageSize).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        WithdrawLogger.log("获取更多新闻成功")
                        showLoading(false)
                        val newNewsList = result.data
                        // New items go after the existing ones; no duplicate check happens here.
                        newsAdapter.appendItems(newNewsList)
                        SkeletonManager.hide(binding.rvNews)
                        // 结束刷新/加载状态
                        binding.smartRefresh.finishLoadMore()

                        // 检查是否还有更多数据
                        hasMore = newNewsList.isNotEmpty()
                        // 没有更多数据时通知刷新控件
                        if (!hasMore) {
                            binding.smartRefresh.setNoMoreData(true)
                        }
                        isLoadingMore = false
                    }

                    is NetworkResult.Error -> {
                        WithdrawLogger.log("获取更多新闻失败")
                        // Rolls the counter back so the next pull retries the same page. For
                        // example, a failing page 3 returns currentPage to 2, and the next pull
                        // asks for 3 again. The equality check leaves it alone if a refresh has
                        // since reset it.
                        if (currentPage == page) currentPage--
                        showLoading(false)
                        handleError(result.exception)
                        binding.smartRefresh.finishLoadMore()
                        isLoadingMore = false
                    }

                    is NetworkResult.Loading -> {
                        WithdrawLogger.log("获取更多新闻中...")
                        // The guard flag depends on the flow emitting Loading; without that
                        // emission it stays false during the request.
                        isLoadingMore = true
                    }
                }
            }
        }
    }

    /**
     * 加载新闻数据
     * page=1: 同时获取置顶新闻和首屏新闻
     * page>1: 只获取新闻列表（加载更多）
     */
    private fun loadNewsData(page: Int) {
        // Page 1 always means a full reload of pinned news plus the first page; any other number
        // only appends.
        if (page == 1) {
            // 首屏加载：同时获取置顶新闻和首屏新闻
            loadInitialData()
        } else {
            // 加载更多：只获取新闻列表
            loadMoreData(page)
        }
    }

    /**
     * TopNewsItem 转换为 NewsItem
     */
    private fun topNewsItemToNewsItem(topNewsItem: TopNewsItem): NewsItem {
        // Only id, title, source name and source URL are carried over; cover, comment count and
        // author id are not set here.
        return NewsItem(
            aid = topNewsItem.aid,
            isTopNews = true,
            title = topNewsItem.title,
            authorNickname = topNewsItem.sourceName,
            topNewsSrcUrl = topNewsItem.sourceUrl  // 点击跳转的URL
        )
    }

    /**
     * 新闻项点击事件处理
     */
    private fun onNewsItemClick(newsItem: NewsItem) {
        // 置顶新闻打开网页，其余跳转到新闻详情页
        if (newsItem.isTopNews) {
            val url = newsItem.topNewsSrcUrl
            // A pinned item without a source URL ignores the tap.
            if (url != null) {
                val intent = Intent(requireContext(), WebActivity::class.java)
                intent.putExtra("URL", url)
                startActivity(intent)
            }
        } else {
            // baseUrl passes along whatever the config request has produced so far, possibly null.
            NewsDetailActivity.start(
                context = requireContext(),
                newsId = newsItem.aid,
                baseUrl = articleContentUrl,
                newsImageUrl = newsItem.cover,
                newsTitle = newsItem.title,
                authorName = newsItem.authorNickname,
                commentCount = newsItem.commentCount,
                authorId = newsItem.authorId
            )
        }
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabNewsBinding {
        // Registration happens each time the view is inflated, matching the unregister in
        // onDestroyView, and it happens before newsAdapter is assigned.
        EventBus.getDefault().register(this)
        return FragmentTabNewsBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        // Removes the skeleton from the list before the view is torn down.
        SkeletonManager.hide(binding.rvNews)
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // 取消多窗口观察协程
        multiWindowJob?.cancel()
        multiWindowJob = null
    }

    /**
     * MAIN delivery is required because the adapter updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFontScaleEvent(event: FontScaleEvent) {
        newsAdapter.applyFontScale(event.level)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsCommentEvent(event: NewsCommentEvent) {
        newsAdapter.updateCommentCount(event)
    }

    /**
     * Order matters: the adapter and skeleton are set up before any request, because the load
     * callbacks call newsAdapter and hide the skeleton.
     */
    override fun initData() {
        // 设置搜索栏的系统栏内边距监听
        setupStatusBarInsets()

        // 初始化ViewModel
        val homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // HomeViewModel is kept local; it serves only the hot-word request below.
        homeViewModel.init(requireContext())
        newsViewModel =
            ViewModelProvider(this).get(NewsViewModel::class.java)
        newsViewModel.init(requireContext())

        // 设置RecyclerView
        setupRecyclerView()
        // 设置点击事件
        setupClickListeners()
        // 设置SmartRefreshLayout
        setupSmartRefresh()

        // 加载文章内容URL配置
        loadArticleContentUrl()

        // 加载新闻数据
        loadNewsData(currentPage)

        // 监听多窗口状态变化
        setupMultiWindowObserver()

        // 加载热词列表
        lifecycleScope.launch {
            homeViewModel.getHotWordList().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // Shuffled, so the hot words rotate in a different order on each load.
                        val hotWords = result.data.shuffled().map { it.keyWord }
                        binding.customSearchBar.setHotWords(hotWords)
                    }

                    is NetworkResult.Error -> {
                        // Failure only logs, leaving the search bar without hot words.
                        Log.e("TabHomeFragment", "加载热词失败: ${result.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * 设置搜索栏的系统栏内边距监听器
     * 使用搜索栏的padding来适配状态栏
     */
    private fun setupStatusBarInsets() {
        // Runs on every insets dispatch and sets top padding outright rather than adding to it, so
        // repeated dispatches do not accumulate.
        ViewCompat.setOnApplyWindowInsetsListener(binding.customSearchBar) { view, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Raw pixels, because setPadding takes pixels; a 72 px status bar gives 82 px top
            // padding.
            val basePadding = 10

            view.setPadding(
                view.paddingLeft,
                statusBarHeight + basePadding,
                view.paddingRight,
                view.paddingBottom
            )

            // Insets are returned unconsumed so other views still receive them.
            insets
        }
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        // The click type argument is ignored; every item click goes through onNewsItemClick.
        newsAdapter = NewsAdapter { newsItem, type ->
            onNewsItemClick(newsItem)
        }

        binding.rvNews.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = newsAdapter
        }

        // 显示骨架屏（使用新闻item布局）
        SkeletonManager.show(
            binding.rvNews,
            newsAdapter,
            R.layout._skeleton_item_news,
            5 // 显示5个骨架item
        )
    }

    /**
     * 设置搜索栏点击事件
     */
    private fun setupClickListeners() {
        // 设置初始左侧图标类型为无
        binding.customSearchBar.setLeftIconType(CustomSearchBar.LeftIconType.NONE)
        // 设置为热词模式
        binding.customSearchBar.apply {
            // Hot-word mode is what makes getCurrentHotWord meaningful in the container click
            // handler below.
            setInputMode(CustomSearchBar.InputMode.HOT_WORD)
            setScanIconVisible(true)
            setMultiWindowVisible(true)
        }

        // 左侧图标点击监听器
        binding.customSearchBar.setOnLeftIconClickListener { iconType ->
            when (iconType) {
                CustomSearchBar.LeftIconType.BACK -> {
                    // 返回按钮：关闭当前Fragment
                    requireActivity().onBackPressed()
                }

                CustomSearchBar.LeftIconType.ACTIVITY -> {
                    // 活动图标：埋点
                    AnalyticsTracker.trackHomeActivityClick(requireContext())
                }

                CustomSearchBar.LeftIconType.SCAN -> {
                    // Scanned text is treated as a search query, and a fresh UUID ties the opened
                    // page to the reported event.
                    QRCodeScanActivity.start(requireContext()) { content ->
                        val uuid = UUID.randomUUID().toString()
                        WebActivity.startFromSearch(requireContext(), content, uuid)
                        // 数据上报
                        val reportEvent = ReportEvent("search")
                        reportEvent.params["type"] = "search"
                        reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(requireContext())
                        reportEvent.params["content"] = content
                        reportEvent.params["uuid"] = uuid
                        DataReport.reportEvent(reportEvent)
                    }
                }

                CustomSearchBar.LeftIconType.NONE -> {
                    // 无操作
                }
            }
        }

        // 搜索区域点击事件：跳转到ActivateActivity，传递当前热词
        binding.customSearchBar.setOnSearchContainerClickListener {
            // 埋点: 首页点击搜索
            AnalyticsTracker.trackHomeSearchClick(requireContext())

            val intent = Intent(requireContext(), ActivateActivity::class.java)
            // The hot word is forwarded only when non-blank; otherwise the search page opens
            // without a preset keyword.
            val currentHotWord = binding.customSearchBar.getCurrentHotWord()
            if (currentHotWord.isNotBlank()) {
                intent.putExtra("FIRST_KEYWORD", currentHotWord)
            }
            startActivity(intent)
        }

        // 搜索按钮点击：有输入时打开网页搜索，否则跳转搜索页
        binding.customSearchBar.setOnSearchClickListener { input ->
            // 埋点: 首页点击搜索
            AnalyticsTracker.trackHomeSearchClick(requireContext())

            // Blank input falls back to the search page instead of starting a web search.
            if (input.isNotBlank()) {
                // 如果有输入内容，在WebActivity中打开
                val uuid = UUID.randomUUID().toString()
                WebActivity.startFromSearch(requireContext(), input, uuid)
                // 数据上报
                val reportEvent = ReportEvent("search")
                reportEvent.params["type"] = "search"
                reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(requireContext())
                reportEvent.params["content"] = input
                reportEvent.params["uuid"] = uuid
                DataReport.reportEvent(reportEvent)
            } else {
                // 无输入内容，直接跳转到ActivateActivity
                startActivity(Intent(requireContext(), ActivateActivity::class.java))
            }
        }

        // 多窗口按钮点击事件：打开窗口管理器
        binding.customSearchBar.setOnMultiWindowClickListener {
            // 通过TabActivity打开窗口管理器
            val mainActivity = getMainActivity()
            // Does nothing when the host is not a TabActivity.
            mainActivity?.openWindowManager()
        }

        // 输入框内容变化监听
        binding.customSearchBar.setOnTextChangedListener { text ->
            Log.d("TabHomeFragment", "Input changed: $text")
        }

    }

    /**
     * 设置多窗口状态观察者
     */
    private fun setupMultiWindowObserver() {
        // Tied to the view lifecycle, and repeatOnLifecycle stops collecting below STARTED and
        // resumes later; a StateFlow replays its current value on resume.
        multiWindowJob = viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                FlowBus.intStateFlow
                    .collect { count ->
                        multiWindowCount = count
                        // 更新多窗口数量显示
                        // 在主线程执行UI操作
                        withContext(Dispatchers.Main) {
                            // Guards against the view or binding being gone when a count arrives.
                            if (isAdded && view != null && isBindingInitialized) {
                                binding.customSearchBar.setMultiWindowCount(multiWindowCount)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Reapplies the cached count in case it changed while collection was paused.
     */
    override fun onResume() {
        super.onResume()
        // 同步多窗口数量到 CustomSearchBar
        binding.customSearchBar.setMultiWindowCount(multiWindowCount)
    }

    /**
     * 设置SmartRefreshLayout的刷新和加载更多监听
     * 配置下拉刷新功能
     */
    private fun setupSmartRefresh() {
        // 设置下拉刷新监听
        binding.smartRefresh.setOnRefreshListener { refreshLayout ->
            // 刷新重置页码，并重新加载数据
            currentPage = 1
            hasMore = true
            // Resets paging before reloading; hasMore must be true again or load-more would stay
            // blocked after an earlier empty page.
            loadNewsData(currentPage)
        }

        // 设置上拉加载更多监听
        binding.smartRefresh.setOnLoadMoreListener { refreshLayout ->
            if (hasMore && !isLoadingMore) {
                // Incremented before the request; loadMoreData rolls it back if the request fails.
                currentPage++
                loadNewsData(currentPage)
            } else {
                // 没有更多数据或正在加载时，结束加载状态
                refreshLayout.finishLoadMore()
            }
        }

        // 设置刷新控件颜色
        binding.smartRefresh.setPrimaryColorsId(R.color.white, R.color.text_color)

        // 配置刷新和加载状态
        binding.smartRefresh.setEnableRefresh(true)
        binding.smartRefresh.setEnableLoadMore(true)

        // With auto load-more off, pages load only on an explicit pull-up gesture.
        binding.smartRefresh.setEnableAutoLoadMore(false)
    }

}
