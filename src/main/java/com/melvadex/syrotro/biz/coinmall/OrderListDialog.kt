/*
 * Shows the user's orders in a bottom sheet, page by page from OrderViewModel, and hands the
 * tapped order id to a listener before closing. refresh restarts at page 1 and loadMore asks for
 * currentPage + 1; both go through fetchOrders, which cancels any running request and collects the
 * view model's flow into orders, the adapter and the empty view. The flags isLoading and hasMore,
 * together with currentPage, are shared between the scroll listener and fetchOrders so that a
 * request is not repeated or sent past the last page.
 */
package com.melvadex.syrotro.biz.coinmall

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.pay.OrderViewModel
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.databinding.DialogOrderListBinding
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.launch

/**
 * 订单选择对话框
 * 用于显示用户的订单列表
 */
class OrderListDialog : BottomSheetDialogFragment() {
    
    private var _binding: DialogOrderListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    
    private lateinit var viewModel: OrderViewModel
    /**
     * The callback reads orderSelectedListener at tap time, so a listener set after the dialog is
     * shown is still used; with no listener the tap only dismisses.
     */
    private val adapter: OrderListDialogAdapter by lazy { 
        OrderListDialogAdapter { orderId ->
            // 选择订单后触发回调
            orderSelectedListener?.invoke(orderId)
            dismissAllowingStateLoss()
        }
    }
    
    /**
     * Holds every page loaded so far; the adapter gets a snapshot from toList() rather than this
     * growing list.
     */
    private val orders = mutableListOf<OrderDetail>()
    /**
     * Last page that returned items; it changes only on a non-empty success, so a failed loadMore
     * asks for the same next page again.
     */
    private var currentPage = 1
    private var isLoading = false
    private var hasMore = true
    private val pageSize = 10
    private var orderSelectedListener: ((String) -> Unit)? = null
    /**
     * Only one request runs at a time: fetchOrders cancels this job before starting another, and
     * onDestroyView cancels it before the binding is cleared.
     */
    private var fetchJob: kotlinx.coroutines.Job? = null
    
    companion object {
        fun create(): OrderListDialog {
            return OrderListDialog()
        }
    }

