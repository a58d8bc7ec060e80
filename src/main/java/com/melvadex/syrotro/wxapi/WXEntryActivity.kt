/*
 * Receives WeChat SDK callbacks in a translucent activity and turns their results into app events.
 * On each create or new intent, the intent goes to the shared WeChat API object, whose
 * handleIntent calls back onReq or onResp here. For login authorization, onResp maps the error
 * code to a bind result (success with the code, cancelled, or failure with a message) and emits it
 * through FlowBus. For business-view responses it emits a boolean, and the activity then finishes
 * after any response.
 */
package com.melvadex.syrotro.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.melvadex.syrotro.biz.account.BindWechatViewModel
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.myapp.MyApplication
import com.melvadex.syrotro.window.FlowBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WithdrawLogger.log("WXEntryActivity, onCreate")
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        MyApplication.wxApi().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        WithdrawLogger.log("WXEntryActivity, onNewIntent")
        // Replaces the stored intent so that later getIntent calls see the newest callback rather
        // than the one that created this instance.
        setIntent(intent)
        MyApplication.wxApi().handleIntent(intent, this)
    }

    /**
     * Requests sent from WeChat into the app are only logged; nothing is emitted and the activity
     * is not finished here.
     */
    override fun onReq(req: BaseReq) {
        WithdrawLogger.log("WXEntryActivity, onReq, req = $req")
    }

    override fun onResp(resp: BaseResp) {
        WithdrawLogger.log("WXEntryActivity, onResp, resp.type=${resp.type}, resp.errCode=${resp.errCode}, resp.errStr=${resp.errStr}")

        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // 授权成功，获取 Authorization Code
                        val authResp = resp as SendAuth.Resp
                        val code = authResp.code
                        WithdrawLogger.log("WXEntryActivity, onResp.COMMAND_SENDAUTH, auth success, code = $code")
                        // Each emission runs in a coroutine launched on the main dispatcher, since
                        // this callback itself does not suspend.
                        CoroutineScope(Dispatchers.Main).launch {
                            FlowBus.emitBindResult(BindWechatViewModel.WechatAuthResult.Success(code!!))
                        }
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        // 用户取消授权
                        WithdrawLogger.log("WXEntryActivity, onResp.COMMAND_SENDAUTH, user cancel")
                        CoroutineScope(Dispatchers.Main).launch {
                            FlowBus.emitBindResult(BindWechatViewModel.WechatAuthResult.Cancelled)
                        }
                    }
                    // A denied authorization is reported as Cancelled, the same result as a user
                    // cancel, so collectors cannot tell the two apart.
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        // 授权被拒绝
                        WithdrawLogger.log("WXEntryActivity, onResp.COMMAND_SENDAUTH, auth denied")
                        CoroutineScope(Dispatchers.Main).launch {
                            FlowBus.emitBindResult(BindWechatViewModel.WechatAuthResult.Cancelled)
                        }
                    }
                    else -> {
                        // 授权失败
                        WithdrawLogger.log("WXEntryActivity, onResp.COMMAND_SENDAUTH, auth error: ${resp.errStr}")
                        CoroutineScope(Dispatchers.Main).launch {
                            // Falls back to a fixed failure message when WeChat supplies no
                            // errStr.
                            FlowBus.emitBindResult(BindWechatViewModel.WechatAuthResult.Failure(
                                resp.errStr ?: "授权失败"
                            ))
                        }
                    }
                }
            }

            ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW -> {
                // Any error code other than ERR_OK, including a user cancel, is reported as false.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    WithdrawLogger.log("WXEntryActivity, onResp.COMMAND_OPEN_BUSINESS_VIEW, complete")
                    CoroutineScope(Dispatchers.Main).launch {
                        FlowBus.emitBoolean(true)
                    }
                } else {
                    WithdrawLogger.log("WXEntryActivity, onResp.COMMAND_OPEN_BUSINESS_VIEW, error")
                    CoroutineScope(Dispatchers.Main).launch {
                        FlowBus.emitBoolean(false)
                    }
                }
            }

            else -> {}
        }

        // Runs for every response type, unhandled ones included, so the activity closes once a
        // response is processed; the launched emissions belong to their own scopes and are not
        // cancelled by finishing.
        finish()
    }
}
