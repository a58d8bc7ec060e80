/*
 * Runs a single checkout. It reads a PaymentInfo from its arguments and lets the user change the
 * delivery address, then creates the order through OrderViewModel and starts WeChat Pay. Control
 * flows from confirm to the createOrder flow to pay, which registers a receiver for WeChat's
 * result; on a reported success, checkPaid asks the server before anything else happens. The
 * confirm button is disabled from confirm onward and is re-enabled on each failure or cancel path,
 * while a confirmed payment dismisses the sheet. paymentReceiver holds the single receiver this
 * sheet has registered; it is released before a new one is registered and when the view is
 * destroyed.
 */
package com.melvadex.syrotro.biz.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.melvadex.syrotro.activity.AddressActivity
import com.melvadex.syrotro.biz.ai.star.WxPayHelper
import com.melvadex.syrotro.data.PaymentInfo
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.databinding.BottomSheetOrderConfirmBinding
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.launch

/**
 * The order-confirm sheet of the coin mall (PaymentSheetLauncher): shows the product, the delivery
 * address (changed through AddressActivity) and the payment method; confirm creates the order
 * (`/mall/order/create`) and hands it to WeChat Pay, whose result comes back as the app-local
 * broadcast of WXPayEntryActivity. After WeChat reports success the order is queried before the
 * listener hears of it.
 */
class OrderConfirmBottomSheet : BottomSheetDialogFragment() {

    /**
     * onConfirmPayment fires before the order request, and onPaymentSuccess, onPaymentFailed or
     * onCancelPayment fires as the flow ends; the close button also reports onCancelPayment.
     */
    interface OnConfirmPaymentListener {
        fun onConfirmPayment(orderInfo: PaymentInfo)
        fun onPaymentSuccess(orderInfo: PaymentInfo)
        fun onPaymentFailed(orderInfo: PaymentInfo, errorMsg: String)
        fun onCancelPayment(orderInfo: PaymentInfo)
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the ones it needs.
     */
    interface OnEditAddressListener {
        /** Called before the address list opens. */
        fun onEditAddress(orderInfo: PaymentInfo) {}

        /** Called with the address picked there. */
        fun onAddressChanged(orderInfo: PaymentInfo, address: ServiceAddressList) {}
    }

    /**
     * Both listeners are plain fields set by the caller, so a fragment recreated by the system
     * starts with them null and reports to no one.
     */
    var onConfirmPaymentListener: OnConfirmPaymentListener? = null
    var onEditAddressListener: OnEditAddressListener? = null

    private lateinit var binding: BottomSheetOrderConfirmBinding
    private lateinit var orderViewModel: OrderViewModel
    /**
     * Assigned in onViewCreated, and read by the address result and every button handler.
     */
    private lateinit var paymentInfo: PaymentInfo
    private var paymentReceiver: BroadcastReceiver? = null

    /**
     * Declared as a field initializer because activity-result launchers have to be registered
     * before the fragment reaches the created state.
     */
    private val addressLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val json = result.data?.getStringExtra("result_data")
        if (result.resultCode == Activity.RESULT_OK && !json.isNullOrEmpty()) {
            // AddressActivity returns the chosen address as JSON under "result_data"; a cancelled
            // or empty result keeps the previous address.
            val address = Gson().fromJson(json, ServiceAddressList::class.java)
            paymentInfo.address = address
            showAddress()
            onEditAddressListener?.onAddressChanged(paymentInfo, address)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetOrderConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a missing argument crash here, and newInstance is what supplies it.
        paymentInfo = requireArguments().getParcelable(ARG_PAYMENT_INFO)!!
        orderViewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        orderViewModel.init(requireContext())

        binding.tvProductName.text = paymentInfo.productName
        binding.tvSpecification.text = paymentInfo.specification
        binding.tvQuantity.text = "x${paymentInfo.quantity}"
        binding.tvRealPrice.text = "¥${paymentInfo.realPrice}"
        binding.tvPaymentMethod.text = paymentInfo.paymentMethod
        Glide.with(this).load(paymentInfo.productImageUrl).into(binding.ivProductImage)
        showAddress()

        binding.btnClose.setOnClickListener {
            onConfirmPaymentListener?.onCancelPayment(paymentInfo)
            dismiss()
        }
        binding.btnEditAddress.setOnClickListener {
            onEditAddressListener?.onEditAddress(paymentInfo)
            addressLauncher.launch(Intent(requireContext(), AddressActivity::class.java))
        }
        binding.btnConfirmPayment.setOnClickListener { confirm() }
    }

