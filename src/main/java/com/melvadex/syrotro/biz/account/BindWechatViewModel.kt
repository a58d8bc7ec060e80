/*
 * Binds a WeChat account. launchWechatAuth asks the installed WeChat app for an authorization
 * code, and the outcome comes back through setWechatAuthResult. A successful code is sent to the
 * backend by bindWechat inside viewModelScope, and each outcome is reported to the single
 * registered WechatAuthListener. Set the listener before launching, because every callback is a
 * null-safe call that is dropped when no listener is set. bindWechat, unbindWechat and
 * queryBindState are cold flows that emit Loading and then the repository's result on each
 * collection.
 */
package com.melvadex.syrotro.biz.account

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.myapp.MyApplication
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class BindWechatViewModel : BaseViewModel() {

    /**
     * 微信授权结果
     */
    sealed class WechatAuthResult {
        data class Success(val code: String) : WechatAuthResult()
        data class Failure(val errorMsg: String) : WechatAuthResult()
        object Cancelled : WechatAuthResult()
    }

    // 监听器
    interface WechatAuthListener {
        fun onAuthSuccess(code: String)
        fun onAuthError(errorMsg: String)
        fun onAuthCancelled()
    }

    /**
     * Only one listener is kept, and each setWechatAuthListener call replaces the previous one.
     */
    private var listener: WechatAuthListener? = null

    fun setWechatAuthListener(listener: WechatAuthListener) {
        this.listener = listener
    }

    /**
     * 判断是否安装了微信
     */
    fun isWechatAppInstalled(): Boolean {
        return MyApplication.getWxApi().isWXAppInstalled
    }

    /**
     * 启动微信授权
     */
    fun launchWechatAuth(activity: Activity) {
        try {
            WithdrawLogger.log("BindWechatViewModel, launchWechatAuth")
            if (!isWechatAppInstalled()) {
                listener?.onAuthError("未安装微信")
                return
            }
            val req = SendAuth.Req().apply {
                // Requests the user-info scope, and tags the state with the current time in
                // milliseconds.
                scope = "snsapi_userinfo"
                state = "wechat_bind_${System.currentTimeMillis()}"
            }
            // A true result only means the request was handed to WeChat, and no code comes back
            // here. This class accepts a code only through setWechatAuthResult.
            val result = MyApplication.getWxApi().sendReq(req)
            if (!result) {
                listener?.onAuthError("调起微信失败")
                return
            }
        } catch (e: Exception) {
            // Any exception, including one from getWxApi, becomes an error callback. A null
            // message appears as the text null.
            listener?.onAuthError("微信登录异常: ${e.message}")
        }
    }

    /**
     * 设置微信授权回调结果
     */
    fun setWechatAuthResult(result: WechatAuthResult) {
        WithdrawLogger.log("BindWechatViewModel, setWechatAuthResult, result = " + result)
        when (result) {
            is WechatAuthResult.Success -> {
                // 将授权码提交给后端进行绑定
                viewModelScope.launch {
                    // Runs in viewModelScope, so clearing the ViewModel cancels the call and no
                    // callback follows.
                    bindWechat(result.code).collect { networkResult ->
                        when (networkResult) {
                            is NetworkResult.Loading -> {
                                WithdrawLogger.log("BindWechatViewModel, bindWechat, Loading")
                            }
                            is NetworkResult.Success -> {
                                WithdrawLogger.log("BindWechatViewModel, bindWechat, Success: " + result.code)
                                // Fires for any NetworkResult.Success whatever Boolean it carries,
                                // and passes on the WeChat code rather than that Boolean.
                                listener?.onAuthSuccess(result.code)
                            }
                            is NetworkResult.Error -> {
                                WithdrawLogger.log("BindWechatViewModel, bindWechat, Error: " + networkResult)
                                // The error message is the Error object's toString text.
                                listener?.onAuthError(networkResult.toString())
                            }
                        }
                    }
                }
            }
            is WechatAuthResult.Failure -> {
                listener?.onAuthError(result.errorMsg)
            }
            is WechatAuthResult.Cancelled -> {
                listener?.onAuthCancelled()
            }
        }
    }

    /**
     * 通知后端绑定微信
     */
    fun bindWechat(code: String): Flow<NetworkResult<Boolean>> = flow {
        // Nothing runs until the flow is collected. Each collection emits Loading first, then
        // calls the repository once and emits its result.
        emit(NetworkResult.Loading)
        emit(repository.bindWeChat(code))
    }

    /**
     * 通知后端解绑微信
     */
    fun unbindWechat(): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.unbindWeChat())
    }

    /**
     * 查询绑定状态
     */
    fun queryBindState(): Flow<NetworkResult<BindState>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.queryBindState())
    }
}
