/*
 * Handles the result of a code submitted from an InviteCodeDialog through submitWebLogin. Success
 * shows a toast, dismisses the dialog and closes the activity. Error hands the exception to
 * handleError and leaves the dialog open. Loading does nothing, so no spinner appears.
 */
package com.melvadex.syrotro.activity.login

import com.melvadex.syrotro.network.NetworkResult

import app.analytics.ToastHelper

import unnamed.InviteCodeDialog

import kotlinx.coroutines.flow.FlowCollector

class WebLoginResultCollector(
    private val dialog: InviteCodeDialog,
    private val activity: VerificationCodeActivity,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) =
        handleResult(value as NetworkResult<Any>)

    suspend fun handleResult(result: NetworkResult<Any>) =
        when (result) {
            is NetworkResult.Success -> {
                ToastHelper.show("助力成功")
                dialog.dismiss()
                activity.finish()
            }
            is NetworkResult.Error -> activity.handleError(result.exception)
            is NetworkResult.Loading -> {
            }
        }
}
