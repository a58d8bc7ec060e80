/*
 * Shows one paged list of bills for a single BillFilterType. initData reads the filter from
 * arguments, gets the activity-scoped StarViewModel, wires the adapter and the refresh layout,
 * then loads page 1. Pull-to-refresh and pull-up load-more both go through loadBillData, which
 * collects the view model's page flow and keeps pageNum, hasMoreData and isLoading in step with
 * billList. billList accumulates pages, and a copy is submitted to BillAdapter after each change.
 */
package com.melvadex.syrotro.biz.ai.star

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.databinding.FragmentBillListBinding
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.launch
import app.analytics.ToastHelper

/**
 * 单个类型的账单列表Fragment
 */
class BillListFragment : BaseFragment<FragmentBillListBinding>() {

    private var filterType: StarBillActivity.BillFilterType = StarBillActivity.BillFilterType.ALL
    private lateinit var billAdapter: BillAdapter
    private lateinit var starViewModel: StarViewModel
    /**
     * 1-based page index sent to getStarPageList; the load-more listener increments it before a
     * request, and it is decremented again if that request fails.
     */
    private var pageNum = 1
    private val pageSize = 20
    private var isLoading = false
    private var hasMoreData = true
    private val billList = mutableListOf<StarBill>()

    companion object {
        // Stores the enum name so it fits in the Bundle; initData turns it back into the enum with
        // valueOf.
        fun newInstance(filterType: StarBillActivity.BillFilterType): BillListFragment {
            return BillListFragment().apply {
                arguments = Bundle().apply {
                    putString("filter_type", filterType.name)
                }
            }
        }
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBillListBinding {
        return FragmentBillListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // 从参数中获取过滤类型
        arguments?.let {
            val filterTypeStr = it.getString("filter_type", StarBillActivity.BillFilterType.ALL.name)
            // valueOf throws IllegalArgumentException if the stored name matches no constant; the
            // default covers only a missing key.
            filterType = StarBillActivity.BillFilterType.valueOf(filterTypeStr!!)
        }

        // Order matters: loadBillData uses starViewModel and billAdapter, so both must exist
        // before the first load.
        setupStarViewModel()
        setupRecyclerView()
        setupSmartRefresh()
        loadBillData(true)
    }

    private fun setupStarViewModel() {
        starViewModel = ViewModelProvider(requireActivity()).get(StarViewModel::class.java)
        // starInfo throws UninitializedPropertyAccessException until init has run. The
        // ViewModel is activity-scoped and shared with sibling fragments, so only the first one
        // initializes it.
        try {
            starViewModel.starInfo
        } catch (e: UninitializedPropertyAccessException) {
            starViewModel.init(requireContext())
        }
    }

    private fun setupRecyclerView() {
        billAdapter = BillAdapter()
        binding.bills.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = billAdapter
        }
    }

    private fun setupSmartRefresh() {
        binding.refreshLayout.apply {
            setOnRefreshListener {
                pageNum = 1
                hasMoreData = true
                this@BillListFragment.isLoading = false
                loadBillData(true)
            }

            // A request is made only when another page exists and none is in flight. Otherwise the
            // footer is closed at once, in the no-more-data state when pages are exhausted, so it
            // does not keep spinning.
            setOnLoadMoreListener { refreshLayout ->
                if (hasMoreData && !this@BillListFragment.isLoading) {
                    pageNum++
                    loadBillData(false)
                } else {
                    if (!hasMoreData) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }
            }

            setPrimaryColorsId(R.color.c_bg_2, R.color.c_text_1)
            setEnableRefresh(true)
            setEnableFooterFollowWhenNoMoreData(true)
            setEnableLoadMore(true)
            // With auto load off, the next page is fetched only when the user pulls up.
            setEnableAutoLoadMore(false)
        }
    }

    /**
     * A refresh resets paging state and always proceeds. A load-more returns early while one is in
     * flight or when no pages remain, and sets isLoading until its result arrives.
     */
    private fun loadBillData(isRefresh: Boolean) {
        if (isRefresh) {
            isLoading = false
            pageNum = 1
            hasMoreData = true
        } else {
            if (isLoading || !hasMoreData) return
            isLoading = true
        }

        // 根据选择的类型发送请求
        val typeList = filterType.getTypeList()

        lifecycleScope.launch {
            starViewModel.getStarPageList(
                pageNum,
                pageSize,
                typeList
            ).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                    }
                    is NetworkResult.Success -> {
                        val pageData = result.data
                        val newBills = pageData?.list

                        // 更新是否有更多数据
                        pageData?.let {
                            // pageNum < pages means another page exists: page 2 of 3 leaves it
                            // true, while page 3 of 3 sets it false.
                            hasMoreData = it.pageNum < it.pages
                        }

                        if (isRefresh) {
                            // 下拉刷新，清空列表
                            billList.clear()
                            newBills?.let { bills ->
                                billList.addAll(bills)
                                // A copy is submitted because ListAdapter ignores a list instance
                                // it already holds, so passing billList itself would hide later
                                // additions.
                                billAdapter.submitList(billList.toList())
                            }
                            binding.refreshLayout.finishRefresh()
                        } else {
                            // 上拉加载更多
                            if (!newBills.isNullOrEmpty()) {
                                billList.addAll(newBills)
                                billAdapter.submitList(billList.toList())
                                binding.refreshLayout.finishLoadMore()
                            } else {
                                // 没有更多数据
                                hasMoreData = false
                                // An empty page also ends paging, even if the page counts said
                                // more remained.
                                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }

                        // 检查是否还有更多数据
                        if (!hasMoreData && !isRefresh) {
                            // Covers a last page that still had rows. Those rows were appended and
                            // finishLoadMore was called above, so here the footer switches to the
                            // no-more-data state.
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        }

                        // 显示空状态提示
                        notifyListDataChange()
                        isLoading = false
                    }
                    is NetworkResult.Error -> {
                        isLoading = false
                        if (isRefresh) {
                            binding.refreshLayout.finishRefresh(false)
                            ToastHelper.show(result.exception.message ?: "加载账单失败，请稍后重试")
                        } else {
                            // Rolls back the increment made by the load-more listener, so the next
                            // attempt requests the same page.
                            pageNum--
                            binding.refreshLayout.finishLoadMore(false)
                            ToastHelper.show(result.exception.message ?: "加载更多失败，请稍后重试")
                        }
                    }
                }
            }
        }
    }

    fun notifyListDataChange() {
        // 显示空状态提示
        val isEmpty = billAdapter.itemCount == 0
        // Shows emptyText whenever the adapter currently holds no rows.
        binding.emptyText.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
