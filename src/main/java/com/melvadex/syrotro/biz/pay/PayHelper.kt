/*
 * Converts app-side payment data into a CreateOrderRequest. After the order is created, it maps
 * the returned CreateOrderResponse into a WeiXinPayParam, so the two build methods are called in
 * that order. It also supplies the random nonce and the seconds timestamp that WeiXinPayParam uses
 * as defaults, and joins address and contact fields into display text.
 */
package com.melvadex.syrotro.biz.pay

import com.melvadex.syrotro.data.PaymentInfo
import com.melvadex.syrotro.data.ServiceAddressList
import java.util.UUID

object PayHelper {

    /**
     * Gives 32 hex characters: the 36-character random UUID with its four hyphens removed.
     */
    fun generateNonceStr(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Gives Unix time in whole seconds, for example 1700000000123 ms becomes "1700000000".
     */
    fun currentTimestamp(): String {
        return (System.currentTimeMillis() / 1000).toString()
    }

    /**
     * sourceType and expireMinutes are fixed here. A null remark is sent as "". addressId is 0 when there
     * is no address or its id is not numeric, for example "abc".
     */
    fun buildPaymentRequest(paymentInfo: PaymentInfo): CreateOrderRequest {
        return CreateOrderRequest(
            userId = paymentInfo.userId,
            productId = paymentInfo.productId,
            quantity = paymentInfo.quantity,
            sourceType = 0,
            remark = paymentInfo.remark ?: "",
            expireMinutes = 30,
            addressId = paymentInfo.address?.id?.toLongOrNull() ?: 0
        )
    }


    /**
     * Every value except appId comes from the response, so the nonce and timestamp defaults in
     * WeiXinPayParam are not used here.
     */
    fun buildWeiXinPayParam(orderResponse: CreateOrderResponse): WeiXinPayParam {
        return WeiXinPayParam(
            appId = "YOUR_WECHAT_APP_ID",
            partnerId = orderResponse.mchId,
            prepayId = orderResponse.prepayId,
            packageValue = orderResponse.packageStr,
            nonceStr = orderResponse.nonceStr,
            timeStamp = orderResponse.signTime,
            sign = orderResponse.signValue
        )
    }

    /**
     * Blank parts are dropped before joining, so area "X" with address "  " gives "X", and both
     * missing gives "".
     */
    fun formatAddress(list: ServiceAddressList?): String {
        if (list == null) return ""
        val area = list.area?.takeIf { it.isNotBlank() }
        val address = list.address?.takeIf { it.isNotBlank() }
        return listOfNotNull(area, address).joinToString(" ")
    }

    /**
     * Follows the same rule as formatAddress: name and phone are joined with one space, and blank
     * or null parts are skipped.
     */
    fun formatContact(list: ServiceAddressList?): String {
        if (list == null) return ""
        val name = list.name?.takeIf { it.isNotBlank() }
        val phone = list.phoneNumber?.takeIf { it.isNotBlank() }
        return listOfNotNull(name, phone).joinToString(" ")
    }

}
