/*
 * Recharge order data: order number, prepay ID and signature fields, each an empty string by
 * default.
 */
package com.melvadex.syrotro.data.star

data class StarRechargeOrder(
    val orderNo: String = "",
    val prepayId: String = "",
    val appId: String = "",
    val mchId: String = "",
    val nonceStr: String = "",
    val packageStr: String = "",
    val signType: String = "",
    val signValue: String = "",
    val signTime: String = ""
)
