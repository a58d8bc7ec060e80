/*
 * Handles each result of submitting a welcome code. On success it shows a toast, dismisses the
 * invite dialog and finishes the LoginActivity. On error it passes the exception to handleError
 * and leaves the dialog open. Loading states are ignored.
 */
package com.melvadex.syrotro.activity.login

import app.analytics.ToastHelper
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector
import unnamed.InviteCodeDialog

/**
 * 提交欢迎码结果处理 Collector
 */
class WelcomeSubmitCollector(private val dialog: InviteCodeDialog,private val activity: LoginActivity) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>){
        return this.handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                ToastHelper.show("助力成功")
                dialog.dismiss()
                // 关闭当前页面
                activity.finish()
            }
            is NetworkResult.Error -> {
                activity.handleError(result.exception)
            }
            is NetworkResult.Loading -> {
                // 可选：显示 loading
            }
        }
    }
}
