/*
 * Builds the home screen from a search bar, a tab strip and a ViewPager2 whose pages come from the
 * mutable tabs list. initData fills tabs with default text tabs, then wires the pager adapter, the
 * TabLayoutMediator and the page-change callback, in that order. It then starts loadData, which
 * runs a chain of network requests one after another. A successful config response can rebuild
 * tabs with an image tab inserted after the first entry, and it reruns the same three setup calls.
 * Selecting the "发现" tab switches the page, search bar and root fragment bottom bar into a
 * transparent video style, and any other tab restores the normal style. A flow collector keeps the
 * search bar's multi-window count current while the view is started.
 */
package com.melvadex.syrotro.fragment

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.scaleTouchSlop
import com.melvadex.syrotro.activity.ActivateActivity
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.utils.PhoneBrandDetector
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.databinding.FragmentHomeBinding
import com.melvadex.syrotro.databinding.TabImageBinding
import com.melvadex.syrotro.module.qrcode.QRCodeScanActivity
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.NoAnimationPageTransformer
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.view.CustomSearchBar
import com.melvadex.syrotro.viewmodel.HeadViewModel
import com.melvadex.syrotro.viewmodel.HomeViewModel
import com.melvadex.syrotro.window.FlowBus
import com.melvadex.syrotro.window.RootFragment
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.syrotro.utils.LogUtils
import java.util.UUID

class TabHomeFragment : BaseFragment<FragmentHomeBinding>() {

    /**
     * Assigned in initData before loadData runs, because every request in loadData's chain except
     * the last one goes through it.
     */
    private lateinit var homeViewModel: HomeViewModel

    /**
     * Holds the callback currently registered on the pager, so that setupViewPagerListener can
     * unregister it before adding a new one and onDestroyView can remove it. It is null when no
     * callback is registered.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    // 当前是否是视频模式
    private var isVideoTab = false

    // 多窗口观察协程管理
    private var multiWindowJob: Job? = null

    /**
     * Holds the last count received from FlowBus.intStateFlow and starts at 1. onResume writes it
     * back to the search bar, because the collector only runs while the view is at least STARTED.
     */
    private var multiWindowCount = 1

    // 本地配置的Tab列表
    private val tabTitles = arrayOf("推荐", "发现", "短剧", "电影", "电视剧", "综艺", "动漫", "漫画")
    /**
     * Set only when getActivityInfo succeeds, and read by the ACTIVITY icon click to get the page
     * link. While it is null, a logged-in user's click opens nothing.
     */
    private var activityInfo : ActivityInfoData? = null
    /**
     * Keeps the last non-null config response, the same data that updateTabList used to build the
     * image tab.
     */
    private var configActivityInfo : ActivityInfoData? = null
    /**
     * Supplies the user-info request that ends loadData's chain. Its result is stored as the VIP
     * flag and expiry.
     */
    private lateinit var headViewModel: HeadViewModel

    // Tab列表
    private val tabs = mutableListOf<TabItem>()

    // 当前绑定的TabLayoutMediator
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Inflates without attaching to the container, because the fragment machinery attaches the
     * returned root view.
     */
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    /**
     * Runs on every resume. The extra is read but never removed, so each resume tries the switch
     * again, and switchToFragment does nothing when that tab is already current.
     */
    private fun checkSelectTab() {
        // 检查是否需要切换到指定Tab
        if (requireActivity().intent.hasExtra("extral_sub_tab")) {
            val fragmentTag = requireActivity().intent.getStringExtra("extral_sub_tab")
            fragmentTag?.let {
                switchToFragment(it)
            }
        }
    }

    /**
     * Removes five PrefKeys entries and three literal keys from the default MMKV store, and is
     * called when the lastLogin request fails. The VIP entries written by loadData are left in
     * place.
     */
    private fun clearLoginInfo() {
        val mmkv = MMKV.defaultMMKV()
        mmkv.remove(PrefKeys.isLoginKey())
        mmkv.remove(PrefKeys.userIdKey())
        mmkv.remove(PrefKeys.nicknameKey())
        mmkv.remove(PrefKeys.accountKey())
        mmkv.remove(PrefKeys.tokenKey())
        mmkv.remove("user_name")
        mmkv.remove("avatar_path")
        mmkv.remove("user_signature")
    }

