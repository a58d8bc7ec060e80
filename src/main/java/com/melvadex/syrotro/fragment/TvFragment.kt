/*
 * Shows one media category as a tab with three parts: a "guess" row that pages locally through its
 * list ten items at a time, a hot row narrowed by area chips, and a recommend grid that loads page
 * by page. The category string, read from the arguments in onCreate, picks which HomeViewModel
 * flows are collected and which analytics events fire; a value that matches none of the five
 * constants loads and tracks nothing. initData wires the listeners and adapters, then starts the
 * guess and hot loads together with page 1 of the recommend list, and each flow result lands in a
 * handle*Result method that updates adapters, skeletons and the refresh layout. A non-empty hot
 * list triggers loading the filter options, which are cut down to areas present in that list, and
 * picking a chip restarts recommend paging from page 1. pageIndex, isLoadingPage and hasMorePages
 * are shared by pull-to-refresh, load-more, the chip listener and handlePageResult.
 */
package com.melvadex.syrotro.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.AnalyticsTracker
import app.analytics.SkeletonManager
import app.analytics.ToastHelper
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.RankingListActivity
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.adapter.EnhancedFilterAdapter2
import com.melvadex.syrotro.adapter.GuessAdapter
import com.melvadex.syrotro.adapter.HotAdapter
import com.melvadex.syrotro.adapter.RecommendAdapter
import com.melvadex.syrotro.adapter.StaggeredGridSpacingDecoration
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.databinding.FragmentTvBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

class TvFragment : BaseFragment<FragmentTvBinding>() {

    private lateinit var guessAdapter: GuessAdapter
    private lateinit var hotAdapter: HotAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    private lateinit var tvViewModel: HomeViewModel
    private lateinit var filterAdapter: EnhancedFilterAdapter2

    /**
     * Full guess response; only the batchSize slice starting at batchOffset is on screen at a
     * time.
     */
    private var guessList: List<MediaItemData> = emptyList()
    /**
     * Last non-empty hot response. Empty or failed reloads leave it unchanged, and both
     * applyFilter and the available-area set are derived from it.
     */
    private var hotList: List<MediaItemData> = emptyList()
    /**
     * Start index of the visible guess slice; always a multiple of batchSize, and set back to 0
     * when it wraps or a new list arrives.
     */
    private var batchOffset = 0
    private val batchSize = 10

    private var category = ""
    /**
     * Chip text currently chosen; "全部" means no area restriction, both when filtering the hot list
     * and for areaFilter, which is "" in that case.
     */
    private var selectedArea = "全部"
    /**
     * 1-based recommend page last requested. Example: a failed page 3 steps it back to 2, so the
     * next pull-up asks for page 3 again.
     */
    private var pageIndex = 1
    private var pageSize = 12
    private var areaFilter = ""
    /**
     * typeFilter and yearFilter are never reassigned in this class, so every page request sends
     * them as empty strings.
     */
    private var typeFilter = ""
    private var yearFilter = ""
    /**
     * Set only by loadMoreData and cleared by handlePageResult on success or error; it stops a
     * second pull-up from starting while a page is in flight.
     */
    private var isLoadingPage = false
    /**
     * Cleared when a page comes back with no items; only pull-to-refresh and a new chip selection
     * set it back to true.
     */
    private var hasMorePages = true

    // 统计：记录页面恢复时间
    private var lastResumeTime = System.currentTimeMillis()

    // 分类名称常量
    companion object {
        // These values are compared with category, with the names the adapters report on click,
        // and with what newInstance receives, so callers must pass one of them exactly.
        private const val CATEGORY_ANIME = "动漫"
        private const val CATEGORY_COMIC = "漫画"
        private const val CATEGORY_MOVIE = "电影"
        private const val CATEGORY_VARIETY = "综艺"
        private const val CATEGORY_DRAMA = "电视剧"
        // Stores the category under "category", the key onCreate reads back.
        fun newInstance(category: String): TvFragment {
            val fragment = TvFragment()
            val args = Bundle()
            args.putString("category", category)
            fragment.arguments = args
            return fragment
        }
    }

