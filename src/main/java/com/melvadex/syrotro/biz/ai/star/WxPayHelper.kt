/*
 * Wraps the WeChat Open SDK payment flow: it builds a PayReq from an order response, sends it
 * through the shared API held by MyApplication, and turns result codes into WxPayListener
 * callbacks. The outcome does not come back from sendReq. It arrives as an in-app broadcast, which
 * is caught by a receiver from registerPaymentReceiver. Callers must keep that receiver and later
 * pass it to unregisterPaymentReceiver. launchWechatPayWhenReady starts WeChat registration first
 * when needed and retries on the main thread after 500ms. Every step is logged through
 * CashierLogger.logError, whatever its severity.
 */
package com.melvadex.syrotro.biz.ai.star

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper


import com.tencent.mm.opensdk.modelpay.PayReq
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.biz.pay.CreateOrderResponse
import com.melvadex.syrotro.biz.pay.PayHelper
import com.melvadex.syrotro.myapp.MyApplication

import app.analytics.ToastHelper

/**
 * 微信支付辅助类：封装调起微信支付和监听支付结果的逻辑，方便在UI层调用
 */
object WxPayHelper {
    
    /**
     * 发起微信支付
     * @param orderResponse 订单响应信息，包含微信支付所需参数
     */
    fun launchPayStatic(orderResponse: CreateOrderResponse) {
        // The Boolean from launchWechatPay is dropped, so a failed launch shows up only in the
        // log.
        launchWechatPay(orderResponse)
    }
    
    /**
     * 检查微信支付环境是否就绪（是否安装微信）
     * @return true 表示可用，false 表示不可用
     */
    fun checkWechatEnvironment(): Boolean {
        // The supported API level is logged whether or not WeChat is installed.
        if (!MyApplication.wechatApi.isWXAppInstalled) {
            CashierLogger.logError("WxPayHelper.checkWechatEnvironment, wx is not installed， wxSupportAPI = ${MyApplication.wechatApi.wxAppSupportAPI}")
            return false
        }
        CashierLogger.logError("WxPayHelper.checkWechatEnvironment, wxSupportAPI = ${MyApplication.wechatApi.wxAppSupportAPI}")
        return true
    }
    
    /**
     * 处理支付结果
     */
    fun handlePaymentResult(errCode: Int, listener: WxPayListener) {
        CashierLogger.logError("WxPayHelper.handleWechatPaymentResult, resultCode = $errCode")
        
        // 0, -1 and -2 map to success, error and cancel. Any other code, including the -10 default
        // used when the broadcast carries no errCode, falls to the generic error with the code in
        // its message.
        when (errCode) {
            0 -> listener.onSuccess() // 支付成功
            -1 -> listener.onError("支付错误") // 支付错误
            -2 -> listener.onCancel() // 支付过程中用户取消
            else -> listener.onError("未知支付错误: $errCode") // 未知错误码
        }
    }
    
    /**
     * 调起微信支付
     * @param orderResponse 订单响应信息
     * @return 是否成功调起支付
     */
    fun launchWechatPay(orderResponse: CreateOrderResponse): Boolean {
        // The parameters are built and logged before the environment check, so they appear in the
        // log even when WeChat is missing.
        val payParam = PayHelper.buildWeiXinPayParam(orderResponse)
        CashierLogger.logError("WxPayHelper.launchWechatPay, param = $payParam")

        // 检查微信环境
        if (!checkWechatEnvironment()) {
            return false
        }
        
        // 发起支付请求
        val req = PayReq()

        req.appId = payParam.appId
        req.timeStamp = payParam.timeStamp
        req.nonceStr = payParam.nonceStr
        req.sign = payParam.sign
        // The sign type is fixed here rather than taken from payParam.
        req.signType = "SHA256"  // 固定使用 SHA256
        req.partnerId = payParam.partnerId  // 微信支付分配的商户号
        req.prepayId = payParam.prepayId  // 预支付交易会话ID
        req.packageValue = payParam.packageValue

        // 记录支付请求详细参数
        val appId = req.appId ?: "null"
        val partnerId = req.partnerId ?: "null"
        val prepayId = req.prepayId ?: "null"
        val packageValue = req.packageValue ?: "null"
        val nonceStr = req.nonceStr ?: "null"
        val timeStamp = req.timeStamp ?: "null"
        val signType = req.signType ?: "null"
        val sign = req.sign ?: "null"
        
        CashierLogger.logError("PayReq details: appId=$appId, partnerId=$partnerId, prepayId=$prepayId, packageValue=$packageValue, nonceStr=$nonceStr, timeStamp=$timeStamp, signType=$signType, sign=$sign")
        
        val api = MyApplication.wechatApi
        // true only means WeChat accepted the request; the payment result arrives later through
        // the broadcast.
        if (!api.sendReq(req)) {
            CashierLogger.logError("WxPayHelper.launchWechatPay, Error")
            return false
        }
        
        CashierLogger.logError("WxPayHelper.launchWechatPay, Success")
        return true
    }
    
