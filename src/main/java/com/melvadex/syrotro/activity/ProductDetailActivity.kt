/*
 * The product reaches the screen in one of two ways: it is deserialized from an extra, or it is
 * fetched through the view model's repository. showProduct turns it into rows of several types for
 * ProductDetailAdapter and keeps it in `product`. share and buy both read that field, so they do
 * nothing until a product has been shown. Buying builds a PaymentInfo from the product, the
 * logged-in user id and the cached default address, then hands control to the order-confirm sheet.
 */
package com.melvadex.syrotro.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ToastHelper
import app.item.MultiItem
import com.google.gson.Gson
import com.melvadex.syrotro.adapter.ProductDetailAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.coinmall.CustomerServiceActivity
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.biz.pay.OrderConfirmBottomSheet
import com.melvadex.syrotro.biz.pay.PaymentSheetLauncher
import com.melvadex.syrotro.data.ItemImageData
import com.melvadex.syrotro.data.PaymentInfo
import com.melvadex.syrotro.data.Product
import com.melvadex.syrotro.data.ProductBannerData
import com.melvadex.syrotro.data.ProductDetailProviderData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.databinding.ActivityProductDetailBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * A coin-mall product: banner, details and detail images, with buy (the order-confirm sheet),
 * share (a share code copied to the clipboard) and customer service. The product comes as JSON under
 * "PRODUCT_DATA" (product list) or is fetched by "PRODUCT_ID" (a share code found on the clipboard).
 */
class ProductDetailActivity : BaseActivity<ActivityProductDetailBinding>() {

    private lateinit var productListViewModel: ProductListViewModel
    private val adapter = ProductDetailAdapter()
    /**
     * Null until showProduct runs; share and buy return early while it is null.
     */
    private var product: Product? = null

    override fun initBinding(): ActivityProductDetailBinding = ActivityProductDetailBinding.inflate(layoutInflater)

    override fun initData() {
        // The view model is initialised with this activity before its repository is used in the
        // coroutines below.
        productListViewModel = ViewModelProvider(this)[ProductListViewModel::class.java]
        productListViewModel.init(this)

        binding.recycle.layoutManager = LinearLayoutManager(this)
        binding.recycle.adapter = adapter

        binding.ivBack.setOnClickListener { finish() }
        // The icon, the text and the wider touch area all scroll the list back to the first row.
        binding.ivToTop.setOnClickListener { binding.recycle.scrollToPosition(0) }
        binding.tvToTop.setOnClickListener { binding.recycle.scrollToPosition(0) }
        binding.viewGoTop.setOnClickListener { binding.recycle.scrollToPosition(0) }
        binding.ivCustomer.setOnClickListener { openCustomerService() }
        binding.tvCustomer.setOnClickListener { openCustomerService() }
        binding.ivShare.setOnClickListener { share() }
        binding.tvBuy.setOnClickListener { buy() }

        // PRODUCT_DATA wins when both extras are present; if both are missing or empty nothing
        // loads and the list stays empty.
        val json = intent.getStringExtra("PRODUCT_DATA")
        val productId = intent.getStringExtra("PRODUCT_ID")
        if (!json.isNullOrEmpty()) {
            showProduct(Gson().fromJson(json, Product::class.java))
        } else if (!productId.isNullOrEmpty()) {
            lifecycleScope.launch {
                // A failed fetch is reported and the screen closes, since there is nothing to
                // show; any other NetworkResult is ignored.
                when (val result = productListViewModel.repository.getProductById(productId)) {
                    is NetworkResult.Success -> showProduct(result.data)
                    is NetworkResult.Error -> { handleError(result.exception); finish() }
                    else -> {}
                }
            }
        }
    }

    private fun showProduct(product: Product) {
        this.product = product
        // Row order is banner (if any), then the details row, then one image row per detail URL.
        val items = mutableListOf<MultiItem>()
        // mainUrl is a comma-separated list with blank entries dropped, e.g. "a.jpg,,b.jpg" gives
        // [a.jpg, b.jpg]; with no entries the banner row is left out.
        val banners = product.mainUrl?.split(",")?.filter { it.isNotBlank() }.orEmpty()
        if (banners.isNotEmpty()) items.add(ProductBannerData(banners))
        // The details row is always added; a null name or expiry becomes "", and price and sale
        // count are shown through toString.
        items.add(
            ProductDetailProviderData(
                productName = product.name ?: "",
                price = product.price.toString(),
                hasSoldNum = product.saleNum.toString(),
                expirAt = product.expireAt ?: "",
                saleNum = product.saleNum,
                reward = product.reward
            )
        )
        product.detailUrl?.split(",")?.filter { it.isNotBlank() }?.forEach { items.add(ItemImageData(it)) }
        // setList replaces whatever rows were there before.
        adapter.setList(items)
        binding.tvTotalPrice.text = product.price.toString()
    }

    private fun openCustomerService() {
        startActivity(Intent(this, CustomerServiceActivity::class.java))
    }

    private fun share() {
        val id = product?.id ?: return
        lifecycleScope.launch {
            // The server issues the share code; on success it is copied to the clipboard as plain
            // text labelled "share".
            when (val result = productListViewModel.repository.generateSharePassword(id)) {
                is NetworkResult.Success -> {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("share", result.data))
                    ToastHelper.show("口令已复制")
                }
                is NetworkResult.Error -> handleError(result.exception)
                else -> {}
            }
        }
    }

    // As the product list does: the default address cached in "ADDRESS" goes with the order.
    private fun buy() {
        val product = product ?: return
        // The address is JSON in the "ADDRESS" preferences under "ADDRESS_NORMAL_SP"; if none is
        // saved the order carries a null address.
        val addressString = getSharedPreferences("ADDRESS", Context.MODE_PRIVATE).getString("ADDRESS_NORMAL_SP", null)
        val address = addressString?.let { Gson().fromJson(it, ServiceAddressList::class.java) }
        // A non-numeric product id becomes 0 (e.g. "123" gives 123, "abc" gives 0). The image is
        // the first mainUrl entry, unfiltered, so ",a.jpg" gives "". Real and original price are
        // both product.price, and the coin price is 0.
        val paymentInfo = PaymentInfo(
            userId = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
            productId = product.id.toLongOrNull() ?: 0L,
            productName = product.name ?: "",
            productImageUrl = product.mainUrl?.split(",")?.firstOrNull(),
            specification = product.description ?: "",
            realPrice = product.price,
            coinPrice = 0L,
            originalPrice = product.price,
            discountInfo = product.reward,
            address = address
        )
        // The confirm sheet takes over from here, and the outcome of payment is reported to
        // PaymentListener.
        PaymentSheetLauncher.showConfirmSheet(supportFragmentManager, paymentInfo, PaymentListener())
    }

    /**
     * Every callback only writes its own name through CashierLogger.logError. As a plain nested
     * class it holds no reference to the activity and does not change the screen.
     */
    private class PaymentListener : OrderConfirmBottomSheet.OnConfirmPaymentListener {
        override fun onPaymentSuccess(orderInfo: PaymentInfo) {
            CashierLogger.logError("onPaymentSuccess")
        }

        override fun onPaymentFailed(orderInfo: PaymentInfo, errorMsg: String) {
            CashierLogger.logError("onPaymentFailed")
        }

        override fun onCancelPayment(orderInfo: PaymentInfo) {
            CashierLogger.logError("onCancelPayment")
        }

        override fun onConfirmPayment(orderInfo: PaymentInfo) {
            CashierLogger.logError("onConfirmPayment")
        }
    }
}
