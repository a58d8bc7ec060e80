package com.melvadex.syrotro.biz.pay

import androidx.fragment.app.FragmentManager
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.PaymentInfo
import com.melvadex.syrotro.data.ServiceAddressList
import com.syrotro.utils.PrefKeys

object PaymentSheetLauncher {

    /**
     * Builds a fixed PaymentInfo. Only userId is read at runtime, from MMKV under
     * PrefKeys.userIdKey(); decodeLong returns 0 when that key is absent.
     */
    fun defaultPaymentInfo(): PaymentInfo {
        val serviceAddress = ServiceAddressList(
            id = "26",
            userId = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()).toString(),
            consignee = "张三",
            phone = "12345678912",
            address = "示例省示例市示例区示例街道",
            detailAddress = "示例软件园1号楼101",
            isDefault = true,
            latitude = "",
            longitude = "",
            imageUrl = "",
            isDelivery = false,
            isDirectSale = false,
        )
        val paymentInfo = PaymentInfo(
            userId = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
            imageUrl = "https://t11.baidu.com/it/u=580522070,1608494999&fm=199&app=68&f=JPEG?w=750&h=1335&s=C8DBA5521371738A07F99C47030050F6",
            id = 2,
            name = "农夫山泉矿泉水",
            spec = "1L",
            price = 9.9,
            stock = 300000,
            originalPrice = 19.9,
            salesCount = 1,
            localPath = null,
            desc = "返2.2万金币",
            paymentChannel = "微信支付",
            thirdOrderId = ""
        )
        return paymentInfo
    }

    fun showConfirmSheet(
        supportFragmentManager: FragmentManager,
        info: PaymentInfo?,
        onConfirmPaymentListener: OrderConfirmBottomSheet.OnConfirmPaymentListener
    ) {
        // A null info falls back to defaultPaymentInfo(), so the sheet always gets a non-null
        // PaymentInfo.
        val paymentInfo = info ?: defaultPaymentInfo()
        // Both listeners are assigned before show() runs.
        val sheet = OrderConfirmBottomSheet.newInstance(paymentInfo).also {
            it.onConfirmPaymentListener = onConfirmPaymentListener
            it.onEditAddressListener = AddressEditListener()
        }
        // Nothing here checks for an existing sheet, so each call adds another instance under this
        // tag.
        sheet.show(
            supportFragmentManager,
            "OrderConfirmBottomSheet"
        )
    }

    /**
     * The body is empty, so every member comes from the interface's own defaults.
     */
    class AddressEditListener : OrderConfirmBottomSheet.OnEditAddressListener
}
