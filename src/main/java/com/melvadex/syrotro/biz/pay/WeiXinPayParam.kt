/*
 * Only prepayId and sign are required. Each construction evaluates the nonce and timestamp
 * defaults again, and sign can be reassigned afterwards.
 */
package com.melvadex.syrotro.biz.pay

data class WeiXinPayParam(
    val appId: String = "YOUR_WECHAT_APP_ID",
    val partnerId: String = "YOUR_WECHAT_PARTNER_ID",
    val prepayId: String,
    val packageValue: String = "Sign=WXPay",
    val nonceStr: String = PayHelper.generateNonceStr(),
    val timeStamp: String = PayHelper.currentTimestamp(),
    var sign: String
)
