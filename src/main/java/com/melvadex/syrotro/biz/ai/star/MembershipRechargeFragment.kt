/*
 * Shows membership recharge products, lets the user pick one and pays for it through WeChat Pay.
 * initData wires things in a fixed order: the shared StarViewModel, the banner and list adapter, a
 * payment result receiver, the recharge button and finally the product fetch. Pressing the button
 * takes the adapter's selected product, asks the view model for an order, copies it into a
 * CreateOrderResponse and hands that to WxPayHelper. The payment outcome arrives later through the
 * registered listener, which refreshes star info and stores the VIP fields in MMKV. onDestroyView
 * unregisters that receiver.
 */
package com.melvadex.syrotro.biz.ai.star

import android.content.BroadcastReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syrotro.utils.BackgroundUtils
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.pay.CreateOrderResponse
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.databinding.FragmentMembershipRechargeBinding
import com.melvadex.syrotro.databinding.ItemMembershipOptionBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.HeadViewModel
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

class MembershipRechargeFragment : BaseFragment<FragmentMembershipRechargeBinding>() {
    private lateinit var headViewModel: HeadViewModel
    private lateinit var starViewModel: StarViewModel
    private lateinit var membershipOptionAdapter: MembershipOptionAdapter
    /**
     * Reset to 0 on each successful load and passed to the adapter. The recharge button reads the
     * adapter's own selectedPosition, not this field.
     */
    private var selectedIndex = 0
    /**
     * Kept so onDestroyView can unregister the same receiver. It stays null until
     * setupPaymentReceiver runs.
     */
    private var paymentReceiver: BroadcastReceiver? = null

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMembershipRechargeBinding {
        return FragmentMembershipRechargeBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // HeadViewModel is scoped to this fragment, while StarViewModel below is scoped to the
        // activity.
        headViewModel = ViewModelProvider(this)[HeadViewModel::class.java]
        headViewModel.init(requireContext())
        setupStarViewModel()
        // The adapter must be created here before loadRechargeProducts and the button click touch
        // the lateinit membershipOptionAdapter.
        setupMembershipOptions()
        setupPaymentReceiver()
        setupClickListeners()
        loadRechargeProducts()
    }

    override fun initImmersionBar() {
    }

    private fun setupStarViewModel() {
        // Activity scope means other screens of the same activity get this same instance.
        starViewModel = ViewModelProvider(requireActivity())[StarViewModel::class.java]
        // Reading starInfo works as a probe. init runs only when that read throws
        // UninitializedPropertyAccessException, so an instance that is already set up is not
        // initialised again.
        try {
            starViewModel.starInfo
        } catch (e: UninitializedPropertyAccessException) {
            // The shared view model has not been initialised yet
            starViewModel.init(requireContext())
        }
    }

    private fun setupMembershipOptions() {
        // CenterCrop runs before RoundedCorners, so the 16dp corners are cut on the cropped image
        // that fills the banner.
        Glide.with(binding.ivBanner.context)
            .load(R.drawable.ic_membership_exchange_banner)
            .transform(
                CenterCrop(),
                RoundedCorners(BackgroundUtils.dpToPx(16).toInt())
            )
            .into(binding.ivBanner)

        binding.rvMembershipOptions.run {
            layoutManager = LinearLayoutManager(context)
            membershipOptionAdapter = MembershipOptionAdapter()
            adapter = membershipOptionAdapter
        }
    }

