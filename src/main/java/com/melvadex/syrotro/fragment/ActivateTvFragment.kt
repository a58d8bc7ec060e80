/*
 * Shows five category tabs, a row of tag filters and a three-column media grid. On start it
 * launches one flow collection per category, and each result goes through a collector class into
 * handleGuessResult. That method caches the list by tab name and redraws the screen only if that
 * tab is selected. Picking a tab reads the cache, rebuilds the tag list from a per-category field
 * and shows every item, while picking a tag narrows the cached list to items carrying that tag.
 * The adapters must exist before collection starts, because results are written into them.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.adapter.EnhancedFilterAdapter
import com.melvadex.syrotro.adapter.PageAdapter
import com.melvadex.syrotro.adapter.StaggeredGridSpacingDecoration
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.FragmentActivateTvBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

class ActivateTvFragment : BaseFragment<FragmentActivateTvBinding>() {

    private lateinit var tvViewModel: HomeViewModel
    /**
     * The order sets each tab's position, and each string is also the cache key, so the collectors
     * must pass these exact names.
     */
    private val tabNames = arrayOf("电影", "电视剧", "综艺", "动漫", "漫画")
    private var selectedTabIndex = 0

    private lateinit var tabAdapter: EnhancedFilterAdapter
    private lateinit var filterAdapter: EnhancedFilterAdapter
    private lateinit var mediaAdapter: PageAdapter

    /**
     * Filled only by successful results; a category that failed or has not finished stays absent
     * and shows as an empty list.
     */
    private val tabDataCache = mutableMapOf<String, List<MediaItemData>>()
    /**
     * The unfiltered list of the selected tab; tag filtering always starts from this, not from the
     * previously filtered view.
     */
    private var currentTabData: List<MediaItemData> = emptyList()

    override fun initData() {
        tvViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        tvViewModel.init(requireContext())
        // Must run before initFetch: handleGuessResult writes to the lateinit adapters, and a
        // collector may emit as soon as its coroutine starts.
        initRecyclerViews()
        initFetch()
        initTabAdapter()
    }

    private fun initFetch() {
        // The five collections run independently and may finish in any order; each is cancelled
        // with lifecycleScope.
        lifecycleScope.launch {
            tvViewModel.metadatatypeList("find", "movie").collect(MovieResultCollector(this@ActivateTvFragment))
        }
        lifecycleScope.launch {
            tvViewModel.metadatatypeList("find", "teleplay").collect(TeleplayResultCollector(this@ActivateTvFragment))
        }
        lifecycleScope.launch {
            tvViewModel.metadatatypeList("find", "variety").collect(VarietyResultCollector(this@ActivateTvFragment))
        }
        lifecycleScope.launch {
            tvViewModel.metadatatypeList("find", "animation").collect(AnimationResultCollector(this@ActivateTvFragment))
        }
        lifecycleScope.launch {
            tvViewModel.metadatatypeList("find", "cartoon").collect(CartoonResultCollector(this@ActivateTvFragment))
        }
    }

    private fun initRecyclerViews() {
        // 初始化分类Adapter
        tabAdapter = EnhancedFilterAdapter()
        tabAdapter.setOnSelectListener { filterValue, position ->
            onTabItemClick(filterValue, position)
        }
        binding.rvTab.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tabAdapter
        }

        // 初始化筛选Adapter
        filterAdapter = EnhancedFilterAdapter()
        filterAdapter.setOnSelectListener { filterValue, position ->
            onFilterItemClick(filterValue, position)
        }
        binding.rvFilter.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = filterAdapter
        }

        // 初始化媒体Adapter
        mediaAdapter = PageAdapter()
        binding.rv.apply {
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = mediaAdapter
            addItemDecoration(StaggeredGridSpacingDecoration(3, 7, false))
        }
    }

    private fun initTabAdapter() {
        tabAdapter.setData("分类", tabNames.toList())
        tabAdapter.setSelectedPosition(0)
    }

    private fun onTabItemClick(tabName: String, position: Int) {
        // Stored before onTabChanged, because updateMediaList reads the current tab from
        // selectedTabIndex.
        selectedTabIndex = position
        onTabChanged(position)
    }

    private fun onFilterItemClick(filterValue: String, position: Int) {
        updateMediaList(filterValue)
    }

    private fun onTabChanged(index: Int) {
        val tabName = tabNames[index]
        // A tab whose data has not arrived yet gets an empty list, so its filter row holds only
        // "全部".
        val data = tabDataCache[tabName] ?: emptyList()
        currentTabData = data

        updateFilterList(data, tabName)
        filterAdapter.setSelectedPosition(0)
        updateMediaList("全部")
    }

    private fun updateFilterList(data: List<MediaItemData>, tabName: String) {
        val filterSet = mutableSetOf<String>()

        // The field chosen here must match the filterKey mapping in updateMediaList, or the tags
        // shown would match no items.
        data.forEach { item ->
            val filterValue = when (tabName) {
                "电影", "电视剧", "综艺" -> item.types
                "动漫" -> item.type
                "漫画" -> item.category
                else -> null
            }

            // Tags are space-separated, so "动作 喜剧" and "喜剧  爱情" give 动作, 喜剧 and 爱情 once each, and
            // the empty token from the double space is dropped.
            filterValue?.split(" ")?.forEach { tag ->
                val trimmedTag = tag.trim()
                if (trimmedTag.isNotEmpty()) {
                    filterSet.add(trimmedTag)
                }
            }
        }

        // "全部" always sits first, so selecting position 0 means no tag filter.
        val filterList = listOf("全部") + filterSet.toList().sorted()
        filterAdapter.setData(tabName, filterList)
        filterAdapter.setSelectedPosition(0)
    }

    private fun updateMediaList(selectedFilter: String) {
        val currentTab = tabNames[selectedTabIndex]

        val filteredData = if (selectedFilter == "全部") {
            currentTabData
        } else {
            val filterKey = when (currentTab) {
                "动漫" -> "type"
                "漫画" -> "category"
                else -> "types"
            }

            currentTabData.filter { item ->
                val itemFilterValue = when (filterKey) {
                    "types" -> item.types
                    "type" -> item.type
                    "category" -> item.category
                    else -> null
                }

                // Needs an exact match on a trimmed token; items whose field is null never match.
                itemFilterValue?.split(" ")?.any { it.trim() == selectedFilter } == true
            }
        }

        mediaAdapter.replaceData(filteredData, currentTab)
        // Returns the grid to the top so a shorter filtered list is not left scrolled.
        binding.rv.scrollToPosition(0)
    }

    fun handleGuessResult(result: NetworkResult<List<MediaItemData>>, tabType: String) {
        when (result) {
            is NetworkResult.Loading -> {
                showLoading(true)
            }
            is NetworkResult.Success -> {
                showLoading(false)
                // A success with null data only hides loading and leaves the cache unchanged.
                result.data?.let { data ->
                    tabDataCache[tabType] = data
                    // Results for other tabs are only cached here and drawn later by onTabChanged.
                    if (tabNames[selectedTabIndex] == tabType) {
                        currentTabData = data
                        updateFilterList(data, tabType)
                        updateMediaList("全部")
                    }
                }
            }
            is NetworkResult.Error -> {
                // This branch leaves tabDataCache and currentTabData untouched.
                showLoading(false)
                handleError(result.exception)
                Log.e("TvFragment", "加载失败: ${result.exception.message}")
            }
        }
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentActivateTvBinding {
        return FragmentActivateTvBinding.inflate(inflater, container, false)
    }
}