    /**
     * 注册支付结果的广播接收器
     * @param context 上下文
     * @param listener 支付结果监听器
     * @return 注册的接收器，用于后续取消注册
     */
    fun registerPaymentReceiver(context: Context, listener: WxPayListener): BroadcastReceiver {
        val receiver = WxPayResultReceiver(listener)
        val filter = IntentFilter("com.melvadex.syrotro.weixin.pay.result")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        return receiver
    }
    
    /**
     * 取消注册支付结果的广播接收器
     * @param context 上下文
     * @param receiver 之前注册的接收器
     */
    fun unregisterPaymentReceiver(context: Context, receiver: BroadcastReceiver?) {
        receiver?.let {
            try {
                // Unregistering a receiver that is not registered throws; the error is logged and
                // swallowed, so calling this twice does no harm.
                context.unregisterReceiver(it)
            } catch (e: Exception) {
                CashierLogger.logError("WxPayHelper.unregisterPaymentReceiver, error: ${e.message}")
            }
        }
    }
    
    /**
     * 微信支付结果监听器
     */
    interface WxPayListener {
        /**
         * 支付成功
         */
        fun onSuccess()
        
        /**
         * 支付取消
         */
        fun onCancel()
        
        /**
         * 支付错误
         * @param errorMsg 错误信息
         */
        fun onError(errorMsg: String)
    }
    
    /**
     * 广播接收器类，处理微信支付结果
     */
    private class WxPayResultReceiver(
        private val listener: WxPayListener
    ) : BroadcastReceiver() {
        
        override fun onReceive(context: Context, intent: Intent) {
            CashierLogger.logError("WxPayHelper.WXPayResult onReceive")
            // Only the matching action is handled; any other action is ignored.
            when (intent.action) {
                "com.melvadex.syrotro.weixin.pay.result" -> {
                    // -10 marks a missing extra and ends up in the unknown-code branch of
                    // handlePaymentResult.
                    val errCode = intent.getIntExtra("errCode", -10) // -10 为缺省值，表示未携带错误码
                    handlePaymentResult(errCode, listener)
                }
            }
        }
    }

    /**
     * 警告微信客户端未安装，无法完成支付
     * @param context 上下文
     */
    fun warnIfWechatMissing(context: Context) {
        // Shows a toast only when WeChat is not installed; it does not stop the payment itself.
        if (!checkWechatEnvironment()) {
            ToastHelper.show("未安装微信客户端，无法完成支付")
        }
    }

    /**
     * 确保微信注册后再发起支付的便捷方法
     * 当微信未注册时，会先触发注册，并在延时后发起支付
     * @param orderResponse 订单响应信息
     * @return 是否成功处理（已注册直接发起或自动注册后发起）
     */
    fun launchWechatPayWhenReady(orderResponse: CreateOrderResponse): Boolean {
        // When WeChat is already registered, the launch result is returned directly.
        return if (MyApplication.isWechatRegisteredFromCompanion()) {
            // 已注册，直接调用微信支付
            launchWechatPay(orderResponse)
        } else {
            // 未注册，先触发注册，注册后再调用微信支付
            MyApplication.runInitWechatFromCompanion()
            // 延时一小会儿后调用微信支付（避免马上调用还没注册完成）
            Handler(Looper.getMainLooper()).postDelayed({
                // This runs on the main looper 500ms later, and its outcome is not reported back
                // to the caller.
                launchPayStatic(orderResponse)
            }, 500) // 500ms 延迟
            // true here means only that registration was started and a launch was scheduled, not
            // that the payment request was sent.
            true // 返回 true 表示已经处理（调起了注册流程）
        }
    }

}
