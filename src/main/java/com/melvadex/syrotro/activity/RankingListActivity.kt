package com.melvadex.syrotro.activity

import app.analytics.AnalyticsTracker
import app.analytics.ToastHelper
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.adapter.EnhancedFilterAdapter
import com.melvadex.syrotro.adapter.PageAdapter
import com.melvadex.syrotro.adapter.StaggeredGridSpacingDecoration
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.databinding.ActivityRankinglistBinding
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.viewmodel.HomeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Shows one category's ranking list. The title chosen in initData picks which view model flows
 * feed up to three filter rows and a paged three-column grid. Filter choices are kept in
 * filterSelections and read by every page request.
 */
class RankingListActivity : BaseActivity<ActivityRankinglistBinding>() {

    /**
     * Selects the view model calls and analytics events in each when block; a value other than the
     * five category names matches no branch, so nothing is loaded or tracked.
     */
    var title : String = "电影"
    /**
     * Set in initData before any loader runs; the filter and page loaders dereference it.
     */
    private lateinit var tvViewModel: HomeViewModel
    private lateinit var recommendadapter: PageAdapter
    /**
     * Holds the adapters built for the current filter set; it is cleared each time a filter list
     * loads successfully.
     */
    private val filterAdapters = mutableListOf<EnhancedFilterAdapter>()
    /**
     * Position i here receives the i-th FilterData returned by the server, so the order in which
     * initFilterViews adds rows fixes which filter lands in which row.
     */
    private val filterViews = mutableListOf<RecyclerView>()

    // 筛选状态管理
    private val filterSelections = mutableMapOf<String, String>() // 筛选类型 -> 选中值

    // 分页参数
    private var pageNumber = 1
    /**
     * Sent as a string with every page request; 12 items fill four rows of the three-column grid.
     */
    private var pageSize = 12
    /**
     * Set true by a Loading emission and false by Success, Error or resetAndReload; while true,
     * loadPages returns without starting a request.
     */
    private var isLoading = false
    /**
     * Becomes false once a page comes back empty, which stops the scroll listener from requesting
     * more; resetPaging sets it back to true.
     */
    private var hasMore = true
    /**
     * Keeps the running page request so resetAndReload can cancel it before starting a fresh one.
     */
    private var pageJob: Job? = null

    // 用户停留时长与时间
    private var lastResumeTime: Long = System.currentTimeMillis()

    override fun initBinding(): ActivityRankinglistBinding = ActivityRankinglistBinding.inflate(layoutInflater)

    /**
     * The order matters: rows are registered before loadFilters so handleFilterResult can fill
     * them, and the grid adapter exists before loadPages results arrive.
     */
    override fun initData() {
        title = intent.getStringExtra("Name").toString()
        binding.finish.setTitle(title)
        // 初始化ViewModel
        tvViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        tvViewModel!!.init(this)

        // 初始化UI组件
        initFilterViews()
        // Must run before loadPages, because handlePageResult writes into recommendadapter, which
        // is a lateinit property.
        setupPageList()
        setupRefresh()
        setupScrollListener()

        // 加载初始数据
        loadFilters()
        loadPages()

        InputUtils.setTitleBarClickListener(binding.finish) { finish() }
    }

