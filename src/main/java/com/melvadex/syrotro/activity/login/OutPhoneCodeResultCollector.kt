/*
 * Turns each NetworkResult from loginViewModel.sendSmsOutCode into feedback on the verification
 * screen. Loading shows the spinner. Success hides it and shows a success toast. Error hides it
 * and passes the exception to the activity's handleError.
 */
package com.melvadex.syrotro.activity.login

import com.melvadex.syrotro.network.NetworkResult

import app.analytics.ToastHelper

import kotlinx.coroutines.flow.FlowCollector

class OutPhoneCodeResultCollector(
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
