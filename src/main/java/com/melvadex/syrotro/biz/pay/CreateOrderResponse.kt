/*
 * Immutable holder for an order-creation response parsed by Gson; each @SerializedName repeats its
 * property name, which keeps the JSON key fixed even if the Kotlin property is later renamed.
 */
package com.melvadex.syrotro.biz.pay

import com.google.gson.annotations.SerializedName

data class CreateOrderResponse(
    @SerializedName("orderNo") val orderNo: String,
    @SerializedName("prepayId") val prepayId: String,
    @SerializedName("appId") val appId: String,
    @SerializedName("mchId") val mchId: String,
    @SerializedName("packageStr") val packageStr: String,
    @SerializedName("nonceStr") val nonceStr: String,
    @SerializedName("signType") val signType: String,
    @SerializedName("signValue") val signValue: String,
    @SerializedName("signTime") val signTime: String,
)