    /**
     * Passes the time stored by the last onResume, so the leave event covers the span since the
     * screen last became visible.
     */
    override fun onPause() {
        super.onPause()
        when (title) {
            "动漫" -> AnalyticsTracker.trackHomeAnimeRecommendPageLeave(this, lastResumeTime)
            "漫画" -> AnalyticsTracker.trackHomeComicRecommendPageLeave(this, lastResumeTime)
            "电影" -> AnalyticsTracker.trackHomeMoviesRecommendPageLeave(this, lastResumeTime)
            "综艺" -> AnalyticsTracker.trackHomeVarietyShowRecommendPageLeave(this, lastResumeTime)
            "电视剧" -> AnalyticsTracker.trackHomeTvRecommendPageLeave(this, lastResumeTime)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so time spent in the background is not counted toward the next
        // leave event.
        lastResumeTime = System.currentTimeMillis()
        when (title) {
            "动漫" -> AnalyticsTracker.trackHomeAnimeRecommendPageShow(this)
            "漫画" -> AnalyticsTracker.trackHomeComicRecommendPageShow(this)
            "电影" -> AnalyticsTracker.trackHomeMoviesRecommendPageShow(this)
            "综艺" -> AnalyticsTracker.trackHomeVarietyShowRecommendPageShow(this)
            "电视剧" -> AnalyticsTracker.trackHomeTvRecommendPageShow(this)
        }
    }


    /**
     * 设置页面列表
     */
    fun setupPageList() {
        recommendadapter = PageAdapter().apply {
            // The adapter supplies the category name with each click; the name picks the matching
            // click event, always tagged with source "list", and an unknown name sends nothing.
            setClickListener { name, index, resourceName, resourceId ->
                when (name) {
                    "电影" -> AnalyticsTracker.trackHomeMoviesRecommendClick(this@RankingListActivity,index,resourceName,resourceId, "list")
                    "电视剧" -> AnalyticsTracker.trackHomeTvRecommendClick(this@RankingListActivity,index,resourceName,resourceId, "list")
                    "综艺" -> AnalyticsTracker.trackHomeVarietyShowRecommendClick(this@RankingListActivity,index,resourceName,resourceId, "list")
                    "动漫" -> AnalyticsTracker.trackHomeAnimeRecommendClick(this@RankingListActivity,index,resourceName,resourceId, "list")
                    "漫画" -> AnalyticsTracker.trackHomeComicRecommendClick(this@RankingListActivity,index,resourceName,resourceId, "list")
                }
            }
        }

        binding.rvLayout.apply {
            // Three columns in vertical order. The decoration below uses the same span count of 3,
            // so both values must change together.
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = recommendadapter
            addItemDecoration(StaggeredGridSpacingDecoration(3, 5, includeEdge = false))
        }
    }

    /**
     * 初始化筛选RecyclerView列表
     */
    fun initFilterViews() {
        // 初始化三个筛选器
        filterViews.add(binding.rvFilter1)
        // Adding the rows in order 1, 2, 3 is what maps filter index 0 to rvFilter1 and so on.
        filterViews.add(binding.rvFilter2)
        filterViews.add(binding.rvFilter3)

        // 默认隐藏所有筛选
        filterViews.forEach {
            // Rows stay hidden until handleFilterResult shows as many as there are filters.
            it.visibility = View.GONE
        }
    }

    /**
     * 设置下拉刷新
     */
    fun setupRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            // Goes through resetAndReload, so a pull returns to page 1 and cancels any request in
            // flight. The spinner is cleared by handlePageResult on Success or Error.
            resetAndReload()
        }

        binding.swipeRefresh.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

