/*
 * Opens the order confirmation bottom sheet, using a fixed PaymentInfo when the caller passes
 * none. showConfirmSheet picks the data, builds the sheet through newInstance, attaches the
 * confirm and address-edit listeners, then shows it on the given FragmentManager.
 */
package com.melvadex.syrotro.biz.pay

import androidx.fragment.app.FragmentManager
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.PaymentInfo
import com.melvadex.syrotro.data.ServiceAddressList
import com.syrotro.utils.PrefKeys

object PaymentSheetLauncher {

    /**
     * The only value read at runtime is the user id from the default MMKV store; it is decoded
     * twice, once turned into a String for the address and once kept as a Long for PaymentInfo.
     */
    fun defaultPaymentInfo(): PaymentInfo {
        val serviceAddress = ServiceAddressList(
            id = "26",
            userId = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()).toString(),
            name = "张三",
            phoneNumber = "12345678912",
            area = "示例省示例市示例区示例街道",
            address = "示例软件园1号楼101",
            isDefault = true,
            isDefaultKey = "",
            createdAt = "",
            updatedAt = "",
        )
        return PaymentInfo(
            userId = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
            productImageUrl = "https://t11.baidu.com/it/u=580522070,1608494999&fm=199&app=68&f=JPEG?w=750&h=1335&s=C8DBA5521371738A07F99C47030050F6",
            productId = 2,
            productName = "农夫山泉矿泉水",
            specification = "1L",
            realPrice = 9.9,
            coinPrice = 0L,
            originalPrice = 19.9,
            quantity = 1,
            address = serviceAddress,
            discountInfo = "返2.2万金币",
            paymentMethod = "微信支付"
        )
    }

    fun showConfirmSheet(
        supportFragmentManager: FragmentManager,
        info: PaymentInfo?,
        onConfirmPaymentListener: OrderConfirmBottomSheet.OnConfirmPaymentListener
    ) {
        val paymentInfo = info ?: defaultPaymentInfo()
        val sheet = OrderConfirmBottomSheet.newInstance(paymentInfo).also {
            it.onConfirmPaymentListener = onConfirmPaymentListener
            // Both listeners are set before show(), and the address-edit listener is always a new
            // AddressEditListener whatever the caller wants.
            it.onEditAddressListener = AddressEditListener()
        }
        // The fixed tag lets callers find this sheet later with findFragmentByTag.
        sheet.show(
            supportFragmentManager,
            "OrderConfirmBottomSheet"
        )
    }

    /**
     * A class with no body compiles only if the interface has no abstract members.
     */
    class AddressEditListener : OrderConfirmBottomSheet.OnEditAddressListener
}