    /**
     * Drops only the "短剧" title, and only when PhoneBrandDetector returns that one brand string.
     * Otherwise every title is kept in order. With the filter applied, the eight titles become
     * seven, and every tab after index 1 moves up one position.
     */
    private fun filterTabTitles(tabs: Array<String>): List<String> {
        if (PhoneBrandDetector.getBrandName() == "huawei") {
            return tabs.filter { it != "短剧" };
        }
        return tabs.toList()
    }

    /**
     * Returns null when the container is empty or holds a fragment that is not a RootFragment.
     */
    private fun getCurrentRootFragment(containerId: Int): RootFragment? {
        val fragment =
            requireActivity().supportFragmentManager.findFragmentById(containerId)
        return if (fragment is RootFragment) fragment else null
    }

    /**
     * Returns null when the host is not a TabActivity, and in that case the multi-window click
     * does nothing.
     */
    private fun getMainActivity(): TabActivity? {
        val activity = requireActivity()
        return if (activity is TabActivity) activity else null
    }

    /**
     * Rebuilds the tab strip from the current tabs list. It must run after initViewPager, because
     * TabLayoutMediator.attach throws when the ViewPager2 has no adapter. Detaching the previous
     * mediator first stops the old one from listening to the adapter and repopulating the strip
     * alongside the new one.
     */
    private fun initTabLayout() {
        // 打印Tab列表总数
        val tabCount = tabs.size
        val hasImageTab = tabs.any { it is TabItem.ImageTab }
        // hasImageTab is computed only for this log line.
        Log.e("TabListCheck", "Tab总数: $tabCount,包含图片Tab? $hasImageTab")

        // 解除上一次的TabLayoutMediator绑定
        tabMediator?.detach()
        // 创建新的TabLayoutMediator
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (val item = tabs[position]) {
                is TabItem.ImageTab -> {
                    // 创建自定义图片视图
                    val tabView = TabImageBinding.inflate(layoutInflater)
                    // 加载图片
                    Glide.with(this).load(item.imageUrl)
                        .into(tabView.tabImage)
                    // An image tab gets a custom view instead of text. The Glide request is tied
                    // to this fragment's lifecycle, so it does not outlive the fragment.
                    tab.customView = tabView.root
                }

                is TabItem.TextTab -> {
                    // A text tab shows its title with the TabLayout's default text view.
                    tab.text = item.title
                }
            }
        }.also { it.attach() }
        /**
         * Tabs 样式
         */
        binding.tabLayout.setTextSizes(15f, 16f);
    }

    /**
     * The adapter is created only when the pager has none, so later calls reuse it. It reads the
     * live tabs list, so changes reach it through notifyDataSetChanged together with the key-based
     * item ids. The pager settings below are applied again on every call.
     */
    private fun initViewPager() {
        if (binding.viewPager.adapter == null) {
            // Owned by this fragment, so page fragments live in its child fragment manager and
            // follow its lifecycle.
            binding.viewPager.adapter = object : FragmentStateAdapter(this@TabHomeFragment) {
                override fun getItemCount(): Int = tabs.size
                // Ids come from a key built from the tab's content, not from its position. When
                // the image tab is inserted at index 1, "发现" moves from position 1 to 2 but keeps
                // the id of "text_发现". ViewPager2 can then keep its existing page fragment and
                // only create the one for the new image tab.
                override fun getItemId(position: Int): Long {
                    val item = tabs[position]
                    // 根据tab类型生成唯一ID
                    val key = when (item) {
                        is TabItem.ImageTab -> "image_" + item.link
                        is TabItem.TextTab -> "text_" + item.title
                    }
                    return key.hashCode().toLong()
                }

                // Must build the same key as getItemId. FragmentStateAdapter calls it after a data
                // change to decide which existing page fragments to drop, and it returns true only
                // when a current tab hashes to the given id.
                override fun containsItem(itemId: Long): Boolean {
                    return tabs.any { item ->
                        val key = when (item) {
                            is TabItem.ImageTab -> "image_" + item.link
                            is TabItem.TextTab -> "text_" + item.title
                        }
                        key.hashCode().toLong() == itemId
                    }
                }

                // An image tab opens a WebFragment for its link. Known titles map to their page
                // types, and any other title falls back to HomeFeedVideoFragment.
                override fun createFragment(position: Int): Fragment {
                    Log.d("TabHomeFragment", "创建Fragment at position: $position")
                    val item = tabs[position]
                    return when (item) {
                        is TabItem.ImageTab -> {
                            Log.d("TabHomeFragment", "创建ImageTab Fragment: ${item.link}")
                            WebFragment.newInstance(item.link)
                        }

                        is TabItem.TextTab -> {
                            Log.d("TabHomeFragment", "创建TextTab Fragment: ${item.title}")
                            when (item.title) {
                                "推荐" -> HomeFeedVideoFragment()
                                "短剧" -> HomeDramaFragment()
                                "电影" -> TvFragment.newInstance("电影")
                                "电视剧" -> TvFragment.newInstance("电视剧")
                                "综艺" -> TvFragment.newInstance("综艺")
                                "动漫" -> TvFragment.newInstance("动漫")
                                "漫画" -> TvFragment.newInstance("漫画")
                                "发现" -> TabVideoFragment()
                                else -> HomeFeedVideoFragment()
                            }
                        }
                    }
                }

            }
        }
        // User swiping is turned off, so pages change only through tab clicks or setCurrentItem
        // calls such as the one in switchToFragment.
        binding.viewPager.apply {
            // 设置水平方向
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // 禁用左右滑动
            isUserInputEnabled = false
            // 调整TouchSlop
            this.scaleTouchSlop(4)
            // 设置无动画的PageTransformer
            setPageTransformer(NoAnimationPageTransformer())
            // OFFSCREEN_PAGE_LIMIT_DEFAULT leaves caching of off-screen pages to the RecyclerView.
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        }
    }

    /**
     * Matches by title rather than by index, so "发现" is still found after an image tab pushes it
     * from position 1 to 2. Positions outside the list return false instead of throwing.
     */
    private fun isVideoTabAtPosition(position: Int): Boolean {
        if (position < 0 || position >= tabs.size) return false

        val tabItem = tabs[position]
        return when (tabItem) {
            is TabItem.TextTab -> tabItem.title == "发现"
            is TabItem.ImageTab -> false
        }
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, and every result handler below writes
     * to fields, the tabs list or the binding from inside it.
     */
    private fun loadData() {
        // Each collect suspends until its flow completes, so the requests run strictly in order:
        // login, then config, then hot words, then the activity entry, then user info. A flow that never completes
        // keeps every later request from starting.
        lifecycleScope.launch {
            // A missing key returns the default empty string.
            val mmkv = MMKV.defaultMMKV()
            val token = mmkv.getString(PrefKeys.tokenKey(), "");
            // The login request is skipped only when the stored token is an empty string, which
            // includes the missing-key case. Any non-empty or null value sends the request.
            if (token == null || token.isNotEmpty()) {
                // 登录接口
                homeViewModel.lastLogin()
                    .collect { result ->
                        when (result) {
                            is NetworkResult.Loading -> {
                                // Every state in this chain passes false to showLoading, so none
                                // of these requests ever shows a loading indicator.
                                showLoading(false)
                            }

                            is NetworkResult.Success -> {
                                // Stores the returned id and nickname under the PrefKeys used by
                                // clearLoginInfo, so a later failed login removes them again.
                                val mmkv = MMKV.defaultMMKV()
                                mmkv.encode(PrefKeys.userIdKey(), result.data.id);
                                val mmkv2 = MMKV.defaultMMKV();
                                mmkv2.encode(PrefKeys.nicknameKey(), result.data.nickname);
                                showLoading(false)
                            }

                            is NetworkResult.Error -> {
                                // A failed login clears the stored login state before the error is
                                // passed to the base handleError. The chain then continues with
                                // the config request.
                                showLoading(false)
                                // 清除登录信息
                                clearLoginInfo();
                                handleError(result.exception)
                            }
                        }
                    }
            }

            // 配置接口
            homeViewModel.getConfigInfo()
                .collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> {
                            showLoading(false)
                        }

                        is NetworkResult.Success -> {
                            // Logs the whole result, data included.
                            Log.e("Tag", result.toString());
                            // 处理成功返回的数据
                            if (result.data != null) {
                                configActivityInfo = result.data;
                                // 更新导航栏数据
                                updateTabList(result.data)
                            }
                            showLoading(false)
                        }

                        is NetworkResult.Error -> {
                            showLoading(false)
                            // 配置接口失败时使用本地默认配置
                            resetToDefaultTabs()
                            handleError(result.exception)
                        }
                    }
                }

            // 热词列表接口
            homeViewModel.getHotWordList()
                .collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> {
                            // 无需处理
                        }

                        is NetworkResult.Success -> {
                            // 处理成功返回的热词数据
                            val hotWords = result.data.shuffled().map { it.keyWord }
                            // The hot words are shuffled on every load, so the search bar receives
                            // them in a different order each time. Only each item's keyWord is
                            // passed on.
                            binding.customSearchBar.setHotWords(hotWords)

                        }

                        is NetworkResult.Error -> {
                            // 加载失败，记录日志
                            LogUtils.d(
                                Log.e(
                                    "TabHomeFragment",
                                    "加载热词失败: ${result.exception.message}"
                                )
                            )
                        }
                    }
                }

            // 活动入口
            homeViewModel.getActivityInfo().collect { result ->
                if (result is NetworkResult.Success) {
                    // Only Success is handled here. On loading or error, activityInfo keeps its
                    // previous value and the left icon stays as it was.
                    activityInfo = result.data
                    // The left icon becomes ACTIVITY only when the returned image URL is
                    // non-empty.
                    updateActivityBanner(result.data)
                }
            }

            // 调用用户信息
            headViewModel.getInfo().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        showLoading(false)
                    }

                    is NetworkResult.Success -> {
                        // 处理成功返回的用户信息
                        val infoData = result.data
                        // Stores the VIP flag and the member expiry time under literal keys in the
                        // default MMKV store.
                        val mmkv = MMKV.defaultMMKV()
                        mmkv.encode("VIP", infoData.isActive)
                        val mmkv2 = MMKV.defaultMMKV()
                        mmkv2.encode("VIP_DATE", infoData.memberExpireTime)
                        showLoading(false)
                    }

                    is NetworkResult.Error -> {
                        // A failed user-info request only hides the loading state, and the
                        // previously stored VIP values stay in place.
                        showLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Repeats the default-tab steps from initData: fill tabs, set up the adapter, attach the
     * mediator, then register the page callback.
     */
    private fun resetToDefaultTabs() {
        // 配置接口失败时，使用本地默认配置
        tabs.clear()
        val filterTabTitleList = filterTabTitles(tabTitles);
        filterTabTitleList.forEach { title ->
            tabs.add(TabItem.TextTab(title))
        }
        initViewPager()
        initTabLayout()
        setupViewPagerListener()
    }

    // 记录上次点击返回的时间
    private var lastBackPressTime = 0L
    // 设置两次点击之间的间隔时间为2秒
    private val backPressIntervalMs = 2000L

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed, and
     * it is created enabled, so it takes every back press while the view exists. For example, a
     * press at 10000 ms records the time and shows a toast. A second press at 11500 ms is 1500 ms
     * later, under 2000, so it finishes the host activity. A second press at 12500 ms is 2500 ms
     * later, so it only records the time and shows the toast again.
     */
    private fun setupBackPressHandler() {
        // 使用 onBackPressedDispatcher 来处理返回操作
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Uses wall-clock time, so the gap is measured between real times of the two
                // presses.
                val currentTime = System.currentTimeMillis()
                // 检查距离上次返回操作的时间是否小于指定间隔
                if (currentTime - lastBackPressTime < backPressIntervalMs) {
                    // 两次点击间隔小于阈值，执行finish()退出应用
                    requireActivity().finish()
                } else {
                    // 第一次点击返回，记录时间
                    lastBackPressTime = currentTime
                    // 提示用户再次点击退出应用
                    ToastHelper.show("再按一次退出应用")
                }
            }
        })
    }

    /**
     * The left icon starts as NONE, and updateActivityBanner later switches it to ACTIVITY when
     * the activity data has an image.
     */
    private fun setupCustomSearchBar() {
        val searchBar = binding.customSearchBar
        // 设置基本属性
        searchBar.setLeftIconType(CustomSearchBar.LeftIconType.NONE)
        searchBar.setInputMode(CustomSearchBar.InputMode.HOT_WORD) // 设置为热词模式
        searchBar.setScanIconVisible(true)
        searchBar.setMultiWindowVisible(true)

        // 设置左侧图标监听
        searchBar.setOnLeftIconClickListener { iconType ->
            when (iconType) {
                // Goes through the activity's back handling, which reaches the double-press
                // callback above while this view is alive.
                CustomSearchBar.LeftIconType.BACK -> {
                    requireActivity().onBackPressed()
                }

                // A logged-in user opens the activity link only when activityInfo is set and its
                // link is non-empty. A user who is not logged in is sent to the one-click login
                // screen instead.
                CustomSearchBar.LeftIconType.ACTIVITY -> {
                    AnalyticsTracker.trackHomeActivityClick(requireContext())
                    // 跳转到活动页面
                    val mmkv = MMKV.defaultMMKV()
                    if (mmkv.getBoolean(PrefKeys.isLoginKey(), false)) {
                        if (activityInfo != null) {
                            if (activityInfo?.link!!.isNotEmpty()) {
                                AnalyticsTracker.trackHomeActivityPageUrl(requireContext(), activityInfo?.link!!)
                                WebViewActivity.openUrlFromSource(requireContext(), activityInfo?.link!!)
                            }
                        }
                    } else {
                        val intent = Intent(requireContext(), OneClickLoginActivity::class.java);
                        // 跳转登录
                        startActivity(intent)
                    }
                }

                CustomSearchBar.LeftIconType.SCAN -> {
                    // Each scan result is opened as a search with a new UUID. The same UUID goes
                    // into the reported "search" event, which ties the opened page to its report.
                    QRCodeScanActivity.start(requireContext()) { scannedText ->
                        // 处理扫描结果
                        val uuid = UUID.randomUUID().toString()
                        WebActivity.startFromSearch(requireContext(), scannedText , uuid)

                        // 上报搜索事件
                        val event = ReportEvent("search")
                        event.params.put("type", "search")
                        event.params.put("deviceId", DeviceInfoUtils.getDeviceId(requireContext()))
                        event.params.put("content", scannedText)
                        event.params.put("uuid", uuid)
                        DataReport.reportEvent(event)
                    }
                }

                // NONE is the icon type used when there is no activity image.
                CustomSearchBar.LeftIconType.NONE -> {
                    // 仅显示，无点击事件
                }
            }
        }

        // 设置搜索容器点击监听
        searchBar.setOnSearchContainerClickListener {
            // 搜索点击统计
            AnalyticsTracker.trackHomeSearchClick(requireContext())
            // The hot word currently shown in the search bar is passed as FIRST_KEYWORD, but only
            // when it is not blank.
            val intent = Intent(requireContext(), ActivateActivity::class.java);
            val currentHotWord = searchBar.getCurrentHotWord()
            if (currentHotWord.isNotBlank()) {
                intent.putExtra("FIRST_KEYWORD", currentHotWord);
            }
            startActivity(intent)
        }
        // 设置搜索按钮点击监听
        searchBar.setOnSearchClickListener { query ->
            // 搜索点击统计
            AnalyticsTracker.trackHomeSearchClick(requireContext())
            // A non-blank query opens the search page and reports it with a shared UUID, the same
            // way a scan result does. A blank query opens ActivateActivity with no keyword.
            if (query.isNotBlank()) {
                // 执行搜索逻辑
                val uuid = UUID.randomUUID().toString()
                WebActivity.startFromSearch(requireContext(), query, uuid)
                // 上报搜索事件
                val event = ReportEvent("search")
                event.params.put("type", "search")
                event.params.put("deviceId", DeviceInfoUtils.getDeviceId(requireContext()))
                event.params.put("content", query)
                event.params.put("uuid", uuid);
                DataReport.reportEvent(event)
            } else {
                val intent = Intent(requireContext(), ActivateActivity::class.java);
                startActivity(intent)
            }
        }

        // 设置多窗口点击监听
        searchBar.setOnMultiWindowClickListener {
            // Opens the window manager only when the host is a TabActivity.
            val mainActivity = getMainActivity();
            mainActivity?.openWindowManager()
        }

        // 设置文本变化监听
        searchBar.setOnTextChangedListener { text ->
            // 处理文本变化
            Log.d("TabHomeFragment", "Input changed: $text")
        }
    }

    /**
     * repeatOnLifecycle stops the collection when the view drops below STARTED and restarts it
     * when the view is started again. A StateFlow gives its current value to each new collector,
     * so the count is refreshed on every restart. The job is kept so that onDestroyView can cancel
     * it.
     */
    private fun setupMutiWindowObserver() {
        // 启动协程收集状态变化
        multiWindowJob = viewLifecycleOwner.lifecycleScope.launch {
            // 仅在 Fragment 可见时收集
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission updates the field first, so onResume can reapply the latest count
                // even when the binding check below skipped the UI update.
                FlowBus.intStateFlow.collect { count ->
                    // 更新多窗口数量
                    multiWindowCount = count

                    // 切换到主线程更新UI
                    withContext(Dispatchers.Main) {
                        // 确保Fragment仍然存在且视图可用
                        if (isAdded && view != null && isBindingInitialized) {
                            binding.customSearchBar.setMultiWindowCount(multiWindowCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of steps matters. The insets and styles need the binding. Both view models must
     * exist before loadData. The tabs must be filled before initViewPager and initTabLayout, and
     * the adapter must be set before the mediator attaches.
     */
    override fun initData() {
        // 设置为普通模式样式
        setupStatusBarInsets()
        setupNormalPage()
        setupBackPressHandler()
        // 获取ViewModel用于调用配置接口
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // ViewModelProvider(this) scopes both view models to this fragment rather than to its view
        // or the activity.
        homeViewModel.init(requireContext());

        // 获取ViewModel用于调用用户信息接口
        headViewModel = ViewModelProvider(this).get(HeadViewModel::class.java)
        headViewModel.init(requireContext());

        // 初始化固定的Tab列表（不包含动态图片Tab）
        tabs.clear()
        val filterTabTitleList = filterTabTitles(tabTitles);
        filterTabTitleList.forEach { title ->
            tabs.add(TabItem.TextTab(title))
        }
        initViewPager()
        initTabLayout()
        setupViewPagerListener()

        // 初始化自定义SearchBar
        setupCustomSearchBar()
        // 加载数据（会更新Tab列表）
        loadData()

        // 设置多窗口观察器
        setupMutiWindowObserver();

    }

    /**
     * The status bar is transparent with dark icons over a white navigation bar, and the bar is
     * not made to fit the system windows. The search bar's top padding is instead set by
     * setupStatusBarInsets.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(false, R.color.white);
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.white)
            statusBarDarkFont(true)
        }.init()
    }

    /**
     * Removes the page callback inside a try block so that a failure while removing it is only
     * logged. Afterwards the callback reference and the multi-window job are cleared, so a
     * recreated view registers fresh ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 安全移除监听器
        pageChangeCallback?.let {
            try {
                binding.viewPager.unregisterOnPageChangeCallback(it)
            } catch (e: Exception) {
                Log.e("TabHomeFragment", "移除监听器失败: ${e.message}")
            }
        }

        // 清除引用
        pageChangeCallback = null
        // 取消多窗口观察
        multiWindowJob?.cancel()
        multiWindowJob = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the count stored by the collector, so the search bar shows the latest value
        // even if it arrived while the view was stopped.
        binding.customSearchBar.setMultiWindowCount(multiWindowCount)
        checkSelectTab()
    }

    /**
     * 切换到指定的Fragment
     * 通过匹配Tab的标题文本来定位和切换Fragment
     */
    private fun switchToFragment(fragmentTag: String) {
        // Image tabs are matched by their link and text tabs by their title. When nothing matches,
        // indexOfFirst returns -1 and the method only logs the available keys.
        DebugLogger.debug("Switching to fragment: $fragmentTag")

        // 查找指定标题的Tab索引
        val targetIndex = tabs.indexOfFirst { tabItem ->
            when (tabItem) {
                is TabItem.TextTab -> tabItem.title == fragmentTag
                is TabItem.ImageTab -> tabItem.link == fragmentTag
            }
        }

        if (targetIndex != -1) {
            // The page is changed only when it differs from the current one, and the page callback
            // then applies the matching style.
            if (binding.viewPager.currentItem != targetIndex) {
                binding.viewPager.setCurrentItem(targetIndex, true)
                DebugLogger.debug("Switched to tab: $fragmentTag at position: $targetIndex")
            } else {
                DebugLogger.debug("Already at tab: $fragmentTag")
            }
        } else {
            DebugLogger.warn("Tab not found: $fragmentTag, available tabs: ${tabs.map { 
                when (it) {
                    is TabItem.TextTab -> it.title
                    is TabItem.ImageTab -> it.link
                }
            }}")
        }
    }

    /**
     * Any existing BELOW rule is removed before the pager is placed under R.id.tab again, so only
     * this one BELOW rule remains. Setting the layout params again makes the pager take the
     * changed rules.
     */
    private fun setupNormalPage() {
        // 设置背景
        binding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tab_bg))
        // 设置Tab样式
        binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tab_bg))
        binding.tabLayout.setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.home_custom_text_bg),
            ContextCompat.getColor(requireContext(), R.color.white_black)
        )
        // 设置Tab指示器颜色
        binding.tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.app_color
            )
        )
        // 设置ViewPager2位置
        val layoutParams = binding.viewPager.layoutParams as RelativeLayout.LayoutParams
        // 移除视频模式规则，恢复原始布局
        layoutParams.removeRule(RelativeLayout.BELOW) // 移除下方依赖规则
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tab)
        binding.viewPager.layoutParams = layoutParams
        // 强制刷新布局
        binding.root.requestLayout()
    }

    /**
     * Removing the BELOW rule means the pager is no longer held under the tab row. Together with
     * the transparent backgrounds, this lets the page content show behind the tab strip.
     */
    private fun setupVideoPage() {
        // 设置透明背景
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        // 设置视频模式Tab样式
        binding.tabLayout.setBackgroundColor(Color.TRANSPARENT)
        binding.tabLayout.setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.white_60),
            ContextCompat.getColor(requireContext(), R.color.white_tab)
        )
        // 设置Tab指示器颜色
        binding.tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white_tab
            )
        )
        // 设置ViewPager2位置
        val layoutParams = binding.viewPager.layoutParams as RelativeLayout.LayoutParams
        layoutParams.removeRule(RelativeLayout.BELOW)
        binding.viewPager.layoutParams = layoutParams
        // 强制刷新布局
        binding.root.requestLayout()
    }

    /**
     * Only one callback is registered at a time. Registering a second one without removing the
     * first would run updateFragmentStyle twice per selection.
     */
    private fun setupViewPagerListener() {
        // 移除可能存在的旧监听器，避免重复注册
        pageChangeCallback?.let {
            binding.viewPager.unregisterOnPageChangeCallback(it)
        }

        // 创建并注册新的监听器
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Runs for every page selection, whether it comes from a tab click or from
            // setCurrentItem.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 检查当前选中的是否是"发现"Tab
                updateFragmentStyle(position)
            }
        }.also {
            binding.viewPager.registerOnPageChangeCallback(it)
        }
    }

    /**
     * 根据活动图片是否为空切换搜索栏左侧图标
     */
    private fun updateActivityBanner(activityData: ActivityInfoData) {
        // An empty image URL hides the activity entry by setting the icon to NONE, and the method
        // returns without the ACTIVITY switch.
        if (activityData.imgUrl.isEmpty()) {
            binding.customSearchBar.setLeftIconType(CustomSearchBar.LeftIconType.NONE)
            return
        }
        binding.customSearchBar.setLeftIconType(CustomSearchBar.LeftIconType.ACTIVITY)
    }

    /**
     * Applies three things for the selected page: the root bottom bar state, the page layout and
     * colors, and the search bar style. The result is also stored in isVideoTab.
     */
    private fun updateFragmentStyle(position: Int) {
        isVideoTab = isVideoTabAtPosition(position);
        // 检查当前选中的是否是"发现"Tab
        val isVideoMode = isVideoTab
        if (isVideoMode) {
            // 更新底部导航栏 更新黑色主题
            updateRootBottomBarStyle(true)
            // 更新样式
            setupVideoPage()
            // 设置视频模式样式
            binding.customSearchBar.setVideoModeStyle(true)
        } else {
            // 更新底部导航栏 更新普通主题
            updateRootBottomBarStyle(false)
            // 恢复默认样式
            setupNormalPage()
            // 恢复普通模式样式
            binding.customSearchBar.setVideoModeStyle(false)
        }
    }

    /**
     * 更新RootFragment底部导航栏样式
     */
    private fun updateRootBottomBarStyle(isVideoMode: Boolean) {
        // Finds the root fragment in the activity's R.id.fragmentContainer. Safe casts turn a
        // different host or fragment into null, so both calls are skipped, and any exception is
        // logged instead of being thrown.
        try {
            // 获取RootFragment
            val activity = requireActivity()
            val mainActivity = activity as? TabActivity
            val rootFragment =
                mainActivity?.supportFragmentManager?.findFragmentById(R.id.fragmentContainer) as? RootFragment

            if (isVideoMode) {
                Log.d("TabHomeFragment", "切换到视频模式")
                // 视频模式：黑色主题
                rootFragment?.setBottomBarChildControl(true)
                // In video mode, both calls on the root fragment receive true.
                rootFragment?.hh(true) // 设置黑色模式
            } else {
                Log.d("TabHomeFragment", "切换到普通模式")
                // 普通模式：原有样式
                rootFragment?.setBottomBarChildControl(false)
                // In normal mode, both calls on the root fragment receive false.
                rootFragment?.hh(false) // 设置普通模式
            }
        } catch (e: Exception) {
            Log.e("TabHomeFragment", "更新底部导航栏失败: ${e.message}")
        }
    }

    /**
     * 更新Tab列表，根据接口返回数据在第一个Tab右侧添加图片Tab
     */
    private fun updateTabList(configData: ActivityInfoData) {
        // 清空现有Tab
        tabs.clear()

        // 获取配置的Tab标题列表
        val filterTabTitleList = filterTabTitles(tabTitles);

        // 获取图片URL
        val imageUrl = configData.imgUrl
        // With no image, tabs matches the default list. With an image, the image tab goes in at
        // index 1. For example, the eight titles become nine tabs: "推荐", the image tab, then "发现"
        // and the rest. A list filtered to seven titles gives eight tabs.
        if (imageUrl.isNullOrEmpty()) {
            // 没有图片，使用普通Tab
            filterTabTitleList.forEach { title ->
                tabs.add(TabItem.TextTab(title))
            }
        } else {
            // 有图片，在第一个Tab后插入ImageTabItem
            if (filterTabTitleList.isNotEmpty()) {
                // If filtering had left no titles, the image tab would become the only tab, at
                // index 0.
                tabs.add(TabItem.TextTab(filterTabTitleList[0]))
            }
            // The image tab keeps the config link, which is used for its WebFragment, its item id
            // and switchToFragment matching.
            tabs.add(TabItem.ImageTab(imageUrl, configData.link))

            // 添加剩余的普通Tab
            if (filterTabTitleList.size > 1) {
                // Appends the remaining titles in their original order after the image tab.
                for (i in 1 until filterTabTitleList.size) {
                    tabs.add(TabItem.TextTab(filterTabTitleList[i]))
                }
            }
        }

        // 通知适配器数据变化
        binding.viewPager.adapter?.notifyDataSetChanged()

        // 重新初始化ViewPager和TabLayout
        initViewPager()
        // Detaches the old mediator and attaches a new one, so the tab strip is rebuilt to match
        // the changed list.
        initTabLayout()

        // 重新设置监听器
        setupViewPagerListener()
    }

    /**
     * Sets the search bar's top padding to the status bar inset plus 10 pixels (not dp). The
     * padding is replaced rather than added to, so repeated inset dispatches do not stack. For
     * example, a 72 px inset gives 82 px of top padding. The insets are returned unconsumed, so
     * other views still receive them.
     */
    private fun setupStatusBarInsets() {
        // 手动设置状态栏高度的监听
        ViewCompat.setOnApplyWindowInsetsListener(binding.customSearchBar) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val topInset = statusBarInsets.top

            // 添加状态栏高度到原始padding
            view.setPadding(
                view.paddingLeft,
                topInset + 10,
                view.paddingRight,
                view.paddingBottom
            )

            insets
        }
    }
}
