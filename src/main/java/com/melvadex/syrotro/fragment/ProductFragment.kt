/*
 * Shows a paged, two-column grid of products, filtered by a category id and optional search text,
 * and opens a payment confirmation sheet when an item's pay action is tapped. onCreate copies the
 * factory arguments into fields that every query uses. initData then builds the view model,
 * adapter and layout and starts the first load. loadProduct collects a flow of network results,
 * keeps the page counter in step with what the adapter holds, and sets the adapter's load-more
 * state. A skeleton placeholder covers the grid until a success, an error or view teardown hides
 * it, and setSearchText reloads from the first page.
 */
package com.melvadex.syrotro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.AnalyticsTracker
import app.analytics.SkeletonManager
import com.bytedance.sdk.dp.utils.SPUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.CoinStoreProductAdapter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.biz.pay.OrderConfirmBottomSheet
import com.melvadex.syrotro.biz.pay.PaymentSheetLauncher
import com.melvadex.syrotro.data.PaymentInfo
import com.melvadex.syrotro.data.Product
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.databinding.FragmentProductListBinding
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.RecyclerItemOffsets
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductFragment : BaseFragment<FragmentProductListBinding>() {
    companion object ProductFragmentFactory {


        /**
         * 创建ProductFragment的新实例
         * @param productId 商品ID
         * @param searchProduct 搜索关键词
         * @return ProductFragment实例
         */
         fun newInstance(productId: Int, searchProduct: String?): ProductFragment {
        // The bundle keys must match the ones onCreate reads back; a null searchProduct is stored
        // as is.
        val fragment = ProductFragment()
        val args = Bundle().apply {
        putInt("productId", productId)
        putString("searchProduct", searchProduct)
    }
        fragment.arguments = args
        return fragment
    }
    }



    /**
     * Sent to the query as categoryId, not as a product id.
     */
    private var productId: Int = 0
    private var searchProduct: String? = null
    /**
     * Zero-based index of the last page requested; refresh resets it to 0 and load-more advances
     * it.
     */
    private var page = 0
    /**
     * Kept so a refresh can cancel an in-flight load before starting a new one.
     */
    private var loadJob: Job? = null

    private lateinit var productListViewModel: ProductListViewModel
    private lateinit var productAdapter: CoinStoreProductAdapter
    private lateinit var layoutManager: StaggeredGridLayoutManager

    override fun initBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentProductListBinding.inflate(inflater, parent, false)

    override fun initData() {
        // 初始化ViewModel
        productListViewModel = ViewModelProvider(this)[ProductListViewModel::class.java]
        // The view model gets the fragment's context before any query is made.
        productListViewModel.init(this.requireContext())
        // 加载商品数据
        loadProduct(false)

        // 设置商品支付点击监听
        productAdapter = CoinStoreProductAdapter(
             { product ->
                AnalyticsTracker.trackShopHomePayClick(requireContext(), "coin_mall")
                // The analytics event is recorded before the sheet opens.
                jumpPay(product)
            }
        )
        binding.recycler.addItemDecoration(RecyclerItemOffsets())
        // 设置 RecyclerView 布局管理器
        layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        ).apply {
            // With no gap handling, items are not shuffled between the two columns after layout.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        binding.recycler.layoutManager = layoutManager
        // 添加空视图
        val emptyView = LayoutInflater.from(requireActivity()).inflate(
            R.layout.empty_view, null, false
        )
        // This view is shown whenever the adapter's list is empty, including when a refresh
        // returns no products.
        emptyView.findViewById<AppCompatTextView>(R.id.tv_empty).text = "暂无商品"
        productAdapter.setEmptyView(emptyView)

        // 设置加载更多监听
        productAdapter.loadMoreModule.isEnableLoadMore = true
        // With auto load-more, the adapter calls the listener below by itself as the user nears
        // the end of the list.
        productAdapter.loadMoreModule.isAutoLoadMore = true
        binding.recycler.adapter = productAdapter
        productAdapter.loadMoreModule.setOnLoadMoreListener {
            loadProduct(true)
        }
        // Four placeholder rows stand in until the first result arrives; they are hidden in the
        // Success and Error branches and in onDestroyView.
        SkeletonManager.show(binding.recycler, productAdapter, R.layout._skeleton_item_product, itemCount = 4)
    }

    /**
     * A null product opens nothing, and the callback created first is then simply dropped.
     */
    fun jumpPay(product: Product?) {
        val callback = PaymentCallbackAdapter()
        product?.let {
            var serviceAddressList: ServiceAddressList? = null
            //解析缓存的服务器地址列表
            val spUtils = SPUtils.getInstance("ADDRESS")
            // The cached server address list is read from the "ADDRESS" preferences; if no string
            // is stored, the order carries a null address. Malformed JSON makes Gson throw here.
            val addressString = spUtils.getString("ADDRESS_NORMAL_SP")
            if(addressString!=null){
                serviceAddressList = Gson().fromJson(addressString, ServiceAddressList::class.java);
            }
            //获取第一个服务器地址
            val mainUrls = product.mainUrl?.split(",")
            val firstMainUrl = mainUrls?.get(0)
            // 基于商品信息构建支付订单信息
            val paymentInfo = PaymentInfo(
                userId = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
                productId = product.id?.toLongOrNull() ?: 0L,
                productName = product.name ?: "",
                productImageUrl = firstMainUrl,
                specification = product.description ?: "",
                realPrice = product.price,
                coinPrice = 0L,
                originalPrice = product.price,
                discountInfo = "",
                address = serviceAddressList
            )

            // 显示支付确认页面
            val stateManager = this.childFragmentManager
            // Hosting the sheet in childFragmentManager ties it to this fragment's lifecycle.
            PaymentSheetLauncher.showConfirmSheet(
                supportFragmentManager = stateManager, info = paymentInfo, onConfirmPaymentListener = callback
            )
        }
    }


    /**
     * Each of the four callbacks only writes its event name through CashierLogger.logError; none
     * of them updates the list or the UI.
     */
    private class PaymentCallbackAdapter : OrderConfirmBottomSheet.OnConfirmPaymentListener {
        override fun onPaymentSuccess(orderInfo: PaymentInfo) {
            // 支付成功处理
            CashierLogger.logError("onPaymentSuccess")
        }

        override fun onPaymentFailed(orderInfo: PaymentInfo, errorMsg: String) {
            // 支付失败处理
            CashierLogger.logError("onPaymentFailed")
        }

        override fun onCancelPayment(orderInfo: PaymentInfo) {
            // 取消支付处理
            CashierLogger.logError("onCancelPayment")
        }

        override fun onConfirmPayment(orderInfo: PaymentInfo) {
            CashierLogger.logError("onConfirmPayment")
        }
    }

    /**
     * Only a refresh cancels the previous job, so older results cannot overwrite a new search;
     * load-more runs alongside the current job.
     */
    fun loadProduct(isLoadMore: Boolean) {
        if (!isLoadMore) loadJob?.cancel()
        loadJob = lifecycleScope.launch {

            // The counter changes inside the coroutine. For example, after page 2, load-more
            // requests page 3, while a refresh requests page 0.
            page = if (isLoadMore) page + 1 else 0

            productListViewModel.queryProduct(
                pageNo = page,
                pageSize = 10,
                categoryId = productId,
                productName = searchProduct // 使用传递的搜索参数
            ).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                    }

                    is NetworkResult.Success -> {
                        SkeletonManager.hide(binding.recycler)
                        val data = result.data.list
                        // A full page of 10 means more may follow, so loadMoreComplete lets the
                        // next page load; fewer than 10 marks the end.
                        if (data.isNotEmpty() && data.size == 10) {
                            // 设置为商品项类型并更新适配器
                            val productList = data.map { product ->
                                product.apply {
                                    // itemType 1 marks each entry as a product row for the
                                    // adapter's item types.
                                    itemType = 1
                                }
                            }

                            if (isLoadMore) {
                                productAdapter.addData(productList)
                            } else {
                                productAdapter.setList(productList)
                            }
                            productAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            // A short page, for example 7 items, is added or set as usual, and
                            // loadMoreEnd then stops further paging.
                            if (data.isNotEmpty()) {
                                // 设置为商品项类型并更新适配器
                                val productList = data.map { product ->
                                    product.apply {
                                        itemType = 1
                                    }
                                }
                                if (isLoadMore) {
                                    productAdapter.addData(productList)
                                } else {
                                    productAdapter.setList(productList)
                                }
                            } else {
                                // 空列表也要显示空状态
                                productAdapter.setList(ArrayList())
                            }
                            // Runs for both short and empty pages, so auto load-more is not
                            // triggered again.
                            productAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    is NetworkResult.Error -> {
                        // On a refresh error, the list keeps whatever it already showed.
                        SkeletonManager.hide(binding.recycler)
                        if (isLoadMore) {
                            // Rolling the counter back makes a retry request the same page again;
                            // for example, a failed page 3 leaves page at 2.
                            page -= 1
                            productAdapter.loadMoreModule.loadMoreFail()
                        }
                    }
                }
            }
        }
    }


    /**
     * Missing arguments leave productId at 0 and searchProduct null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productId = it.getInt("productId", 0)
            searchProduct = it.getString("searchProduct")
        }
    }

    override fun onDestroyView() {
        // stop skeleton loading
        SkeletonManager.hide(binding.recycler)
        super.onDestroyView()
    }

    /**
     * The refresh resets to page 0 and cancels any load still running.
     */
    fun setSearchText(searchText: String?) {
        this.searchProduct = searchText
        // 重新加载商品列表以应用新的搜索条件
        loadProduct(false)
    }

}
