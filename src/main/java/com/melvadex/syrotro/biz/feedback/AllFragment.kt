/*
 * Shows the user's feedback entries grouped by their belongType value. initData gets a
 * ServiceViewModel scoped to the activity, sets up the list and pull-to-refresh, and starts the
 * first load. Each load collects the view model's flow into FeedbackCollector. On success it
 * stores the items in feedbackItems, builds groups that hold up to three of the newest entries per
 * type, and submits them to the adapter. On error, or when there are no groups, it shows the empty
 * view in place of the list.
 */
package com.melvadex.syrotro.biz.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.FeedbackItem
import com.melvadex.syrotro.databinding.FragmentFeedbackListBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AllFragment : BaseFragment<FragmentFeedbackListBinding>() {

    private lateinit var serviceViewModel: ServiceViewModel
    private lateinit var adapter: FeedbackGroupAdapter
    private var feedbackItems: List<FeedbackItem> = emptyList()

    override fun initData() {
        // Scoped to the activity, so other fragments of the same activity share this instance.
        serviceViewModel = ViewModelProvider(requireActivity()).get(ServiceViewModel::class.java)
        serviceViewModel.init(requireContext())

        initRecyclerView()
        initSwipeRefresh()
        loadFeedbackList()
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFeedbackListBinding {
        return FragmentFeedbackListBinding.inflate(inflater, container, false)
    }

    private fun initRecyclerView() {
        // 初始化适配器
        adapter = FeedbackGroupAdapter{ item ->
        }
        
        // 配置RecyclerView
        binding.rv.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AllFragment.adapter
        }
    }
    
    private fun initSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            // Every pull reloads page 1 with size 10 and replaces the stored items rather than
            // appending.
            loadFeedbackList()
        }
    }

    private fun loadFeedbackList() {
        lifecycleScope.launch {
            // Fixed category string, page 1, page size 10; the same request is used for both the
            // first load and refreshes.
            serviceViewModel.feedbacklist("全部", 1, 10)
                .collect(FeedbackCollector())
        }
    }

    private inner class FeedbackCollector : FlowCollector<NetworkResult<FeedBackListData>> {
        override suspend fun emit(result: NetworkResult<FeedBackListData>) {
            collectResult(result)
        }

        private fun collectResult(result: NetworkResult<FeedBackListData>) {
            when (result) {
                is NetworkResult.Loading -> {
                    // Loading changes nothing on screen; the refresh spinner, if shown, stays as
                    // it is.
                    if (!binding.swipeRefresh.isRefreshing) {
                        // 这里可以显示全屏加载动画，暂时使用刷新控件的内置动画
                    }
                }
                is NetworkResult.Success -> {
                    // Replaces the previous result entirely; createGroups reads only this field.
                    feedbackItems = result.data.list
                    val groups = createGroups()
                    updateList(groups)
                    binding.swipeRefresh.isRefreshing = false
                }
                
                is NetworkResult.Error -> {
                    // 显示暂无数据视图
                    showEmptyView(true)

                    binding.swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    private fun createGroups(): List<FeedbackGroup> {
        // Groups follow the order in which each type first appears. Example: type A has ids
        // 1,2,2,3,4 and type B has id 5; A keeps three of ids 1–4, with the duplicate id 2 reduced
        // to its first copy before sorting, newest createdAt first; B keeps [5].
        return buildFeedTypeList().map { belongType ->
            val items = feedbackItems
                .filter { it.belongType == belongType }
                .distinctBy { it.id }
                .sortedByDescending { it.createdAt }
                .take(3)
            FeedbackGroup(belongType, items)
        }.filter { it.items.isNotEmpty() }
    }
    
    private fun buildFeedTypeList(): List<String> {
        // Keeps first-appearance order; contains is a linear scan, so the cost grows with items
        // times distinct types.
        val uniqueTypes = mutableListOf<String>()
        for (item in feedbackItems) {
            if (!uniqueTypes.contains(item.belongType)) {
                uniqueTypes.add(item.belongType)
            }
        }
        return uniqueTypes
    }

    private fun showEmptyView(show: Boolean) {
        // binding.visibility is the empty view; it and the list are always toggled opposite to
        // each other.
        binding.visibility.visibility = if (show) View.VISIBLE else View.GONE
        binding.rv.visibility = if (show) View.GONE else View.VISIBLE
    }
    
    private fun updateList(groups: List<FeedbackGroup>) {
        // An empty success, such as an empty list, shows the empty view without submitting, so the
        // adapter keeps its previous groups out of sight.
        if (groups.isEmpty()) {
            showEmptyView(true)
        } else {
            showEmptyView(false)
            adapter.submitList(groups)
        }
    }

}