    // 初始化数据
    override fun initData() {
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so each category tab gets
        // its own HomeViewModel.
        tvViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        tvViewModel.init(requireContext())
        // The adapters are lateinit and every result handler uses them, so setupRecyclerViews must
        // run before any load is started.
        setupClickListeners()
        setupRecyclerViews()
        setupSmartRefresh()
        loadDataByCategory(category)
        // 加载推荐数据
        loadData(pageIndex.toString(), pageSize.toString(), areaFilter, typeFilter, yearFilter)
    }

    // 加载数据
    private fun loadData(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ) {
        // Each branch launches a coroutine in lifecycleScope that collects the category's paged
        // flow into handlePageResult. The comic call passes type before area and sends no year,
        // and the movie branch uses guesspageList.
        when (category) {
            // 加载动漫分类数据
            CATEGORY_ANIME -> {
                lifecycleScope.launch {
                    tvViewModel.animationpageList(pageNum, pageSize, area, type, year).collect {
                        handlePageResult(it)
                    }
                }
            }
            // 加载漫画分类数据
            CATEGORY_COMIC -> {
                lifecycleScope.launch {
                    tvViewModel.cartoonpageList(pageNum, pageSize, type, area).collect {
                        handlePageResult(it)
                    }
                }
            }
            // 加载电影分类数据
            CATEGORY_MOVIE -> {
                lifecycleScope.launch {
                    tvViewModel.guesspageList(pageNum, pageSize, area, type, year).collect {
                        handlePageResult(it)
                    }
                }
            }
            // 加载综艺分类数据
            CATEGORY_VARIETY -> {
                lifecycleScope.launch {
                    tvViewModel.varietypageList(pageNum, pageSize, area, type, year).collect {
                        handlePageResult(it)
                    }
                }
            }
            // 加载电视剧分类数据
            CATEGORY_DRAMA -> {
                lifecycleScope.launch {
                    tvViewModel.teleplaypageList(pageNum, pageSize, area, type, year).collect {
                        handlePageResult(it)
                    }
                }
            }
        }
    }