    private fun setupPaymentReceiver() {
        // The listener callbacks fire after WeChat Pay reports back, which can happen long after
        // rechargeMembership returned.
        paymentReceiver = WxPayHelper.registerPaymentReceiver(requireContext(), object : WxPayHelper.WxPayListener {
            override fun onSuccess() {
                ToastHelper.show("充值成功")
                starViewModel.refreshStarInfo()
                lifecycleScope.launch {
                    // After a successful payment the user profile is fetched again so that the
                    // stored membership state matches the server. Every emission, including
                    // Loading, hides the loading indicator.
                    headViewModel.getInfo().collect { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                val userInfo = result.data
                                // Stores the refreshed isActive and memberExpireTime under the VIP
                                // and VIP_DATE keys of the default MMKV store.
                                MMKV.defaultMMKV().encode("VIP", userInfo.isActive)
                                MMKV.defaultMMKV().encode("VIP_DATE", userInfo.memberExpireTime)
                                showLoading(false)
                            }
                            is NetworkResult.Error -> showLoading(false)
                            is NetworkResult.Loading -> showLoading(false)
                        }
                    }
                }
            }

            override fun onCancel() {
                ToastHelper.show("已取消支付")
            }

            override fun onError(errorMsg: String) {
                ToastHelper.show("支付失败：$errorMsg")
            }
        })
    }

    private fun setupClickListeners() {
        binding.btnRecharge.setOnClickListener {
            // Returns null while the list is empty, in which case the click does nothing.
            val selectedProduct = membershipOptionAdapter.getSelectedProduct() ?: return@setOnClickListener
            rechargeMembership(selectedProduct)
        }
    }

    private fun loadRechargeProducts() {
        lifecycleScope.launch {
            // Asks only for products of type MEMBERSHIP.
            starViewModel.getStarRechargeProducts("MEMBERSHIP").collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        val products = result.data
                        membershipOptionAdapter.setProducts(products)
                        // When the list is empty no selection is made, and notifyDataLoaded hides
                        // the button.
                        if (products.isNotEmpty()) {
                            selectedIndex = 0
                            membershipOptionAdapter.selectItem(selectedIndex)
                        }
                        notifyDataLoaded()
                    }
                    is NetworkResult.Error -> {
                        ToastHelper.show(result.exception.message ?: "加载会员选项失败")
                    }
                    is NetworkResult.Loading -> Unit
                }
            }
        }
    }

    private fun notifyDataLoaded() {
        // For example, 3 products show the button and 0 products hide it.
        binding.btnRecharge.visibility = if (membershipOptionAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    private fun rechargeMembership(product: StarRechargeProduct) {
        // The WeChat check comes first, so no server order is created on a device where payment
        // cannot be launched.
        if (!WxPayHelper.checkWechatEnvironment()) {
            WxPayHelper.warnIfWechatMissing(requireContext())
            return
        }

        lifecycleScope.launch {
            starViewModel.createRechargeOrder(product.productCode).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // The star order is copied field by field into the generic pay request
                        // type that WxPayHelper accepts.
                        val payOrderResponse = convertToCreateOrderResponse(result.data)
                        // A true result only means the payment screen was requested. Success or
                        // failure comes later through paymentReceiver.
                        if (!WxPayHelper.launchWechatPayWhenReady(payOrderResponse)) {
                            ToastHelper.show("调起微信支付失败，请检查是否安装微信")
                        }
                    }
                    is NetworkResult.Error -> {
                        ToastHelper.show(result.exception.message ?: "创建订单失败，请稍后重试")
                    }
                    is NetworkResult.Loading -> Unit
                }
            }
        }
    }

    private fun convertToCreateOrderResponse(order: StarRechargeOrder): CreateOrderResponse {
        return CreateOrderResponse(
            orderNo = order.orderNo,
            prepayId = order.prepayId,
            appId = order.appId,
            mchId = order.mchId,
            packageStr = order.packageStr,
            nonceStr = order.nonceStr,
            signType = order.signType,
            signValue = order.signValue,
            signTime = order.signTime
        )
    }

    /**
     * Returns the first run of digits in the name. For example, "Plan 12 months" gives 12 and "3
     * or 6" gives 3. A name with no digits, or a number too large for Int, gives 0.
     */
    private fun extractMonthsFromProductName(productName: String): Int {
        val pattern = java.util.regex.Pattern.compile("(\\d+)")
        val matcher = pattern.matcher(productName)
        return if (matcher.find()) {
            matcher.group(1)?.toIntOrNull() ?: 0
        } else {
            0
        }
    }

    /**
     * Removes the receiver registered in setupPaymentReceiver, so a later payment result does not
     * reach a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        paymentReceiver?.let {
            WxPayHelper.unregisterPaymentReceiver(requireContext(), it)
        }
    }

    private inner class MembershipOptionAdapter : RecyclerView.Adapter<MembershipOptionAdapter.ViewHolder>() {
        /**
         * Index into the sorted products list. Because it starts at 0, the first item is drawn as
         * selected even before selectItem runs.
         */
        private var selectedPosition = 0
        private val products = mutableListOf<StarRechargeProduct>()

        fun getSelectedProduct(): StarRechargeProduct? {
            return products.getOrNull(selectedPosition)
        }

        /**
         * Declared inner so it can read the adapter's selectedPosition and call the fragment's
         * extractMonthsFromProductName.
         */
        inner class ViewHolder(val binding: ItemMembershipOptionBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(product: StarRechargeProduct, isSelected: Boolean) {
                val months = extractMonthsFromProductName(product.productName)
                // If no month count can be parsed, the full product name is shown instead.
                if (months > 0) {
                    binding.tvDuration.text = "${months}个月"
                } else {
                    binding.tvDuration.text = product.productName
                }
                binding.tvPrice.text = "${product.price}元"

                // The selected state of layoutBg is what lets its background show the highlighted
                // look.
                binding.layoutBg.isSelected = isSelected

                // Rebinding both the old and the new position keeps exactly one row drawn as
                // selected.
                binding.root.setOnClickListener {
                    val oldPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(oldPosition)
                    notifyItemChanged(selectedPosition)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemMembershipOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(products[position], position == selectedPosition)
        }

        override fun getItemCount() = products.size

        fun setProducts(data: List<StarRechargeProduct>) {
            products.clear()
            // Sorted in ascending sortOrder, and the sort is stable, so ties keep the server's
            // order. selectedPosition is left unchanged here, and loadRechargeProducts then calls
            // selectItem(0).
            products.addAll(data.sortedBy { it.sortOrder })
            notifyDataSetChanged()
        }

        fun selectItem(position: Int) {
            // Out-of-range positions are ignored. For example, position 3 with 3 products changes
            // nothing.
            if (position in 0 until products.size) {
                val oldPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
