/*
 * Receives transfer results for Day1Step4Dialog and acts only on NetworkResult.Success, ignoring
 * every other case. On success it launches WeChat with the returned package info and moves
 * new-user progress to step 5. It then stores the dialog's newUserFlow as mineFlag and dismisses
 * the dialog.
 */
package com.melvadex.syrotro.biz.activity.retention

import app.analytics.DebugLogger
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.withdraw.WithDrawResponse
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class TransferCollector(private val dialog: Day1Step4Dialog) : FlowCollector<NetworkResult<WithDrawResponse>> {

    override suspend fun emit(value: NetworkResult<WithDrawResponse>) {
        handleResult(value)
    }

    private suspend fun handleResult(it: NetworkResult<WithDrawResponse>) {
        if (it is NetworkResult.Success) {
            DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog.transfer: 转账成功")
            // Null data or null package info becomes an empty string, which is still passed to
            // launchWechatPay.
            val packageInfo = it.data?.getPackageInfo() ?: ""
            dialog.launchWechatPay(packageInfo)
            NewUserManager.getInstance(dialog.activity).step = 5
            NewUserManager.getInstance(dialog.activity).mineFlag = dialog.newUserFlow
            dialog.dismiss()
        }
    }

}
