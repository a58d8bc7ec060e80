/*
 * Handles the NetworkResult stream from loginViewModel.sendSms, which resendCode uses for ids 0
 * and 1. Loading shows the spinner. Success hides it and shows a success toast. Error hides it and
 * hands the exception to handleError. The countdown was already restarted by resendCode, so
 * nothing here touches it.
 */
package com.melvadex.syrotro.activity.login

import com.melvadex.syrotro.network.NetworkResult

import app.analytics.ToastHelper

import kotlinx.coroutines.flow.FlowCollector

class SendCodeResultCollector(
    private val activity: VerificationCodeActivity,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) =
        handleResult(value as NetworkResult<Any>)

    suspend fun handleResult(result: NetworkResult<Any>) =
        when (result) {
            is NetworkResult.Success -> {
                activity.showLoading(false)
                ToastHelper.show("发送成功")
            }
            is NetworkResult.Error -> {
                activity.showLoading(false)
                activity.handleError(result.exception)
            }
            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
        }
}