    /**
     * Releases the receiver that pay registered, whose callbacks touch binding; when no payment
     * was started, paymentReceiver is still null.
     */
    override fun onDestroyView() {
        WxPayHelper.unregisterPaymentReceiver(requireContext(), paymentReceiver)
        paymentReceiver = null
        super.onDestroyView()
    }

    private fun showAddress() {
        binding.tvAddress.text = PayHelper.formatAddress(paymentInfo.address)
        binding.tvContactInfo.text = PayHelper.formatContact(paymentInfo.address)
    }

    private fun confirm() {
        // An address is required: without one, no order is requested and no listener is called.
        if (paymentInfo.address == null) {
            ToastHelper.show("请选择收货地址")
            return
        }
        onConfirmPaymentListener?.onConfirmPayment(paymentInfo)
        // Disabled before the request so that repeated taps cannot create a second order while
        // this one is in progress.
        binding.btnConfirmPayment.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Loading and any other non-final result falls into the else branch and changes
            // nothing.
            orderViewModel.createOrder(PayHelper.buildPaymentRequest(paymentInfo)).collect { result ->
                when (result) {
                    is NetworkResult.Success -> pay(result.data)
                    is NetworkResult.Error -> {
                        binding.btnConfirmPayment.isEnabled = true
                        val message = result.exception.message ?: "创建订单失败"
                        ToastHelper.show(message)
                        onConfirmPaymentListener?.onPaymentFailed(paymentInfo, message)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun pay(order: CreateOrderResponse) {
        // Any receiver left from an earlier attempt on this sheet is released first, so one WeChat
        // result cannot answer two orders.
        WxPayHelper.unregisterPaymentReceiver(requireContext(), paymentReceiver)
        paymentReceiver = WxPayHelper.registerPaymentReceiver(requireContext(), object : WxPayHelper.WxPayListener {
            override fun onSuccess() {
                checkPaid(order.orderNo)
            }

            override fun onCancel() {
                binding.btnConfirmPayment.isEnabled = true
                onConfirmPaymentListener?.onCancelPayment(paymentInfo)
            }

            override fun onError(errorMsg: String) {
                binding.btnConfirmPayment.isEnabled = true
                onConfirmPaymentListener?.onPaymentFailed(paymentInfo, errorMsg)
            }
        })
        // A false result means the payment could not be launched; the receiver just registered
        // stays in place until the next attempt or onDestroyView.
        if (!WxPayHelper.launchWechatPayWhenReady(order)) {
            binding.btnConfirmPayment.isEnabled = true
            ToastHelper.show("调起微信支付失败，请检查是否安装微信")
            onConfirmPaymentListener?.onPaymentFailed(paymentInfo, "wechat not ready")
        }
    }

    // The order's pay status on the server (1 = paid) decides; WeChat's own answer alone is not taken
    // as paid.
    private fun checkPaid(orderNo: String) {
        // Because this runs in the view's lifecycle scope, the query is cancelled if the view is
        // destroyed before the server answers.
        viewLifecycleOwner.lifecycleScope.launch {
            orderViewModel.queryOrder(orderNo).collect { result ->
                when (result) {
                    is NetworkResult.Success -> if (result.data.payStatus == 1) {
                        ToastHelper.show("支付成功")
                        onConfirmPaymentListener?.onPaymentSuccess(paymentInfo)
                        dismiss()
                    } else {
                        binding.btnConfirmPayment.isEnabled = true
                        onConfirmPaymentListener?.onPaymentFailed(paymentInfo, "未支付")
                    }
                    is NetworkResult.Error -> {
                        binding.btnConfirmPayment.isEnabled = true
                        onConfirmPaymentListener?.onPaymentFailed(paymentInfo, result.exception.message ?: "")
                    }
                    else -> {}
                }
            }
        }
    }

    companion object {
        private const val ARG_PAYMENT_INFO = "payment_info"

        /**
         * This is the only way to supply the PaymentInfo that onViewCreated requires; because it
         * lives in the arguments bundle, it survives recreation, unlike the listeners.
         */
        fun newInstance(paymentInfo: PaymentInfo): OrderConfirmBottomSheet =
            OrderConfirmBottomSheet().apply {
                arguments = Bundle().apply { putParcelable(ARG_PAYMENT_INFO, paymentInfo) }
            }
    }
}
