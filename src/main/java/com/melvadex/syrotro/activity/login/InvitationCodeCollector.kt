/*
 * Handles each result of the configActivity flow that LoginResultCollector collects only for new
 * users. Success calls NewUserManager.checkDays with true, errors go to activity.handleError, and
 * Loading states are ignored.
 */
package com.melvadex.syrotro.activity.login

import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class InvitationCodeCollector(private val activity: LoginActivity) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        return this.handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                NewUserManager.getInstance(activity).checkDays(activity, true)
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
