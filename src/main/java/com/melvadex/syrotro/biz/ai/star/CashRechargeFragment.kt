/*
 * Shows star-point recharge products in a grid and starts a WeChat payment for the one the user
 * buys. initData sets things up in a fixed order: the activity-shared StarViewModel, the banner
 * and grid adapter, the payment-result listener, and then the product request, whose result fills
 * the adapter. Tapping a product checks WeChat, asks the view model for an order, copies it into a
 * CreateOrderResponse and hands it to WxPayHelper. A successful payment callback refreshes the
 * balance through the same shared view model, and the receiver is unregistered in onDestroyView.
 */
package com.melvadex.syrotro.biz.ai.star

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvadex.syrotro.R
import com.syrotro.utils.BackgroundUtils
import app.analytics.ToastHelper
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.pay.CreateOrderResponse
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.databinding.FragmentCashRechargeBinding
import com.melvadex.syrotro.databinding.ItemPurchaseOptionBinding
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.launch

/**
 * 充值星点界面
 */
class CashRechargeFragment : BaseFragment<FragmentCashRechargeBinding>() {
    private lateinit var purchaseOptionAdapter: PurchaseOptionAdapter
    /**
     * Holds whatever registerPaymentReceiver returned; while it is null, onDestroyView has nothing
     * to unregister.
     */
    private var paymentReceiver: BroadcastReceiver? = null
    /**
     * Obtained from the activity's ViewModelProvider, so every screen of the activity shares it,
     * and refreshStarInfo after a payment updates that shared instance.
     */
    private lateinit var starViewModel: StarViewModel
    
    // 将微信订单转换为支付下单所需的格式
    private fun convertToCreateOrderResponse(wxOrder: StarRechargeOrder): CreateOrderResponse {
        return CreateOrderResponse(
            orderNo = wxOrder.orderNo,
            prepayId = wxOrder.prepayId,
            appId = wxOrder.appId,
            mchId = wxOrder.mchId,
            packageStr = wxOrder.packageStr,
            nonceStr = wxOrder.nonceStr,
            signType = wxOrder.signType,
            signValue = wxOrder.signValue,
            signTime = wxOrder.signTime
        )
    }
    
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCashRechargeBinding {
        return FragmentCashRechargeBinding.inflate(inflater, container, false)
    }

    override fun initImmersionBar() {
    }
    
    /**
     * The view model is set up first because loading and the payment callback both use it. The
     * adapter must exist before loading starts, since the result calls setData on the lateinit
     * adapter, which would throw if it were unassigned.
     */
    override fun initData() {
        // 初始化ViewModel
        setupStarViewModel()
        
        // 初始化适配器
        setupPurchaseOptions()
        
        // 注册支付结果广播接收器
        setupPaymentReceiver()
        
        // 加载充值产品列表
        loadRechargeProducts()
    }

