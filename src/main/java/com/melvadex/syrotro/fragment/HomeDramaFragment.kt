/*
 * Drives the home short-drama screen: a tab row of two fixed rankings plus categories from DJXSdk,
 * a three-column grid showing the current tab's dramas page by page, and a horizontal strip of
 * followed dramas or watch history under two toggle buttons. Tab taps, the category dialog and
 * pull-to-refresh reset paging and go through loadData, which sends rankings to DramaViewModel and
 * categories to the SDK; pull-up goes to the matching load-more method. The fields page, hasMore
 * and loading are shared by all these paths. selectedIdx and historyVisible together decide the
 * buttons' state and what the strip holds.
 */
package com.melvadex.syrotro.fragment

import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.MyDramaActivity
import com.melvadex.syrotro.activity.MyDramaHistoryActivity
import com.melvadex.syrotro.adapter.DramaGridAdapter
import com.melvadex.syrotro.adapter.DramaHistoryAdapter
import com.melvadex.syrotro.adapter.DramaRecordGridAdapter
import com.melvadex.syrotro.adapter.DramaTabAdapter
import com.melvadex.syrotro.adapter.DramaWaterfallAdapter
import com.melvadex.syrotro.adapter.StaggeredGridSpacingDecoration
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.FragmentDramaBinding
import com.melvadex.syrotro.dialog.CategorySelectorDialog
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.DramaViewModel
import app.analytics.AnalyticsTracker
import app.analytics.SkeletonManager
import app.analytics.ToastHelper
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeDramaFragment : BaseFragment<FragmentDramaBinding>() {
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDramaBinding {
        return FragmentDramaBinding.inflate(inflater, container, false)
    }

    private lateinit var dramaViewModel: DramaViewModel
    lateinit var allTabsAdapter: DramaTabAdapter
    lateinit var recordGridAdapter: DramaRecordGridAdapter
    lateinit var gridAdapter: DramaGridAdapter
    lateinit var waterfallAdapter: DramaWaterfallAdapter
    lateinit var historyAdapter: DramaHistoryAdapter
    private var tabIndex = 0

    /**
     * Set before each grid request. While it is true, new first-page loads return early and
     * load-more pulls end as failed. The ranking flows, the SDK-unavailable branches and
     * resetPagination clear it.
     */
    var loading = false
    //ToggleButton按钮
    var selectedIdx: Boolean? = null
    var historyScrollOffset = 0
    //历史视图是否显示
    var historyVisible = false
    /**
     * Outer scroll position taken when the strip first sees a scroll event. Zero means no position
     * has been taken yet, and it returns to zero whenever the strip is not visible.
     */
    private var scrollBaseY = 0

    val tabTitles = mutableListOf<String>()
    private val categories = mutableListOf<String>()
    /**
     * The two fixed Chinese titles choose the ranking paths in loadData and in the load-more
     * listener. Any other value is treated as an SDK category name.
     */
    private var currentTabName = "推荐榜"
    /**
     * One-based page of the current tab. The load-more methods increment it before requesting, so
     * it already names the page being fetched.
     */
    var page = 1
    val pageSize = 12
    var hasMore = true
    /**
     * Distance in dp that the outer scroll must move from scrollBaseY before the strip is folded
     * away.
     */
    private val scrollThresholdDp = 150

    /**
     * Stops hideHistoryList from being called on every scroll event past the threshold. It is
     * cleared when the distance falls under 50 dp or when the strip is not visible.
     */
    private var scrollHidePending = false

    /**
     * Passed to the page-leave tracker in onPause, and reset on each onResume.
     */
    private var lastResumeTime: Long = System.currentTimeMillis()

    /**
     * The view model must exist before any setup or load uses it. setupRecyclerViews assigns the
     * adapters that setupAllTabs' success callback and every load later use. The first loadData
     * call runs while only the two fixed tabs exist.
     */
    override fun initData() {
        dramaViewModel = ViewModelProvider(this).get(DramaViewModel::class.java)
        dramaViewModel.init(requireContext())
        setupTopButtons()
        setupAllTabs()
        setupRecyclerViews()
        binding.btnCustom.setOnClickListener { showCategorySelectorDialog() }
        setupSmartRefresh()
        setupScrollListener()
        // The category callback in setupAllTabs calls loadData again. For a ranking tab, that
        // second call returns early if this load is still running, because of the loading guard.
        loadData(currentTabName)

        binding.apply {
            val rawText = "查看更多" // 你的完整文字
            // An empty regex matches at every position, so each character gets a newline on both
            // sides. 查看更多 becomes \n查\n看\n更\n多\n, and trim then strips the outer two newlines.
            val cleanText = rawText.replace("".toRegex(), "\n")
            binding.text.text = cleanText.trim() // 每个字一行，竖排显示
            // The fixed more link opens the full page that matches the strip's content. It does
            // nothing when no button is selected.
            binding.historyMoreFixed.setOnClickListener {
                when (selectedIdx) {
                    true -> navigateToMyDramaPage()
                    false -> navigateToWatchHistoryPage()
                    else -> {}
                }
            }
        }
    }

    /**
     * Removes any skeleton placeholders from the grid before the base class destroys the view.
     */
    override fun onDestroyView() {
        SkeletonManager.hide(binding.rvGrid)
        super.onDestroyView()
    }

    companion object {
        /**
         * Lives in the companion object, so one insertion-ordered map is shared by every instance
         * of this fragment. It is cleared at the start of each first-page load.
         */
        val sharedIndexMap: MutableMap<Long, Int> = LinkedHashMap()

        fun clearIndexMap() {
            sharedIndexMap.clear()
        }

        /**
         * Returns 0 for an id that is not in the map.
         */
        fun getIndex(dramaId: Long): Int {
            return sharedIndexMap[dramaId] ?: 0
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("HomeDramaFragment", "onHiddenChanged: hidden=$hidden")
    }

    override fun onPause() {
        super.onPause()
        // Passes the time of the latest onResume to the page-leave tracker.
        AnalyticsTracker.trackHomeShortplayPageLeave(requireContext(), lastResumeTime)
    }

    override fun onResume() {
        super.onResume()
        Log.d("HomeDramaFragment", "onResume called")
        lastResumeTime = System.currentTimeMillis()
        AnalyticsTracker.trackHomeShortplayPageShow(requireContext())
        // During a configuration change the strip refresh is skipped, but the show event and
        // lastResumeTime above are still recorded.
        if (activity?.isChangingConfigurations == true) {
            Log.d("HomeDramaFragment", "Activity is changing configurations, skip refresh")
            return
        }
        // The refresh runs 100 ms later, posted on the view. When the view is null nothing is
        // posted and the refresh is skipped.
        view?.postDelayed({ onResumeDelayed() }, 100)
    }

    private fun onResumeDelayed() {
        // Checks attachment again, because the fragment may have been detached or its activity
        // finished during the delay.
        if (!isAdded || activity == null || activity?.isFinishing == true) {
            return
        }
        // A visible strip is reloaded for the current button with navigateOnEmpty false, so
        // returning to an empty list does not open another activity. A hidden strip clears the
        // selection so neither button stays highlighted.
        if (binding.rvDramaHistory.visibility == View.VISIBLE) {
            when (selectedIdx) {
                true -> loadWatchFavor(navigateOnEmpty = false)
                false -> loadWatchHistory(navigateOnEmpty = false)
                else -> {}
            }
        } else {
            selectedIdx = null
            historyVisible = false
            updateTopButtonsState()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d("HomeDramaFragment", "setUserVisibleHint: isVisibleToUser=$isVisibleToUser")
    }

    /**
     * Runs when followed dramas are requested while the MMKV login flag is false. It clears the
     * selection, removes the strip, its background and the more link, scrolls to the top and asks
     * the user to log in.
     */
    private fun handleUnLogin() {
        selectedIdx = null
        historyVisible = false
        updateTopButtonsState()
        binding.rvDramaHistory.visibility = View.GONE
        binding.historyBg.visibility = View.GONE
        binding.historyMoreFixed.visibility = View.GONE
        binding.nestedScrollView.scrollTo(0, 0)
        ToastHelper.show("请先登录")
    }

    /**
     * Does nothing unless the strip is showing. The views become INVISIBLE now, keeping their
     * space, and GONE 50 ms later. The selection is then cleared and the buttons are redrawn.
     */
    private fun hideHistoryList() {
        if (historyVisible) {
            historyVisible = false
            binding.rvDramaHistory.visibility = View.INVISIBLE
            binding.historyBg.visibility = View.INVISIBLE
            binding.historyMoreFixed.visibility = View.INVISIBLE
            binding.rvDramaHistory.postDelayed({
                binding.rvDramaHistory.visibility = View.GONE
                binding.historyBg.visibility = View.GONE
                binding.historyMoreFixed.visibility = View.GONE
            }, 50)
            selectedIdx = null
            updateTopButtonsState()
        }
    }

    /**
     * Used when switching from one button's content to the other. It hides the strip at zero scale
     * and alpha, but leaves selectedIdx and the button state to the caller, which sets the new
     * selection right after. The local history path restores scale and alpha to 1.
     */
    private fun hideHistoryListImmediately() {
        if (historyVisible) {
            historyVisible = false
            binding.rvDramaHistory.visibility = View.INVISIBLE
            binding.rvDramaHistory.scaleY = 0f
            binding.rvDramaHistory.alpha = 0f
            binding.historyBg.visibility = View.INVISIBLE
            binding.historyBg.scaleY = 0f
            binding.historyBg.alpha = 0f
            binding.historyMoreFixed.visibility = View.INVISIBLE
        }
    }

    /**
     * Same steps as hideHistoryList. It runs when the already-selected button is tapped again, so
     * a second tap closes the strip and deselects the button.
     */
    private fun hideHistoryListWithAnimation() {
        if (historyVisible) {
            historyVisible = false
            binding.rvDramaHistory.visibility = View.INVISIBLE
            binding.historyBg.visibility = View.INVISIBLE
            binding.historyMoreFixed.visibility = View.INVISIBLE
            binding.rvDramaHistory.postDelayed({
                binding.rvDramaHistory.visibility = View.GONE
                binding.historyBg.visibility = View.GONE
                binding.historyMoreFixed.visibility = View.GONE
            }, 50)
            selectedIdx = null
            updateTopButtonsState()
        }
    }

    /**
     * Loads the first page of an SDK category into gridAdapter and clears the shared index map.
     * The result goes to CategoryDataCallback, which receives this fragment. When the SDK has not
     * started, loading and both refresh indicators are reset on the main thread, so later pulls
     * are not blocked by the guard.
     */
    fun loadCategoryData(category: String) {
        if (loading) return
        loading = true
        page = 1
        hasMore = true
        clearIndexMap()
        setRvGridAdapter(gridAdapter)
        if(DJXSdk.isStartSuccess()) {
            DJXSdk.service().requestDramaByCategory(category,page,pageSize,1, CategoryDataCallback(category, this))
        }else{
            Log.e("TAG", "DJXSdk 未初始化成功")
            lifecycleScope.launch(Dispatchers.Main) {
                loading = false
                binding.smartRefresh.finishRefresh()
                binding.smartRefresh.finishLoadMore()
                showLoading(false)
                ToastHelper.show("SDK未初始化")
            }
        }
    }

    private fun loadData(category: String) {
        // Clears the no-more-data state first, so a tab that reached its end can be pulled up
        // again after switching or refreshing.
        binding.smartRefresh.resetNoMoreData()
        lifecycleScope.launch {
            when (category) {
                "推荐榜" -> loadRecommendData()
                "新剧榜" -> loadNewDramaData()
                else -> loadCategoryData(category)
            }
        }
    }

    /**
     * Same pattern in every load-more method. A request in flight ends the pull as failed, and a
     * finished list ends it with the no-more-data state. Otherwise page is increased before the
     * request: after page 1 the request asks for page 2.
     */
    private fun loadMoreCategoryData(category: String) {
        if (loading) {
            binding.smartRefresh.finishLoadMore(false)
            return
        }
        if (!hasMore) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }
        loading = true
        page++
        if(DJXSdk.isStartSuccess()) {
            DJXSdk.service().requestDramaByCategory(category,page,pageSize,1, LoadMoreCategoryDataCallback(category, this))
        }else{
            Log.e("TAG", "DJXSdk 未初始化成功")
            lifecycleScope.launch(Dispatchers.Main) {
                loading = false
                // Steps page back so the next pull asks for the same page again.
                page--
                binding.smartRefresh.finishLoadMore(false)
                ToastHelper.show("SDK未初始化")
            }
        }
    }

    /**
     * Same guards as the category path. The next page of the new ranking comes from DramaViewModel
     * and is handled by LoadMoreNewDramaCollector.
     */
    private fun loadMoreNewDramaData() {
        if (loading) {
            binding.smartRefresh.finishLoadMore(false)
            return
        }
        if (!hasMore) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }
        loading = true
        page++
        lifecycleScope.launch {
            dramaViewModel.getdramalist("new", page, pageSize).collect(LoadMoreNewDramaCollector(this@HomeDramaFragment))
        }
    }

    /**
     * Same as loadMoreNewDramaData, but uses the recommend list type and
     * LoadMoreRecommendCollector.
     */
    private fun loadMoreRecommendData() {
        if (loading) {
            binding.smartRefresh.finishLoadMore(false)
            return
        }
        if (!hasMore) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }
        loading = true
        page++
        lifecycleScope.launch {
            dramaViewModel.getdramalist("recommend", page, pageSize).collect(LoadMoreRecommendCollector(this@HomeDramaFragment))
        }
    }

    /**
     * Loads the first page of the new ranking into recordGridAdapter. Each emitted result clears
     * loading and ends the refresh indicator, whatever its type. Only a Success fills the grid
     * through showFirstPage.
     */
    fun loadNewDramaData() {
        if (loading) return
        loading = true
        page = 1
        hasMore = true
        clearIndexMap()
        setRvGridAdapter(recordGridAdapter)
        lifecycleScope.launch {
            dramaViewModel.getdramalist("new", page, pageSize).collect { result ->
                // 新剧
                loading = false
                binding.smartRefresh.finishRefresh()
                if (result is NetworkResult.Success) showFirstPage(result.data, "new")
            }
        }
    }

    /**
     * Same as loadNewDramaData, but with the recommend list type.
     */
    fun loadRecommendData() {
        if (loading) return
        loading = true
        page = 1
        hasMore = true
        clearIndexMap()
        setRvGridAdapter(recordGridAdapter)
        lifecycleScope.launch {
            dramaViewModel.getdramalist("recommend", page, pageSize).collect { result ->
                // 推荐
                loading = false
                binding.smartRefresh.finishRefresh()
                if (result is NetworkResult.Success) showFirstPage(result.data, "recommend")
            }
        }
    }

    /**
     * Checks the login flag first, then asks for page 1 with six followed dramas. navigateOnEmpty
     * is passed on to LoadWatchFavorCollector: it is true for button taps and false for the
     * refresh in onResumeDelayed.
     */
    private fun loadWatchFavor(navigateOnEmpty: Boolean = true) {
        if (!MMKV.defaultMMKV().getBoolean(PrefKeys.loginStateKey(), false)) {
            handleUnLogin()
            return
        }
        lifecycleScope.launch {
            dramaViewModel.getdramafollowlist(1, 6).collect(LoadWatchFavorCollector(this@HomeDramaFragment, navigateOnEmpty))
        }
    }

    /**
     * Logged-in users get their history from the view model's history list. Everyone else gets it
     * from local records. Each path shows at most six items.
     */
    private fun loadWatchHistory(navigateOnEmpty: Boolean = true) {
        val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginStateKey(), false)
        if (isLoggedIn) {
            loadWatchHistoryFromApi(navigateOnEmpty)
        } else {
            loadWatchHistoryFromLocal(navigateOnEmpty)
        }
    }

    /** A ranking's first page into the grid, with each drama's follow tag. */
    private fun showFirstPage(data: DramaItemData, type: String) {
        // hasMore compares the current page with the total page count. Page 1 of 3 gives true;
        // page 1 of 1 gives false, so the next pull-up reports no more data.
        hasMore = page < data.pages
        // Rows, tags and the skeleton removal all wait for the follow-status query to call back,
        // so records are never shown without their tags.
        queryDramaRecordSelectStatus(data.records, type) { tags ->
            recordGridAdapter.setRecords(data.records)
            recordGridAdapter.setTags(tags)
            SkeletonManager.hide(binding.rvGrid)
        }
    }

    /**
     * Asks for page 1 with six items. Result handling and the navigateOnEmpty choice belong to
     * WatchHistoryApiCollector.
     */
    private fun loadWatchHistoryFromApi(navigateOnEmpty: Boolean = true) {
        lifecycleScope.launch {
            dramaViewModel.getdramahistorylist(1, 6).collect(WatchHistoryApiCollector(this@HomeDramaFragment, navigateOnEmpty))
        }
    }

    /**
     * Reads local records on the IO dispatcher and handles them back in the fragment's coroutine.
     * CancellationException is rethrown, so a cancelled coroutine stops instead of running the
     * failure branch.
     */
    private fun loadWatchHistoryFromLocal(navigateOnEmpty: Boolean = true) {
        lifecycleScope.launch {
            try {
                val records: List<DramaRecord>? = withContext(Dispatchers.IO) {
                    loadDramaRecords()
                }
                if (!records.isNullOrEmpty()) {
                    // Turns lastViewTime in yyyy-MM-dd HH:mm:ss into epoch millis. A null record,
                    // a missing time or unparseable text gives 0, so such a record loses to any
                    // dated record of the same drama.
                    fun parseTime(r: DramaRecord?): Long {
                        return try {
                            val s = r?.lastViewTime ?: ""
                            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            fmt.parse(s)?.time ?: 0L
                        } catch (e: Exception) { 0L }
                    }
                    // Keeps one record per shortplayId: the one with the latest view time. groupBy
                    // keeps the order in which ids first appear. Example: A 10:00, B 09:00, A
                    // 11:00 gives A 11:00, then B 09:00.
                    val dedup = records.groupBy { it.shortplayId }
                        .map { (_, list) ->
                            list.maxByOrNull { parseTime(it) } ?: list.first()
                        }
                    Log.d("TAG", "从本地数据库加载观看历史成功: 原始${records.size}条，去重后${dedup.size}条数据")
                    val mapped = dedup.take(6)
                    // The adapter is built with mode 0 in setupRecyclerViews; this path sets mode
                    // 1 before setting the items.
                    historyAdapter.setMode(1)
                    historyAdapter.setItems(mapped)
                    // With fewer than four items the fixed more link is shown. With four to six it
                    // is hidden, and the background stays visible in both cases.
                    if (mapped.size < 4) {
                        binding.historyMoreFixed.visibility = View.VISIBLE
                        binding.historyBg.visibility = View.VISIBLE
                    } else {
                        binding.historyMoreFixed.visibility = View.GONE
                        binding.historyBg.visibility = View.VISIBLE
                    }
                    // Undoes any zero scale and alpha left by hideHistoryListImmediately, marks
                    // the strip visible and scrolls the page to the top.
                    binding.rvDramaHistory.visibility = View.VISIBLE
                    binding.rvDramaHistory.scaleY = 1f
                    binding.rvDramaHistory.alpha = 1f
                    binding.historyBg.scaleY = 1f
                    binding.historyBg.alpha = 1f
                    historyVisible = true
                    historyScrollOffset = 0
                    binding.nestedScrollView.scrollTo(0, 0)
                } else {
                    Log.d("TAG", "本地观看历史数据为空")
                    // With no records the selection is cleared. A button tap then opens the full
                    // history page, while the onResume refresh only hides the strip.
                    selectedIdx = null
                    historyVisible = false
                    updateTopButtonsState()
                    if (navigateOnEmpty) {
                        navigateToWatchHistoryPage()
                    }
                    binding.rvDramaHistory.visibility = View.GONE
                    binding.historyBg.visibility = View.GONE
                    binding.historyMoreFixed.visibility = View.GONE
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any read or mapping failure is handled the same way as an empty history.
                Log.e("TAG", "从本地数据库加载观看历史失败: ${e.message}", e)
                selectedIdx = null
                historyVisible = false
                updateTopButtonsState()
                if (navigateOnEmpty) {
                    navigateToWatchHistoryPage()
                }
                binding.rvDramaHistory.visibility = View.GONE
                binding.historyBg.visibility = View.GONE
                binding.historyMoreFixed.visibility = View.GONE
            }
        }
    }

    /**
     * Used by the more link and by history item clicks when selectedIdx is true.
     */
    fun navigateToMyDramaPage() {
        val intent = Intent(requireContext(), MyDramaActivity::class.java)
        startActivity(intent)
    }

    /**
     * Used when selectedIdx is false, and after a button tap finds no local history.
     */
    fun navigateToWatchHistoryPage() {
        val intent = Intent(requireContext(), MyDramaHistoryActivity::class.java)
        startActivity(intent)
    }

    fun queryDramaRecordSelectStatus(records: List<DramaRecord>, rankingType: String, callback: (Map<String, String>) -> Unit) {
        // Asks for the follow status of the given records under one ranking type. The keys of the
        // map from DramaRecordStatusCollector are converted with toString before the callback sees
        // them.
        val shortplayIds = ArrayList(records.map { it.shortplayId })
        val rankingTypes = arrayListOf(rankingType)
        lifecycleScope.launch {
            dramaViewModel.getdramaselect(shortplayIds, rankingTypes).collect(DramaRecordStatusCollector(rankingType) { tags -> callback(tags.mapKeys { it.key.toString() }) })
        }
    }

    fun queryMultipleRankingStatus(dramaList: List<DJXDrama>, callback: (List<DJXDrama>) -> Unit) {
        // Same query for SDK dramas, against both the recommend and new rankings. Ids are
        // converted to Int for the request, and MultipleRankingStatusCollector delivers to the
        // callback.
        val shortplayIds = ArrayList(dramaList.map { it.id.toInt() })
        val rankingTypes = arrayListOf("recommend", "new")
        lifecycleScope.launch {
            dramaViewModel.getdramaselect(shortplayIds, rankingTypes).collect(MultipleRankingStatusCollector(dramaList, callback))
        }
    }

    /**
     * Also clears loading, so a tab switch or refresh can start a new first-page load even while
     * an older request is still outstanding.
     */
    private fun resetPagination() {
        page = 1
        hasMore = true
        loading = false
    }

    /**
     * Swaps the adapter only when it differs from the current one, and only then shows six
     * skeleton rows. Repeated loads on the same adapter keep their rows instead of flashing
     * placeholders.
     */
    private fun setRvGridAdapter(newAdapter: RecyclerView.Adapter<*>) {
        if (binding.rvGrid.adapter != newAdapter) {
            binding.rvGrid.adapter = newAdapter
            SkeletonManager.show(binding.rvGrid, newAdapter, R.layout._skeleton_item_drama_ranking_grid, 6)
        }
    }

    /**
     * Rebuilds the tab titles from the two fixed rankings. When the SDK has started, it requests
     * categories; on success they are appended to the tabs, the tab adapter is refreshed and the
     * current tab is reloaded. A null list, an error or an unstarted SDK leaves only the two fixed
     * tabs.
     */
    private fun setupAllTabs() {
        tabTitles.clear()
        tabTitles.add("推荐榜")
        tabTitles.add("新剧榜")
        if(DJXSdk.isStartSuccess()){
            DJXSdk.service().requestDramaCategoryList(object :
                IDJXService.IDJXCallback<List<String>> {
                override fun onSuccess(list: List<String>?, extra: DJXOthers?) {
                    // 处理列表
                    if (list != null) {
                        categories.clear()
                        categories.addAll(list)
                        tabTitles.addAll(list)
                        allTabsAdapter.setTabs(tabTitles)
                        Log.d("TAG", "获取到分类数据，allTabs 总数: ${tabTitles.size}")
                        Log.d("TAG", "分类列表数据，list 总数: ${list.size}")
                        lifecycleScope.launch { loadData(currentTabName) }
                    }
                }

                override fun onError(error: DJXError) {
                    Log.d("TAG", "获取分类列表失败: $error")
                }
            })
        }else{
            Log.d("TAG", "DJXSdk未初始化，使用默认Tab")
        }
    }

    private fun setupRecyclerViews() {
        allTabsAdapter = DramaTabAdapter()
        binding.rvAllTabs.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = allTabsAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        allTabsAdapter.setTabs(tabTitles)
        allTabsAdapter.setSelectedPosition(0)
        // A tab tap stores the tab's name and index, resets paging, ends any running refresh
        // indicator and loads that tab's first page.
        allTabsAdapter.setOnTabSelectedListener { tabName, index ->
            currentTabName = tabName
            tabIndex = index
            resetPagination()
            binding.smartRefresh.finishRefresh()
            loadData(tabName)
        }
        // Rankings use recordGridAdapter and categories use gridAdapter. Both share rvGrid and are
        // swapped through setRvGridAdapter.
        recordGridAdapter = DramaRecordGridAdapter()
        gridAdapter = DramaGridAdapter()
        binding.rvGrid.apply {
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
            addItemDecoration(StaggeredGridSpacingDecoration(3, 8, false))
            setHasFixedSize(true)
        }
        setRvGridAdapter(recordGridAdapter)
        waterfallAdapter = DramaWaterfallAdapter()
        binding.rvWaterfall.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = waterfallAdapter
            isNestedScrollingEnabled = false
            addItemDecoration(StaggeredGridSpacingDecoration(2, 5, false))
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        // Any history item click opens the full page that matches selectedIdx, the same as the
        // more link.
        historyAdapter = DramaHistoryAdapter(0) {
            when (selectedIdx) {
                true -> navigateToMyDramaPage()
                false -> navigateToWatchHistoryPage()
                else -> {}
            }
        }
        binding.rvDramaHistory.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = historyAdapter
            isNestedScrollingEnabled = false
            // 历史条目之间的间距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every item except the first gets an 8 dp left gap; at density 3 that is 24
                    // px.
                    if (parent.getChildAdapterPosition(view) > 0) {
                        outRect.left = (8 * context.resources.displayMetrics.density).toInt()
                    }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    // The background is hidden once the last item is at least partly on screen. It
                    // is shown again when scrolling back, but only while the strip itself is
                    // visible.
                    if (totalItemCount > 0 && lastVisiblePosition == totalItemCount - 1) {
                        binding.historyBg.visibility = View.INVISIBLE
                    } else if (binding.rvDramaHistory.visibility == View.VISIBLE) {
                        binding.historyBg.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    private fun setupScrollListener() {
        // Folds the strip away once the outer scroll moves more than 150 dp from its base. Example
        // at density 2: base 100 px and scrollY 420 px give 160 dp, so hideHistoryList runs once.
        // It can run again only after the distance drops below 50 dp.
        binding.nestedScrollView.setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, _: Int ->
            if (binding.rvDramaHistory.visibility == View.VISIBLE) {
                // Zero means there is no base yet, so the first scroll event while the strip is
                // visible records it.
                if (scrollBaseY == 0) scrollBaseY = scrollY
                val distDp = abs(scrollY - scrollBaseY) / resources.displayMetrics.density
                if (distDp > scrollThresholdDp && !scrollHidePending) {
                    scrollHidePending = true
                    hideHistoryList()
                }
                if (distDp < 50f) {
                    scrollHidePending = false
                }
            } else {
                // With the strip hidden, the base and pending flag are reset, so the next showing
                // measures from a fresh position.
                scrollBaseY = 0
                scrollHidePending = false
            }
        }
    }

    private fun setupSmartRefresh() {
        // Pull-down resets paging and the no-more-data state, then reloads the current tab's first
        // page.
        binding.smartRefresh.setOnRefreshListener {
            resetPagination()
            binding.smartRefresh.resetNoMoreData()
            loadData(currentTabName)
        }
        // Pull-up picks the load-more method by the current tab name, matching the routing in
        // loadData.
        binding.smartRefresh.setOnLoadMoreListener {
            when (currentTabName) {
                "推荐榜" -> loadMoreRecommendData()
                "新剧榜" -> loadMoreNewDramaData()
                else -> loadMoreCategoryData(currentTabName)
            }
        }
        binding.smartRefresh.setPrimaryColorsId(R.color.white, R.color.text_color)
        binding.smartRefresh.setEnableRefresh(true)
        binding.smartRefresh.setEnableLoadMore(true)
        // Automatic load-more is turned off; next pages are requested only through the load-more
        // listener above.
        binding.smartRefresh.setEnableAutoLoadMore(false)
    }

    /**
     * Each button toggles its own content. Tapping the selected button while the strip shows
     * closes it and deselects. Otherwise any open strip is hidden at once, the button becomes
     * selected and its list loads with navigateOnEmpty true.
     */
    private fun setupTopButtons() {
        binding.apply {
            btnMyDrama.setOnClickListener {
                if(selectedIdx == true && historyVisible){
                    hideHistoryListWithAnimation()
                    return@setOnClickListener
                }
                if(historyVisible){
                    hideHistoryListImmediately()
                }
                selectedIdx = true
                updateTopButtonsState()
                loadWatchFavor(navigateOnEmpty = true)
            }
            btnWatchHistory.setOnClickListener {
                if(selectedIdx == false && historyVisible){
                    hideHistoryListWithAnimation()
                    return@setOnClickListener
                }
                if(historyVisible){
                    hideHistoryListImmediately()
                }
                selectedIdx = false
                updateTopButtonsState()
                loadWatchHistory(navigateOnEmpty = true)
            }
        }
        // Draws the initial state with neither button selected, since selectedIdx starts as null.
        updateTopButtonsState()
    }

    private fun showCategorySelectorDialog() {
        // The dialog lists the SDK categories. Picking an existing tab selects it and scrolls to
        // it; a new name is first appended as the last tab. Either way paging is reset, the first
        // page loads and a toast confirms the choice.
        val dialog = CategorySelectorDialog(requireContext(), categories)
        dialog.setOnCategorySelectedListener { category ->
            val existingIndex = tabTitles.indexOf(category)
            if (existingIndex >= 0) {
                currentTabName = category
                tabIndex = existingIndex
                allTabsAdapter.setSelectedPosition(existingIndex)
                (binding.rvAllTabs.layoutManager as LinearLayoutManager).smoothScrollToPosition(binding.rvAllTabs, null, existingIndex)
                resetPagination()
                loadData(category)
            } else {
                tabTitles.add(category)
                allTabsAdapter.setTabs(tabTitles)
                val newIndex = tabTitles.size - 1
                currentTabName = category
                tabIndex = newIndex
                allTabsAdapter.setSelectedPosition(newIndex)
                resetPagination()
                loadData(category)
                val layoutManager = binding.rvAllTabs.layoutManager as LinearLayoutManager
                layoutManager.smoothScrollToPosition(binding.rvAllTabs, null, newIndex)
                binding.rvAllTabs.smoothScrollToPosition(newIndex)
            }
            ToastHelper.show("已选择分类：$category")
        }
        dialog.show()
    }

    private fun updateButtonSelected(container: View, isSelected: Boolean) {
        val wasSelected = container.isSelected
        // Refreshes the drawable state after the change, so state-based backgrounds redraw at
        // once.
        container.isSelected = isSelected
        container.refreshDrawableState()
    }

    /**
     * Maps selectedIdx onto the buttons: true selects only my-drama, false selects only watch
     * history, and null selects neither. The icons switch to their select variants, and the tint
     * is cleared so each drawable shows its own colors.
     */
    fun updateTopButtonsState() {
        val isMyDramaSelected = selectedIdx == true
        val isWatchHistorySelected = selectedIdx == false
        val myDramaContainer = binding.btnMyDrama
        updateButtonSelected(myDramaContainer, isMyDramaSelected)
        val watchHistoryContainer = binding.btnWatchHistory
        updateButtonSelected(watchHistoryContainer, isWatchHistorySelected)
        binding.ivMyDramaIcon.setImageResource(
            if (isMyDramaSelected) R.drawable.my_drama_select else R.drawable.my_drama
        )
        binding.ivMyDramaIcon.imageTintList = null
        binding.ivWatchHistoryIcon.setImageResource(
            if (isWatchHistorySelected) R.drawable.my_history_select else R.drawable.my_history
        )
        binding.ivWatchHistoryIcon.imageTintList = null
    }

}