    /**
     * The sheet view exists only once the dialog is shown, so height, background and behavior are
     * set in the show listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as com.google.android.material.bottomsheet.BottomSheetDialog
        // 在dialog显示后设置BottomSheet的高度
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as com.google.android.material.bottomsheet.BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // 在设置高度之前获取behavior实例
                setBottomSheetHeight(it)
                // 设置背景透明
                it.setBackgroundColor(Color.TRANSPARENT)
                // 禁用手势拖动
                behavior.isDraggable = false
                // 设置状态为展开
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // 允许隐藏
                behavior.isHideable = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogOrderListBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        fetchJob?.cancel()
        fetchJob = null
        _binding = null
    }

    /**
     * Sets the sheet to 65% of the display height; for example, a 2400 px screen gives (2400 *
     * 0.65).toInt() = 1560 px. Any exception is logged, and the sheet keeps its current height.
     */
    private fun setBottomSheetHeight(bottomSheet: View) {
        try {
            val displayMetrics = DisplayMetrics()
            val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            display.getMetrics(displayMetrics)
            val screenHeight = displayMetrics.heightPixels
            // 设置为屏幕高度的65%
            val targetHeight = (screenHeight * 0.65).toInt()
            
            // 直接设置layout params的高度
            bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                height = targetHeight
            }
            bottomSheet.requestLayout()
            
            Log.d("OrderListDialog", "Set BottomSheet height to: $targetHeight, screen height: $screenHeight")
        } catch (e: Exception) {
            Log.e("OrderListDialog", "Failed to set BottomSheet height: ${e.message}", e)
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    
        // 关闭按钮
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // 在视图创建后延迟一点时间再设置高度，确保视图测量完成
        view.post {
            (dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)?.let { dialog ->
                val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.let { sheet ->
                    setBottomSheetHeight(sheet)
                    sheet.setBackgroundColor(Color.TRANSPARENT)
                    // 确保行为准备就绪
                    val behavior = BottomSheetBehavior.from(sheet)
                }
            }
        }
        
        // 设置下拉刷新
        binding.swipeRefresh.setColorSchemeResources(R.color.app_color)
        binding.swipeRefresh.setOnRefreshListener {
            refresh()
        }
        
        // 设置RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        
        // 添加条目间距
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds 8 dp above every row except the first; at a density of 3.0 that is 24 px.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = (8 * resources.displayMetrics.density).toInt()
                }
            }
        })
        
        binding.recyclerView.adapter = adapter
        
        // 设置滚动监听，实现加载更多
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count. With 10 items the threshold is 10 - 2 = 8, so the
                // next page loads once position 8 (the ninth row) is visible.
                if (dy > 0) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    val itemCount = adapter.itemCount
                    
                    // 当滚动到倒数第2个item时加载更多
                    if (!isLoading && hasMore && lastVisibleItemPosition >= itemCount - 2) {
                        loadMore()
                    }
                }
            }
        })
        
        // 初始化ViewModel并加载数据
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        viewModel.init(requireContext())
        refresh()
    }
    
    /**
     * 设置订单选择监听器
     */
    fun setOnOrderSelectedListener(listener: (String) -> Unit) {
        this.orderSelectedListener = listener
    }
    
    /**
     * 刷新数据
     */
    private fun refresh() {
        // Resetting to page 1 and cancelling any loadMore in fetchOrders means a pull-to-refresh
        // always replaces the list from the start.
        currentPage = 1
        hasMore = true
        isLoading = true
        binding.swipeRefresh.isRefreshing = true
        fetchOrders(currentPage)
    }
    
    /**
     * 加载更多
     */
    private fun loadMore() {
        // Asks for currentPage + 1; currentPage itself advances only after that page comes back
        // with items.
        if (!isLoading && hasMore) {
            isLoading = true
            fetchOrders(currentPage + 1)
        }
    }
    
    /**
     * 从网络获取订单数据
     */
    private fun fetchOrders(page: Int) {
        // Cancels any request still running, for example a loadMore overtaken by a refresh, so
        // that only the newest request writes to orders.
        fetchJob?.cancel()
        fetchJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.getOrderList(page, pageSize, "").collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> {
                            // 加载中状态
                        }
                        is NetworkResult.Success -> {
                            binding.swipeRefresh.isRefreshing = false
                            result.data.let { data ->
                                if (data.list.isEmpty()) {
                                    // 没有更多数据
                                    if (page == 1) {
                                        hasMore = false
                                        orders.clear()
                                        adapter.submitList(emptyList())
                                    }
                                } else {
                                    currentPage = page
                                    if (page == 1) {
                                        orders.clear()
                                    }
                                    orders.addAll(data.list)
                                    adapter.submitList(orders.toList())
                                    // pages is the total page count; page 3 of 3 sets hasMore to
                                    // false, and page 2 of 5 keeps it true.
                                    hasMore = page < data.pages
                                }
                            }
                            // 显示或隐藏空视图
                            if (page == 1 && result.data.list.isEmpty()) {
                                binding.commonEmptyView.visibility = View.VISIBLE
                            } else {
                                binding.commonEmptyView.visibility = View.GONE
                            }
                        }
                        is NetworkResult.Error -> {
                            binding.swipeRefresh.isRefreshing = false
                            isLoading = false
                            // If loading fails while orders are already shown, the list stays and
                            // the empty view is not shown.
                            if (page == 1 && orders.isEmpty()) {
                                binding.commonEmptyView.visibility = View.VISIBLE
                                binding.commonEmptyView.emptyMessage = "加载失败，请重试"
                            }
                        }
                    }
                    // Cleared after every emission except Loading.
                    if (result !is NetworkResult.Loading) isLoading = false
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the job really stops it; any other
                // exception only stops the spinner and clears isLoading.
                if (e is kotlinx.coroutines.CancellationException) throw e
                binding.swipeRefresh.isRefreshing = false
                isLoading = false
            }
        }
    }

}