    /**
     * Unregisters with a context again taken from requireContext(), matching the registration in
     * setupPaymentReceiver.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 注销广播接收器
        paymentReceiver?.let {
            WxPayHelper.unregisterPaymentReceiver(requireContext(), it)
        }
    }

    private fun setupStarViewModel() {
        starViewModel = ViewModelProvider(requireActivity())[StarViewModel::class.java]
        // starInfo throws UninitializedPropertyAccessException until init has run, so init is
        // called only the first time any screen in this activity reaches the shared model.
        try {
            starViewModel.starInfo
        } catch (e: UninitializedPropertyAccessException) {
            starViewModel.init(requireContext())
        }
    }

    private fun setupPurchaseOptions() {
        // 设置轮播图片
        val radius = BackgroundUtils.dpToPx(16).toInt()
        // CenterCrop runs before RoundedCorners, so the 16dp radius, converted to pixels, is
        // applied to the cropped bounds that are actually shown.
        Glide.with(binding.banner.context)
            .load(R.drawable.ic_cash_recharge_banner)
            .transform(
                CenterCrop(),
                RoundedCorners(radius)  // 使用px值而不是dp值
            )
            .into(binding.banner)

        // 设置RecyclerView的grid布局管理器
        binding.purchaseOptions.layoutManager = GridLayoutManager(
            binding.purchaseOptions.context,
            6 // 总列数设为6，占2列时每行3个项目，占3列时每行2个项目
        ).apply {
            // 按位置设置每个项目占用的列数
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With 6 spans, positions 0–2 take 2 spans each (three per row) and later
                // positions take 3 (two per row). For 7 products the rows are 0–2, 3–4 and 5–6.
                override fun getSpanSize(position: Int): Int {
                    // 对于第4个及以后的项目，占用3列
                    // 对于前3个项目，占用2列
                    return if (position > 2) 3 else 2
                }
            }
        }
        
        // 初始化适配器，数据等待API返回后再设置
        purchaseOptionAdapter = PurchaseOptionAdapter()
        binding.purchaseOptions.adapter = purchaseOptionAdapter
    }
    
    /**
     * 加载充值产品列表
     */
    private fun loadRechargeProducts() {
        // Each emitted result is handled in lifecycleScope; Loading results change nothing on
        // screen.
        lifecycleScope.launch {
            // The "STAR_POINT" type selects which recharge products the view model requests.
            starViewModel.getStarRechargeProducts(productType = "STAR_POINT").collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // 获取产品列表
                        purchaseOptionAdapter.setData(result.data)
                    }
                    is NetworkResult.Error -> {
                        // 加载失败，显示提示信息
                        val errorMessage = result.exception.message ?: "加载充值选项失败"
                        ToastHelper.show(errorMessage)
                    }

                    is NetworkResult.Loading -> {
                    }

                }
            }

        }
    }

    private fun setupPaymentReceiver() {
        paymentReceiver = WxPayHelper.registerPaymentReceiver(requireContext(), object : WxPayHelper.WxPayListener {
            // Besides the toast, only success triggers a balance refresh; cancel and error just
            // show a message.
            override fun onSuccess() {
                ToastHelper.show("充值成功")
                // 刷新星点余额
                starViewModel.refreshStarInfo()
            }

            override fun onCancel() {
                ToastHelper.show("已取消支付")
            }

            override fun onError(errorMsg: String) {
                ToastHelper.show("支付失败：$errorMsg")
            }
        })
    }

    private inner class PurchaseOptionAdapter : RecyclerView.Adapter<PurchaseOptionAdapter.ViewHolder>() {
        private val products = mutableListOf<StarRechargeProduct>()

        @SuppressLint("NotifyDataSetChanged")
        fun setData(data: List<StarRechargeProduct>) {
            products.clear()
            products.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemPurchaseOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindProduct(products[position])
        }

        override fun getItemCount(): Int = products.size

        inner class ViewHolder(private val binding: ItemPurchaseOptionBinding) : 
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Runs for every bind of a recycled holder, so the click listener is set again each
             * time and always buys the product currently displayed.
             */
            fun bindProduct(product: StarRechargeProduct) {
                // 设置星点数
                binding.tvStarPoints.text = "${product.starPoint}"
                // 设置价格
                binding.tvPrice.text = "${product.price}元"

                //购买点击事件
                binding.btnPurchase.setOnClickListener {
                    // 调用充值方法
                    purchaseStarPoints(product)
                }
                // 设置礼物图标和VIP星值显示
                val hasGift = product.memberBonusStar>0
                // memberBonusStar decides the layout: 50 shows the gift icon and VIP view and
                // hides the normal label, while 0 does the reverse.
                binding.ivGift.isVisible = hasGift
                binding.vStartVip.isVisible = hasGift
                binding.tvStartNormal.isVisible = !hasGift
                // The bonus text is set either way, so a product with no bonus gets "+0" here.
                binding.tvVipBonusStar.text = "+"+product.memberBonusStar
            }
        }
    }
    
    /**
     * 购买星点
     */
    private fun purchaseStarPoints(product: StarRechargeProduct) {
        // 检查微信客户端是否支持
        if (!WxPayHelper.checkWechatEnvironment()) {
            WxPayHelper.warnIfWechatMissing(requireContext())
            return
        }
        
        // 创建充值订单
        lifecycleScope.launch {
            // productCode identifies the chosen product; each tap launches a separate collection
            // and order request.
            starViewModel.createRechargeOrder(product.productCode).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // 将微信订单转换为支付下单所需的格式
                        val orderData = convertToCreateOrderResponse(result.data)
                        // 调起微信支付
                        if (!WxPayHelper.launchWechatPayWhenReady(orderData)) {
                            //吐司一下 未安装微信
                            ToastHelper.show("调起微信支付失败，请检查是否安装微信")
                        }
                    }
                    is NetworkResult.Error -> {
                        // 创建订单失败，显示错误提示
                        val errorMessage = result.exception.message ?: "创建订单失败，请稍后重试"
                        ToastHelper.show(errorMessage)
                    }

                    is NetworkResult.Loading -> {
                    }

                }
            }

        }
    }
}
