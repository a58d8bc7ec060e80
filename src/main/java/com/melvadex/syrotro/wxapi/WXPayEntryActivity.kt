/*
 * Receives WeChat payment callbacks and passes the result code on to the app as a broadcast
 * limited to this package. Each intent goes to the shared WeChat API, whose handleIntent calls
 * back onResp. The errCode of a pay response is put into the broadcast extra, and the activity
 * then finishes.
 */
package com.melvadex.syrotro.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.myapp.MyApplication

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CashierLogger.logError("WXPayEntryActivity, onCreate")
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        MyApplication.wxApi().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        CashierLogger.logError("WXPayEntryActivity, onNewIntent")
        setIntent(intent)
        MyApplication.wxApi().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        CashierLogger.logError("WXPayEntryActivity, onReq, req = $req")
    }

    override fun onResp(resp: BaseResp) {
        CashierLogger.logError("WXPayEntryActivity, onResp, resp = $resp")
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The broadcast carries only the error code, under the key errCode; setPackage limits
            // delivery to receivers in this app's package.
            val intent = Intent("com.melvadex.syrotro.weixin.pay.result")
            intent.setPackage(packageName)
            intent.putExtra("errCode", resp.errCode)
            sendBroadcast(intent)
            CashierLogger.logError("WXPayEntryActivity, broadcast sent with errCode: ${resp.errCode}")
            // Finishing happens only for pay responses; other response types are logged and leave
            // the activity open.
            finish()
        }
    }
}