    /**
     * 设置滚动监听，实现上拉加载更多
     */
    fun setupScrollListener() {
        binding.rvLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Upward scrolls and layout passes with dy of 0 never trigger paging.
                if (dy > 0) { // 只在向下滚动时检查
                    val layoutManager = recyclerView.layoutManager as? GridLayoutManager
                    layoutManager?.let {
                        // Uses the last visible position, not the last completely visible one, so
                        // a partly shown row already counts.
                        val lastVisibleItem = it.findLastVisibleItemPosition()
                        val totalItemCount = it.itemCount

                        // 当滚动到倒数第3个item时加载更多
                        if (!isLoading && hasMore && lastVisibleItem >= totalItemCount - 3) {
                            // With 12 items loaded, reaching position 9 or later (12 - 3) starts
                            // the next page, provided no request is running and hasMore is still
                            // true.
                            loadNextPage()
                        }
                    }
                }
            }
        })
    }

    /**
     * 重置分页状态
     */
    private fun resetPaging() {
        // Returns to the first page and allows loading more again. It does not clear the grid; the
        // next non-load-more Success replaces its contents.
        pageNumber = 1
        hasMore = true
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // The page number is incremented inside this log template. Removing or rewriting the log
        // line would stop the page number from advancing.
        Log.d("RankingList", "加载更多数据，当前页码: ${++pageNumber}")
        // With isLoadMore set, handlePageResult appends instead of replacing, skips the full
        // loading view, and rolls the page number back on error.
        loadPages(isLoadMore = true)
    }

    /**
     * 重置并重新加载数据
     */
    fun resetAndReload() {
        resetPaging()
        // A cancelled job may never emit Success or Error, so isLoading is cleared by hand next.
        // Without that, loadPages would ignore every later request.
        pageJob?.cancel()
        isLoading = false
        loadPages()
    }

    /**
     * Called from each filter adapter's select listener with the filter's name, the chosen value
     * and its position in the row.
     */
    private fun onFilterSelected(
        data: FilterData,
        name: String,
        value: String,
        position: Int
    ) {
        // Position 0 is the item selected by default in addFilterView. Choosing it clears any
        // recorded value and reloads if one was set.
        if (position != 0) {
            Log.d("RankingList", "${data.name}选中: $value")
            // Keyed by filter name, so a new pick in the same row overwrites the earlier value.
            filterSelections[name] = value
            resetAndReload()
        } else if (filterSelections.remove(name) != null) {
            resetAndReload()
        }
    }

    fun loadFilters(){
       // Collects the category's filter flow in lifecycleScope; each emission is passed to
       // handleFilterResult through the matching collector.
       lifecycleScope.launch {
            when (title) {
                "电影" -> tvViewModel!!.guessfilterlist().collect(
                    MovieFilterCollector(this@RankingListActivity)
                )
                "电视剧" -> tvViewModel!!.teleplayfilterlist().collect(
                    TvFilterCollector(this@RankingListActivity)
                )
                "综艺" -> tvViewModel!!.varietyfilterlist().collect(
                    VarietyFilterCollector(this@RankingListActivity)
                )
                "动漫" -> tvViewModel!!.animationfilterlist().collect(
                    AnimeFilterCollector(this@RankingListActivity)
                )
                "漫画" -> tvViewModel!!.cartoonfilterlist().collect(
                    ComicFilterCollector(this@RankingListActivity)
                )
            }
        }
    }

    fun loadPages(isLoadMore: Boolean = false) {
        // Guards against overlapping requests; a scroll that lands here while loading still
        // advanced pageNumber in loadNextPage.
        if (isLoading) {
            Log.d("RankingList", "正在加载中，忽略重复请求")
            return
        }

        // 构建筛选参数
        val area = filterSelections["地区"] ?: filterSelections["区域"] ?: ""
        // Area and type each take the first key present out of two possible names, falling back to
        // an empty string. For example, {"区域": "日本"} gives area "日本", type "" and year "".
        val type = filterSelections["类型"] ?: filterSelections["题材"] ?: ""
        val year = filterSelections["年份"] ?: ""

        Log.d("RankingList", "加载数据 - 页码:$pageNumber, 地区:$area, 类型:$type, 年份:$year")
        // Stored so resetAndReload can cancel this collection; the emissions drive isLoading and
        // the grid contents through handlePageResult.
        pageJob = lifecycleScope.launch {
            // The comic branch passes type first, then area, and no year; the other four pass
            // area, type and year.
            when (title) {
                "电影" -> tvViewModel!!.guesspageList(
                    pageNumber.toString(),
                    pageSize.toString(),
                    area, type, year,
                ).collect(
                    MoviePageCollector(this@RankingListActivity, isLoadMore)
                )
                "电视剧" -> tvViewModel!!.teleplaypageList(
                        pageNumber.toString(),
                        pageSize.toString(),
                        area, type, year
                    ).collect(
                    TvPageCollector(this@RankingListActivity, isLoadMore)
                )
                "综艺" -> tvViewModel!!.varietypageList(
                        pageNumber.toString(),
                        pageSize.toString(),
                        area, type, year
                    ).collect(
                    VarietyPageCollector(this@RankingListActivity, isLoadMore)
                )
                "动漫" -> tvViewModel!!.animationpageList(
                    pageNumber.toString(),
                    pageSize.toString(),
                    area, type,year
                ).collect(
                    AnimePageCollector(this@RankingListActivity, isLoadMore)
                )
                "漫画" -> tvViewModel!!.cartoonpageList(
                    pageNumber.toString(),
                    pageSize.toString(),
                    type,area
                ).collect(
                    ComicPageCollector(this@RankingListActivity, isLoadMore)
                )
            }
        }
    }

    fun handleFilterResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                // A null data value skips the whole block, so the rows and selections are left as
                // they were.
                val filters = result.data as List<FilterData>?
                filters?.let { filters ->
                    Log.d("RankingList", "筛选数据加载成功: ${filters.size}个筛选项")

                    // 清除之前的适配器引用
                    filterAdapters.clear()
                    // Old selections are dropped so values from the previous filter set are not
                    // sent with later page requests.
                    filterSelections.clear()

                    // 检查筛选数量不超过RecyclerView数量
                    if (filters.size > filterViews.size) {
                        // This return happens after both collections were cleared, so the rows
                        // shown before keep their old adapters.
                        Log.e("RankingList", "筛选项数量(${filters.size})超过可用RecyclerView数量(${filterViews.size})")
                        return
                    }

                    // 设置所有筛选RecyclerView可见性
                    filterViews.forEach {
                        // Hiding every row first means a set with two filters shows rows 1 and 2
                        // and leaves row 3 gone.
                        it.visibility = View.GONE
                    }

                    for (index in filters.indices) {
                        addFilterView(index, filters[index])
                    }
                }
            }
            is NetworkResult.Error -> {
                Log.e("RankingList", "筛选数据加载失败: ${result.exception.message}")
                ToastHelper.show("筛选数据加载失败")
            }
            is NetworkResult.Loading -> {
            }
        }
    }

    fun addFilterView(index: Int, filterData: FilterData) {
        // Extra protection; handleFilterResult has already rejected lists longer than filterViews.
        if (index >= filterViews.size) return

        val recyclerView = filterViews[index]
        // A new adapter is built per call, so each row is reset rather than updated.
        val adapter = EnhancedFilterAdapter()

        // 设置RecyclerView
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            visibility = View.VISIBLE
        }

        // 设置数据
        adapter.setData(filterData.name, filterData.valueList)

        // 默认选中第一项
        adapter.setSelectedPosition(0)

        // 设置选择监听器
        val filterName = filterData.name
        // The listener captures this FilterData and its name, so a later filter set does not
        // change what an old adapter reports.
        adapter.setOnSelectListener { value, position ->
            onFilterSelected(filterData, filterName, value, position)
        }

        filterAdapters.add(adapter)
    }

    fun handlePageResult(result: NetworkResult<*>, isLoadMore: Boolean) {
        when (result) {
            is NetworkResult.Loading -> {
                // Set here rather than in loadPages, so a second request started before this
                // emission arrives is not blocked.
                isLoading = true
                if (!isLoadMore) {
                    // The full loading view appears only for first-page loads; load-more requests
                    // rely on the grid staying visible.
                    showLoading(true)
                }
            }
            is NetworkResult.Success -> {
                showLoading(false)
                isLoading = false
                binding.swipeRefresh.isRefreshing = false

                val metaPageData = result.data as MetaPageData?
                metaPageData?.let { data ->
                    Log.d("RankingList", "加载成功，数据量: ${data.list.size}, isLoadMore: $isLoadMore")

                    if (data.list.isNotEmpty()) {
                        if (isLoadMore) {
                            // 追加数据
                            val newList = recommendadapter.getItems().toMutableList().apply {
                                addAll(data.list)
                            }
                            recommendadapter.replaceData(newList,title)
                            Log.d("RankingList", "追加数据后总数: ${newList.size}")
                        } else {
                            // 刷新数据
                            recommendadapter.replaceData(data.list,title)
                            Log.d("RankingList", "刷新数据，总数: ${data.list.size}")
                        }
                    } else {
                        // 没有更多数据
                        hasMore = false
                        if (!isLoadMore) {
                            // An empty first page clears the grid instead of leaving stale
                            // results.
                            recommendadapter.replaceData(data.list,title)
                        }
                        Log.d("RankingList", "没有更多数据了")
                        if (isLoadMore) {
                            ToastHelper.show("没有更多数据了")
                        }
                    }
                }
            }
            is NetworkResult.Error -> {
                // No showLoading(false) call happens here; handleError receives the exception.
                isLoading = false
                binding.swipeRefresh.isRefreshing = false
                handleError(result.exception)
                Log.e("RankingList", "加载失败: ${result.exception.message}")

                // 加载失败时，如果是加载更多，页码需要回退
                if (isLoadMore && pageNumber > 1) {
                    // Undoes the increment from loadNextPage, so page 3 failing leaves pageNumber
                    // at 2 and the next scroll asks for 3 again.
                    pageNumber--
                    Log.d("RankingList", "加载失败，页码回退到: $pageNumber")
                }
            }
        }
    }

    companion object

    /**
     * Each page collector forwards every emission to handlePageResult with the isLoadMore flag
     * fixed at construction.
     */
    internal class MoviePageCollector(
        private val activity: RankingListActivity,
        private val isLoadMore: Boolean
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handlePageResult( value, isLoadMore)
            }
    }

    /**
     * Used for the TV-series list; it forwards each emission with the same flag handling as the
     * other page collectors.
     */
    internal class TvPageCollector(
        private val activity: RankingListActivity,
        private val isLoadMore: Boolean
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handlePageResult( value, isLoadMore)
            }
    }

    /**
     * Used for the variety list; it forwards each emission with its fixed isLoadMore.
     */
    internal class VarietyPageCollector(
        private val activity: RankingListActivity,
        private val isLoadMore: Boolean
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handlePageResult( value, isLoadMore)
            }
    }

    /**
     * Used for the anime list; it forwards each emission with its fixed isLoadMore.
     */
    internal class AnimePageCollector(
        private val activity: RankingListActivity,
        private val isLoadMore: Boolean
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handlePageResult( value, isLoadMore)
            }
    }

    /**
     * Used for the comic list, whose request carries no year; it forwards each emission with its
     * fixed isLoadMore.
     */
    internal class ComicPageCollector(
        private val activity: RankingListActivity,
        private val isLoadMore: Boolean
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handlePageResult( value, isLoadMore)
            }
    }

    /**
     * Each filter collector forwards every emission, including Loading, to handleFilterResult,
     * which ignores Loading.
     */
    internal class MovieFilterCollector(
        private val activity: RankingListActivity
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handleFilterResult( value)
            }
    }

    /**
     * Receives the TV-series filter flow.
     */
    internal class TvFilterCollector(
        private val activity: RankingListActivity
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handleFilterResult( value)
            }
    }

    /**
     * Receives the variety filter flow.
     */
    internal class VarietyFilterCollector(
        private val activity: RankingListActivity
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handleFilterResult( value)
            }
    }

    /**
     * Receives the anime filter flow.
     */
    internal class AnimeFilterCollector(
        private val activity: RankingListActivity
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handleFilterResult( value)
            }
    }

    /**
     * Receives the comic filter flow.
     */
    internal class ComicFilterCollector(
        private val activity: RankingListActivity
    ) : FlowCollector<NetworkResult<*>> {
            override suspend fun emit(value: NetworkResult<*>) {
                activity.handleFilterResult( value)
            }
    }
}
