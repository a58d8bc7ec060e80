/*
 * Handles the results of an invite-code submission for DialogLoginActivity. Loading is ignored,
 * Success shows a toast, closes the dialog and finishes the activity, and Error goes to the
 * activity's handleError.
 */
package com.melvadex.syrotro.activity.login

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.ToastHelper
import unnamed.InviteCodeDialog

class WelcomeResultCollector(
    private val dialog: InviteCodeDialog,
    private val activity: DialogLoginActivity) : FlowCollector<NetworkResult<Any?>> {
    override suspend fun emit(result: NetworkResult<Any?>) {
        handleResult(result)
    }

    private fun handleResult(result: NetworkResult<Any?>) {
        when (result) {
            is NetworkResult.Loading -> {
            }
            is NetworkResult.Success -> {
                ToastHelper.show("助力成功")
                dialog.dismiss()
                activity.finish()

            }
            is NetworkResult.Error -> {
                // The dialog stays open on error, so the user can submit again.
                activity.handleError(result.exception)
            }
        }
    }
}
