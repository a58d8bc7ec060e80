/*
 * Turns each NetworkResult of the outcode request into actions on OutPhoneActivity. Loading shows
 * the indicator. Success branches on the reply code. Error hides the indicator and passes the
 * exception to the activity.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity.login.VerificationCodeActivity
import com.melvadex.syrotro.data.OutData
import com.melvadex.syrotro.network.NetworkResult
import app.analytics.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

internal class OutcodeResultCollector(
    private val activity: OutPhoneActivity
) : FlowCollector<NetworkResult<OutData>> {

    override suspend fun emit(value: NetworkResult<OutData>) {
        handleOutcodeResult(value)
    }

    private fun handleOutcodeResult(result: NetworkResult<OutData>) {
        when (result) {
            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
            is NetworkResult.Success -> {
                // Codes other than "0" and "1" match no branch and only hide the indicator below.
                when(result.data.code){
                    "0"->{
                        // The agreement is checked only after a "0" reply, so an unticked box just
                        // shows a toast and opens nothing.
                        if (activity.agreed) {
                            val intent = Intent(activity, VerificationCodeActivity::class.java)
                            // The phone comes from default MMKV storage and is an empty string
                            // when nothing is saved.
                            intent.putExtra("phone", MMKV.defaultMMKV().getString(PrefKeys.LoginKeys.phoneKey(), ""))
                            intent.putExtra("id", 2)
                            activity.startActivity(intent)
                        }else{
                            ToastHelper.show("请同意用户协议")
                        }
                    }
                    "1"->{
                        ToastHelper.show("已收到您的注销申请，请勿重复提交")
                    }
                }
                // This runs after either code branch, even after the next screen has been started.
                activity.showLoading(false)
            }
            is NetworkResult.Error -> {
                activity.showLoading(false)
                activity.handleError(result.exception)
            }
        }
    }
}