    // 加载更多数据
    private fun loadMoreData() {
        // Repeats the load-more listener's check; either case closes the footer in its
        // no-more-data state.
        if (isLoadingPage || !hasMorePages) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }
        isLoadingPage = true
        // Incremented before the request so the page number sent here is the same one
        // handlePageResult checks when the result arrives.
        pageIndex++
        Log.d("TvFragment", "开始加载第 $pageIndex 页数据")
        loadData(pageIndex.toString(), pageSize.toString(), areaFilter, typeFilter, yearFilter)
    }

    // 处理分页结果
    fun handlePageResult(result: NetworkResult<MetaPageData>) {
        // Loading only hides the loader. On Success a null data leaves the list alone and only
        // finishes the refresh and clears isLoadingPage.
        when (result) {
            is NetworkResult.Loading -> showLoading(false)
            is NetworkResult.Success -> {
                showLoading(false)
                binding.smartRefresh.finishRefresh()
                isLoadingPage = false
                result.data?.let { data ->
                    val newItems = data.list
                    // An empty page marks the list exhausted and leaves pageIndex on that empty
                    // page. The toast is shown only past page 1, so an area with no items at all
                    // shows just an empty grid.
                    if (newItems.isEmpty()) {
                        hasMorePages = false
                        binding.smartRefresh.finishLoadMoreWithNoMoreData()
                        Log.d("TvFragment", "没有更多数据了")
                        if (pageIndex > 1) {
                            ToastHelper.show("没有更多数据了")
                        }
                    } else {
                        // Page 1 covers the first load, pull-to-refresh and a chip change, all of
                        // which set pageIndex to 1 first, so the list is replaced rather than
                        // appended.
                        if (pageIndex == 1) {
                            recommendAdapter.setItems(
                                newItems,
                                category
                            ) // 第一页：直接设置
                        } else {
                            recommendAdapter.appendItems(
                                newItems,
                                category
                            ) // 后续页：追加到列表尾部
                        }
                        binding.smartRefresh.finishLoadMore()
                        Log.d("TvFragment", "第${pageIndex}页数据加载成功，本页数量: ${newItems.size}")
                    }
                }
            }

            is NetworkResult.Error -> {
                // Both the refresh and the load-more are closed as failed because this handler
                // serves pull-to-refresh and pull-up alike.
                showLoading(false)
                binding.smartRefresh.finishRefresh(false)
                isLoadingPage = false
                // 失败时回退页码
                if (pageIndex > 1) {
                    pageIndex--
                }
                binding.smartRefresh.finishLoadMore(false)
                handleError(result.exception)
                Log.e("TvFragment", "分页数据加载失败: ${result.exception.message}")
            }
        }
    }

    // 加载电影数据
    private fun loadMovieData() {
        // 加载电影猜你喜欢数据
        lifecycleScope.launch {
            // Guess and hot are collected in separate coroutines, so the two requests run side by
            // side and their handlers may run in either order.
            tvViewModel.movielist().collect {
                handleGuessResult(it)
            }
        }
        // 加载电影热门数据
        lifecycleScope.launch {
            tvViewModel.moviehotlist().collect {
                handleHotResult(it)
            }
        }
    }

    // 加载综艺数据
    private fun loadVarietyData() {
        // 加载综艺猜你喜欢数据
        lifecycleScope.launch {
            tvViewModel.varietylist().collect {
                handleGuessResult(it)
            }
        }
        // 加载综艺热门数据
        lifecycleScope.launch {
            tvViewModel.varietyhotlist().collect {
                handleHotResult(it)
            }
        }
    }

    // 加载动漫数据
    private fun loadAnimeData() {
        // 加载动漫猜你喜欢数据
        lifecycleScope.launch {
            tvViewModel.animationlist().collect {
                handleGuessResult(it)
            }
        }
        // 加载动漫热门数据
        lifecycleScope.launch {
            tvViewModel.animationhotlist().collect {
                handleHotResult(it)
            }
        }
    }

    // 加载电视剧数据
    private fun loadTvSeriesData() {
        // 加载电视剧猜你喜欢数据
        lifecycleScope.launch {
            tvViewModel.teleplaylist().collect {
                handleGuessResult(it)
            }
        }
        // 加载电视剧热门数据
        lifecycleScope.launch {
            tvViewModel.teleplayhotlist().collect {
                handleHotResult(it)
            }
        }
    }

    // 加载漫画数据
    private fun loadComicData() {
        // 加载漫画猜你喜欢数据
        lifecycleScope.launch {
            tvViewModel.cartoonlist().collect {
                handleGuessResult(it)
            }
        }
        // 加载漫画热门数据
        lifecycleScope.launch {
            tvViewModel.cartoonhotlist().collect {
                handleHotResult(it)
            }
        }
    }

    // 按分类加载数据
    private fun loadDataByCategory(category: String) {
        // Reset before the new guess list arrives; handleGuessResult resets it again when the new
        // list arrives.
        batchOffset = 0
        // Called from initData and pull-to-refresh. The launched jobs are not kept, so nothing
        // here cancels an earlier collection; an unknown category starts no request and the
        // skeletons stay.
        when (category) {
            // 加载动漫分类数据
            CATEGORY_ANIME -> loadAnimeData()
            // 加载漫画分类数据
            CATEGORY_COMIC -> loadComicData()
            // 加载电影分类数据
            CATEGORY_MOVIE -> loadMovieData()
            // 加载综艺分类数据
            CATEGORY_VARIETY -> loadVarietyData()
            // 加载电视剧分类数据
            CATEGORY_DRAMA -> loadTvSeriesData()
        }
    }

    // 加载分类筛选数据
    private fun loadFilterData() {
        // Whatever the category, only the entry named "地区" is used for the chip row.
        lifecycleScope.launch {
            when (category) {
                // 加载动漫分类筛选数据
                CATEGORY_ANIME -> {
                    tvViewModel.animationfilterlist().collect {
                        handleFilterResult(it, "地区")
                    }
                }
                // 加载漫画分类筛选数据
                CATEGORY_COMIC -> {
                    tvViewModel.cartoonfilterlist().collect {
                        handleFilterResult(it, "地区")
                    }
                }
                // 加载电影分类筛选数据
                CATEGORY_MOVIE -> {
                    tvViewModel.guessfilterlist().collect {
                        handleFilterResult(it, "地区")
                    }
                }
                // 加载综艺分类筛选数据
                CATEGORY_VARIETY -> {
                    tvViewModel.varietyfilterlist().collect {
                        handleFilterResult(it, "地区")
                    }
                }
                // 加载电视剧分类筛选数据
                CATEGORY_DRAMA -> {
                    tvViewModel.teleplayfilterlist().collect {
                        handleFilterResult(it, "地区")
                    }
                }
            }
        }
    }

    // 处理筛选数据
    fun handleFilterResult(result: NetworkResult<List<FilterData>>, filterName: String) {
        // Loading is ignored and Error is only logged, so the chip row keeps its current
        // visibility in both cases.
        when (result) {
            is NetworkResult.Loading -> {
                // 加载中状态，可以不处理
            }

            is NetworkResult.Success -> {
                result.data?.let { filterDataList ->
                    // 获取指定名称的筛选数据
                    val filterData = filterDataList.find { it.name == filterName }
                    filterData?.let {
                        Log.d("TvFragment", "${filterName}筛选数据加载成功: ${it.valueList.size}个选项")
                        // 检查热门列表是否已经加载
                        if (hotList.isNotEmpty()) {
                            // The options are cut down against hotList, so setup only happens
                            // while it has items; otherwise the row is left as it is and nothing
                            // in this method tries again.
                            setupAreaFilter(it)
                            binding.rvFilter.visibility = View.VISIBLE
                        } else {
                            Log.w("TvFragment", "热门列表未加载，延迟设置筛选器")
                        }
                    } ?: run {
                        Log.w("TvFragment", "未找到${filterName}筛选数据")
                        // No entry with that name hides the row.
                        binding.rvFilter.visibility = View.GONE
                    }
                }
            }

            is NetworkResult.Error -> {
                Log.e("TvFragment", "筛选数据加载失败: ${result.exception.message}")
            }
        }
    }

    /**
     * Keeps an option if it is "全部" or exactly equals an area found in hotList, in valueList
     * order. Example: valueList ["全部","大陆","日本","美国"] with hot areas {"日本","美国"} gives
     * ["全部","日本","美国"]. This is whole-value matching, while applyFilter matches substrings.
     */
    private fun setupAreaFilter(filterData: FilterData) {
        val availableAreas = getAvailableAreasFromHotList()

        // 过滤筛选选项，只保留有数据的地区/类型
        val validOptions = filterData.valueList.filter { option ->
            option == "全部" || availableAreas.contains(option)
        }

        Log.d("TvFragment", "原始筛选项: ${filterData.valueList.size}, 过滤后: ${validOptions.size}")

        // Empty only when valueList has no "全部" and no area matches; the row is then hidden and
        // the selection is left unchanged.
        if (validOptions.isEmpty()) {
            binding.rvFilter.visibility = View.GONE
            return
        }

        // 确保选中项有效
        selectedArea = if (validOptions.isNotEmpty()) validOptions[0] else "全部"
        // Each new hot list resets the selection to whichever valid option comes first in
        // valueList. areaFilter is updated but the recommend list is not reloaded here, so only
        // later requests use it.
        areaFilter = if (selectedArea == "全部") "" else selectedArea

        filterAdapter.setData(filterData.name, validOptions)
        // Position 0 is the same option chosen as selectedArea above, so the highlighted chip and
        // the applied filter agree.
        filterAdapter.setSelectedPosition(0)
        applyFilter(selectedArea)

        // Replaces any earlier listener. A new selection reloads the recommend list from page 1
        // with the new areaFilter.
        filterAdapter.setOnSelectListener { text, position ->
            selectedArea = text
            Log.d("TvFragment", "选中筛选: $text, 分类: $category")

            areaFilter = if (text == "全部") {
                ""
            } else {
                text
            }

            // A chip change scrolls the hot row back to its start, re-filters it, and resets
            // recommend paging as pull-to-refresh does, but without reloading guess or hot.
            binding.rvHot.smoothScrollToPosition(0)
            applyFilter(text)
            pageIndex = 1
            hasMorePages = true
            binding.smartRefresh.resetNoMoreData()
            recommendAdapter.clearItems()
            loadData(pageIndex.toString(), pageSize.toString(), areaFilter, typeFilter, yearFilter)
        }
    }

    // 获取当前页的数据（每次获取10条）
    private fun getCurrentBatchOfGuess(): List<MediaItemData> {
        // Example with 25 items: offsets 0, 10 and 20 give slices of 10, 10 and 5 items.
        if (guessList.isEmpty()) return emptyList()

        // 计算当前批次的数据范围
        val startIndex = batchOffset
        val endIndex = (batchOffset + batchSize).coerceAtMost(guessList.size)

        // batchOffset must not be greater than guessList.size or subList throws. The wrap in
        // showNextBatchOfGuess and the reset in handleGuessResult keep it at 0 or below the size
        // of the list it was advanced against.
        return guessList.subList(startIndex, endIndex)
    }

    // 显示下一批猜你喜欢数据
    private fun showNextBatchOfGuess() {
        // Runs when the refresh button is tapped and works only on the list already held, with no
        // request.
        if (guessList.isEmpty()) {
            Log.w("TvFragment", "原始数据为空，无法换一批")
            return
        }

        // 增加偏移量
        batchOffset += batchSize

        // 如果超出范围，从头开始（循环显示）
        if (batchOffset >= guessList.size) {
            // Example with 25 items: offset 20 plus 10 is 30, which is not below 25, so it wraps
            // to 0. With 10 items or fewer it always wraps, so the same batch is shown again.
            batchOffset = 0
            Log.d("TvFragment", "数据已循环完一轮，从头开始")
        }

        // 获取新的一批数据
        val currentBatch = getCurrentBatchOfGuess()

        Log.d("TvFragment", "换一批：当前索引=$batchOffset, 批次大小=${currentBatch.size}")

        // 更新RecyclerView数据
        guessAdapter.updateData(currentBatch, category)
        SkeletonManager.hide(binding.rvGuess)
    }

    // 获取热门列表中实际存在的地区
    private fun getAvailableAreasFromHotList(): Set<String> {
        // The area field depends on the category: area for anime, origin for comics, areas for the
        // other three. Null values are skipped, and any other category yields an empty set, so
        // only "全部" can pass setupAreaFilter.
        if (hotList.isEmpty()) {
            return emptySet()
        }

        val availableAreas = mutableSetOf<String>()

        when (category) {
            // 提取动漫分类可用地区
            CATEGORY_ANIME -> {
                hotList.forEach { item ->
                    item.area?.let { availableAreas.add(it) }
                }
            }
            // 提取漫画分类可用地区
            CATEGORY_COMIC -> {
                hotList.forEach { item ->
                    item.origin?.let { availableAreas.add(it) }
                }
            }
            // 提取电影、综艺、电视剧分类可用地区
            CATEGORY_MOVIE, CATEGORY_VARIETY, CATEGORY_DRAMA -> {
                hotList.forEach { item ->
                    item.areas?.let { availableAreas.add(it) }
                }
            }
        }
        Log.d("TvFragment", "从热门列表中提取的地区: $availableAreas")

        return availableAreas
    }

    // 处理热门数据结果
    fun handleHotResult(result: NetworkResult<List<MediaItemData>>) {
        // On success an empty list keeps the previous hotList and adapter contents, only hides the
        // skeleton, and does not reload the filter.
        when (result) {
            is NetworkResult.Loading -> showLoading(false)
            is NetworkResult.Success -> {
                showLoading(false)
                binding.smartRefresh.finishRefresh()
                result.data?.let { data ->
                    if (data.isNotEmpty()) {
                        hotList = data
                        // The filter options are reloaded for every non-empty hot list, that is on
                        // the first load and after each pull-to-refresh.
                        loadFilterData()
                        // Re-filters the new hot list at once with the current selection.
                        // setupAreaFilter later moves the selection to the first valid option and
                        // re-filters with it.
                        applyFilter(selectedArea)
                    } else {
                        SkeletonManager.hide(binding.rvHot)
                        Log.w("TvFragment", "推荐热榜数据为空")
                    }
                }
            }

            is NetworkResult.Error -> {
                showLoading(false)
                // On failure hotList keeps its previous contents and the hot skeleton is not
                // hidden.
                binding.smartRefresh.finishRefresh(false)
                handleError(result.exception)
                Log.e("TvFragment", "加载失败: ${result.exception.message}")
            }
        }
    }

    // 处理猜你喜欢数据结果
    fun handleGuessResult(result: NetworkResult<List<MediaItemData>>) {
        // A new list always restarts at offset 0. Null data keeps the old list, and an empty list
        // hands the adapter an empty batch.
        when (result) {
            is NetworkResult.Loading -> showLoading(false)
            is NetworkResult.Success -> {
                showLoading(false)
                result.data?.let { data ->
                    guessList = data
                    batchOffset = 0

                    // 获取第一批数据（10条）
                    val firstBatch = getCurrentBatchOfGuess()
                    guessAdapter.updateData(firstBatch, category)
                    SkeletonManager.hide(binding.rvGuess)
                }
            }

            is NetworkResult.Error -> {
                showLoading(false)
                handleError(result.exception)
                Log.e("TvFragment", "加载失败: ${result.exception.message}")
            }
        }
    }

    // 应用筛选
    private fun applyFilter(selectedFilter: String) {
        // Non-"全部" selections keep items whose category field contains the text as a substring;
        // items where that field is null drop out because the check is == true. An unknown
        // category shows the whole list.
        val data = if (selectedFilter == "全部") {
            hotList
        } else {
            // 根据分类使用不同的筛选逻辑
            when (category) {
                // 动漫分类筛选
                CATEGORY_ANIME -> {
                    hotList.filter { it.area?.contains(selectedFilter) == true }
                }
                // 漫画分类筛选
                CATEGORY_COMIC -> {
                    hotList.filter { it.origin?.contains(selectedFilter) == true }
                }
                // 电影、综艺、电视剧分类筛选
                CATEGORY_MOVIE, CATEGORY_VARIETY, CATEGORY_DRAMA -> {
                    hotList.filter { it.areas?.contains(selectedFilter) == true }
                }
                else -> hotList
            }
        }

        Log.d("TvFragment", "筛选后数据量: ${data.size}, 筛选条件: $selectedFilter, 分类: $category")

        if (data.isEmpty()) {
            Log.w("TvFragment", "没有匹配的数据")
        }

        // The hot skeleton is hidden even when nothing matches, so the row is shown empty.
        hotAdapter.updateData(data, category)
        SkeletonManager.hide(binding.rvHot)
    }

    // 设置点击监听器
    private fun setupClickListeners() {
        // Cycles the guess row to its next local batch.
        binding.refresh.setOnClickListener {
            showNextBatchOfGuess()
        }
        binding.layoutLook.setOnClickListener {
            // Sends the category under the "Name" extra.
            val intent = Intent(requireContext(), RankingListActivity::class.java)
            intent.putExtra("Name", category)
            startActivity(intent)
        }
    }

    // 设置RecyclerView
    private fun setupRecyclerViews() {
        // 初始化猜你喜欢适配器
        guessAdapter = GuessAdapter()
        // Switches on the name the adapter reports; a name that matches none of the five constants
        // records nothing. The hot and recommend adapters below follow the same pattern with their
        // own event families.
        guessAdapter.setOnItemClickListener { name, position, resourceName, resourceId ->
            when (name) {
                // 动漫猜你喜欢点击埋点
                CATEGORY_ANIME -> AnalyticsTracker.trackHomeAnimeHotSearchClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 漫画猜你喜欢点击埋点
                CATEGORY_COMIC -> AnalyticsTracker.trackHomeComicHotSearchClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 电影猜你喜欢点击埋点
                CATEGORY_MOVIE -> AnalyticsTracker.trackHomeMoviesHotSearchClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 综艺猜你喜欢点击埋点
                CATEGORY_VARIETY -> AnalyticsTracker.trackHomeVarietyShowHotSearchClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 电视剧猜你喜欢点击埋点
                CATEGORY_DRAMA -> AnalyticsTracker.trackHomeTvHotSearchClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
            }
        }
        binding.rvGuess.apply {
            // Two spans on a horizontal grid gives two rows that scroll sideways.
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            adapter = guessAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        // The skeleton stays until handleGuessResult succeeds or a batch is shown; an error leaves
        // it in place.
        SkeletonManager.show(binding.rvGuess, guessAdapter, R.layout._skeleton_item_guess)

        // 初始化筛选适配器
        filterAdapter = EnhancedFilterAdapter2()
        binding.rvFilter.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = filterAdapter
            // Stays hidden until handleFilterResult finds a usable entry.
            visibility = View.GONE // 初始隐藏
        }

        // 初始化热门适配器
        hotAdapter = HotAdapter()
        hotAdapter.setOnItemClickListener { name, position, resourceName, resourceId ->
            when (name) {
                // 动漫热门点击埋点
                CATEGORY_ANIME -> AnalyticsTracker.trackHomeAnimeHotClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 漫画热门点击埋点
                CATEGORY_COMIC -> AnalyticsTracker.trackHomeComicHotClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 电影热门点击埋点
                CATEGORY_MOVIE -> AnalyticsTracker.trackHomeMoviesHotClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 综艺热门点击埋点
                CATEGORY_VARIETY -> AnalyticsTracker.trackHomeVarietyShowHotClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 电视剧热门点击埋点
                CATEGORY_DRAMA -> AnalyticsTracker.trackHomeTvHotClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
            }
        }
        binding.rvHot.apply {
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            adapter = hotAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        // Hidden by applyFilter or by an empty hot result; an error leaves it showing.
        SkeletonManager.show(binding.rvHot, hotAdapter, R.layout._skeleton_item_guess)

        // 计算RecyclerView的实际项目宽度
        calculateRecyclerItemWidth()

        // 初始化推荐列表适配器
        recommendAdapter = RecommendAdapter()
        // Recommend clicks are tracked with the same name switch as the other two rows.
        recommendAdapter.setClickListener { name, position, resourceName, resourceId ->
            when (name) {
                // 动漫推荐点击埋点
                CATEGORY_ANIME -> AnalyticsTracker.trackHomeAnimeRecommendClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 漫画推荐点击埋点
                CATEGORY_COMIC -> AnalyticsTracker.trackHomeComicRecommendClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 电影推荐点击埋点
                CATEGORY_MOVIE -> AnalyticsTracker.trackHomeRecommendMoviesClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 综艺推荐点击埋点
                CATEGORY_VARIETY -> AnalyticsTracker.trackHomeVarietyShowRecommendClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
                // 电视剧推荐点击埋点
                CATEGORY_DRAMA -> AnalyticsTracker.trackHomeTvRecommendClick(
                    requireContext(),
                    position,
                    resourceName,
                    resourceId
                )
            }
        }
        binding.rvRecommend.apply {
            // Two vertical staggered columns; clipToPadding false lets items draw into the padding
            // while scrolling.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = recommendAdapter
            isNestedScrollingEnabled = false
            clipToPadding = false
            addItemDecoration(
                StaggeredGridSpacingDecoration(2, 5, false)
            )
        }
    }

    // 计算RecyclerView的实际项目宽度
    private fun calculateRecyclerItemWidth() {
        // Fits three columns: three 10dp gaps and 30dp of outer margin are subtracted, then the
        // rest is split in three. Example: if dpToPx gives 30 for 10dp and 90 for 30dp on a 1080px
        // screen, 1080 − 90 − 90 = 900 and each item is 300.
        val context = requireContext()
        val screenWidth = resources.displayMetrics.widthPixels
        // 项目间距10dp*3 + 左右边距共30dp
        val availableWidth = screenWidth - DisplayUtils.dpToPx(context, 10f) * 3 - DisplayUtils.dpToPx(context, 30f)
        val itemWidth = availableWidth / 3
        // Both horizontal rows share one width. This method is also called from onViewCreated,
        // which needs guessAdapter and hotAdapter already assigned, or the lateinit access throws.
        guessAdapter.setColumnWidth(itemWidth)
        hotAdapter.setItemWidth(itemWidth)
    }

    // 设置下拉刷新
    private fun setupSmartRefresh() {
        // Pull-to-refresh resets paging and clears the grid, then reloads guess, hot and page 1
        // using the current areaFilter.
        binding.smartRefresh.setOnRefreshListener {
            pageIndex = 1
            hasMorePages = true
            binding.smartRefresh.resetNoMoreData()
            recommendAdapter.clearItems()
            loadDataByCategory(category)
            loadData(pageIndex.toString(), pageSize.toString(), areaFilter, typeFilter, yearFilter)
        }
        // Pull-up starts a page only when none is in flight and more pages may exist; after the
        // list is exhausted the footer is closed again.
        binding.smartRefresh.setOnLoadMoreListener {
            if (!isLoadingPage && hasMorePages) {
                loadMoreData()
            } else if (!hasMorePages) {
                binding.smartRefresh.finishLoadMoreWithNoMoreData()
            }
        }
        binding.smartRefresh.setPrimaryColorsId(R.color.white, R.color.text_color)
        binding.smartRefresh.setEnableRefresh(true)
        binding.smartRefresh.setEnableLoadMore(true)
        // Auto load-more is off, so pages load only on an explicit pull-up.
        binding.smartRefresh.setEnableAutoLoadMore(false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to the movie category.
        category = arguments?.getString("category") ?: CATEGORY_MOVIE
        Log.d("TvFragment", "当前分类: $category")
    }

    override fun onDestroyView() {
        // The skeletons are hidden before super.onDestroyView(), while binding is still read by
        // this class.
        SkeletonManager.hide(binding.rvGuess)
        SkeletonManager.hide(binding.rvHot)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // 根据分类埋点页面离开事件
        when (category) {
            // 动漫页面离开埋点
            CATEGORY_ANIME -> {
                // lastResumeTime, set in onResume, is handed to each category's leave event.
                AnalyticsTracker.trackHomeAnimePageLeave(requireContext(), lastResumeTime)
            }
            // 漫画页面离开埋点
            CATEGORY_COMIC -> {
                AnalyticsTracker.trackHomeComicPageLeave(requireContext(), lastResumeTime)
            }
            // 电影页面离开埋点
            CATEGORY_MOVIE -> {
                AnalyticsTracker.trackHomeMoviesPageLeave(requireContext(), lastResumeTime)
            }
            // 综艺页面离开埋点
            CATEGORY_VARIETY -> {
                AnalyticsTracker.trackHomeVarietyShowPageLeave(requireContext(), lastResumeTime)
            }
            // 电视剧页面离开埋点
            CATEGORY_DRAMA -> {
                AnalyticsTracker.trackHomeTvPageLeave(requireContext(), lastResumeTime)
            }
        }
    }

    /**
     * Records the resume time and fires the category's show event; it pairs with the leave event
     * sent in onPause.
     */
    override fun onResume() {
        super.onResume()
        // 记录页面恢复时间
        lastResumeTime = System.currentTimeMillis()
        // 根据分类埋点页面展示事件
        when (category) {
            // 动漫页面展示埋点
            CATEGORY_ANIME -> {
                AnalyticsTracker.trackHomeAnimePageShow(requireContext())
            }
            // 漫画页面展示埋点
            CATEGORY_COMIC -> {
                AnalyticsTracker.trackHomeComicPageShow(requireContext())
            }
            // 电影页面展示埋点
            CATEGORY_MOVIE -> {
                AnalyticsTracker.trackHomeMoviesPageShow(requireContext())
            }
            // 综艺页面展示埋点
            CATEGORY_VARIETY -> {
                AnalyticsTracker.trackHomeVarietyShowPageShow(requireContext())
            }
            // 电视剧页面展示埋点
            CATEGORY_DRAMA -> {
                AnalyticsTracker.trackHomeTvPageShow(requireContext())
            }
        }
    }

    /**
     * Recomputes item widths once the view exists; this relies on the adapters being assigned by
     * then.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // 在视图创建后计算RecyclerView宽度
        calculateRecyclerItemWidth()
    }

    /**
     * attachToParent is false, so the inflated view is not attached to container here.
     */
    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTvBinding =
        FragmentTvBinding.inflate(inflater, container, false)

}
