/*
 * Reacts to the result of submitting an invite code from an InviteCodeDialog.
 */
package com.melvadex.syrotro.window

import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.ToastHelper
import app.analytics.AnalyticsTracker
import unnamed.InviteCodeDialog

/**
 * Invite code submit Flow collector
 * Handles user submission of invite code
 */
class InviteSubmitCollector(private val dialog: InviteCodeDialog, private val fragment: RootFragment) : FlowCollector<NetworkResult<*>> {
    /**
     * Errors only go to handleError and leave the dialog open, and no state touches the loading
     * indicator.
     */
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {
                // Nothing to do while loading
            }
            is NetworkResult.Success -> {
                // On success the order is toast, dismiss the dialog, record the analytics event,
                // then navigate to the pending link.
                ToastHelper.show("助力成功")
                dialog.dismiss()
                AnalyticsTracker.trackAssistSuccess()
                fragment.navigateToPendingLinkIfExists()
            }
            is NetworkResult.Error -> {
                (fragment.activity as? TabActivity)?.handleError(result.exception)
            }
        }
    }
}
