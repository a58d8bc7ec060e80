/*
 * Shows a paged list of orders filtered by the OrderState passed in its arguments. Pages load on
 * first setup, on pull-to-refresh, after a search or a confirmed receipt, and when scrolling nears
 * the end. refresh and loadMore set the paging flags, then call fetchOrders. fetchOrders cancels
 * any running fetch, collects the view model's NetworkResult flow and merges each page into orders
 * before handing a copy to the adapter. The scroll listener and the fetch coroutine share page,
 * hasMore and loading, and loading stays true from a request until its result arrives.
 */
package com.melvadex.syrotro.biz.order

import app.analytics.AnalyticsTracker
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.biz.pay.OrderViewModel
import com.melvadex.syrotro.databinding.FragmentOrderListBinding
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OrderListFragment : BaseFragment<FragmentOrderListBinding>() {

    private lateinit var viewModel: OrderViewModel
    private var fetchJob: Job? = null

    /**
     * Read from the arguments on every access, falling back to ALL when none was stored; valueOf
     * throws if the stored string is not an OrderState name.
     */
    private val orderState: OrderState
        get() = OrderState.valueOf(arguments?.getString(ARG_STATE) ?: OrderState.ALL.name)

    internal val adapter by lazy {
        OrderListAdapter()
    }

    /**
     * Accumulates every loaded page; the adapter only ever receives snapshot copies made with
     * toList.
     */
    internal val orders = mutableListOf<OrderDetail>()

    /**
     * The last page that returned data; it is advanced only on a non-empty success, so a failed
     * page is requested again on the next scroll.
     */
    internal var page = 1
    internal var hasMore = true
    /**
     * True from the moment a fetch is requested until its result arrives, which keeps the scroll
     * listener from stacking more load requests.
     */
    internal var loading = false
    private val pageSize = 10
    /**
     * Sent with every fetch and changed only by searchKeyword and clearSearch.
     */
    private var keyword: String = ""

    companion object {
        private const val ARG_STATE = "arg_state"
        /**
         * Stores the enum name, which orderState reads back with valueOf.
         */
        fun newInstance(state: OrderState): OrderListFragment {
            val fragment = OrderListFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_STATE, state.name)
            }
            return fragment
        }
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOrderListBinding {
        return FragmentOrderListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.isNestedScrollingEnabled = true

        // Confirming receipt on an item sends its order number, or an empty string when it has
        // none, then reloads from page 1 on success; loading and error results are ignored.
        adapter.listener = { orderDetail ->
            viewLifecycleOwner.lifecycleScope.launch {
                AnalyticsTracker.trackShopOrderOkClick(requireContext())
                viewModel.comfirmReceipt(orderDetail.orderNo ?: "").collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> { }
                        is NetworkResult.Success -> {
                            refresh()
                        }
                        is NetworkResult.Error -> { }
                    }
                }
            }
        }
        binding.recyclerView.isSaveEnabled = false

        // 添加间距
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // No top gap for the first item or for views without an adapter position (-1);
                // each later item gets 8dp, e.g. 22px at density 2.75.
                val pos = parent.getChildAdapterPosition(view)
                if (pos > 0) {
                    outRect.top = (8 * resources.displayMetrics.density).toInt()
                }
            }
        })

        binding.swipeRefresh.setColorSchemeResources(R.color.app_color)
        binding.swipeRefresh.setOnRefreshListener {
            refresh()
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked when scrolling stops or a fling settles; with 10 items, total - 3 = 7,
                // so once index 7 is visible the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val lastVisible = lm.findLastVisibleItemPosition()
                    val total = adapter.itemCount
                    if (!loading && hasMore && total > 0 && lastVisible >= total - 3) {
                        loadMore()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Scoped to this fragment, so each tab has its own view model; it must exist before
        // refresh runs below.
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        viewModel.init(requireContext())
        refresh()
    }

    /**
     * TO_SHIP sends status 1 and TO_RECEIVE sends 2; ALL sends an empty array.
     */
    private fun getStatusList(): Array<Int?> {
        val state = orderState
        return when (state) {
            OrderState.TO_SHIP -> arrayOf(1)
            OrderState.TO_RECEIVE -> arrayOf(2)
            else -> emptyArray()
        }
    }

    private fun loadMore() {
        if (!hasMore || loading) return
        loading = true
        // Asks for the page after the last loaded one; page itself changes only when that request
        // returns data.
        fetchOrders(page + 1)
    }

    internal fun refresh() {
        binding.swipeRefresh.isRefreshing = true
        // Set before the request so the scroll listener cannot start a load-more while the reload
        // runs.
        loading = true
        page = 1
        hasMore = true
        fetchOrders(1)
    }

    private fun fetchOrders(loadPage: Int) {
        val orderStatus = getStatusList()
        // Cancelling first means only the newest request updates state; a refresh during a
        // load-more drops the load-more.
        fetchJob?.cancel()
        fetchJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.getOrderList(
                    loadPage,
                    pageSize,
                    keyword,
                    orderStatus,
                ).collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> { }
                        is NetworkResult.Success -> {
                            binding.swipeRefresh.isRefreshing = false
                            val data = result.data
                            if (data.list.isEmpty()) {
                                // An empty first page clears the list; an empty later page keeps
                                // what is shown and only stops paging.
                                if (loadPage == 1) {
                                    hasMore = false
                                    orders.clear()
                                    adapter.submitList(emptyList())
                                } else {
                                    hasMore = false
                                }
                            } else {
                                page = loadPage
                                if (loadPage == 1) orders.clear()
                                orders.addAll(data.list)
                                adapter.submitList(orders.toList())
                                // With data.pages = 3, loading page 2 leaves hasMore true and page
                                // 3 sets it false.
                                hasMore = loadPage < data.pages
                            }
                            if (loadPage == 1 && data.list.isEmpty()) {
                                binding.commonEmptyView.visibility = View.VISIBLE
                            } else {
                                binding.commonEmptyView.visibility = View.GONE
                            }
                            loading = false
                        }
                        is NetworkResult.Error -> {
                            binding.swipeRefresh.isRefreshing = false
                            loading = false
                            // The failure message replaces the list only when nothing has been
                            // loaded; otherwise existing orders stay visible.
                            if (loadPage == 1 && orders.isEmpty()) {
                                binding.commonEmptyView.visibility = View.VISIBLE
                                binding.commonEmptyView.emptyMessage = "加载失败，请重试"
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation from a newer fetch or from the view's lifecycle ends
                // the coroutine instead of being handled as a failure.
                throw e
            } catch (e: Exception) {
                // Other exceptions clear the spinner and the loading flag so pulling or scrolling
                // can retry.
                binding.swipeRefresh.isRefreshing = false
                loading = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any pending fetch from touching the binding after the view is gone.
        fetchJob?.cancel()
        fetchJob = null
    }

    fun clearSearch() {
        keyword = ""
        refresh()
    }

    /**
     * Every new keyword restarts paging from page 1.
     */
    fun searchKeyword(keyword: String) {
        this.keyword = keyword
        refresh()
    }
}
