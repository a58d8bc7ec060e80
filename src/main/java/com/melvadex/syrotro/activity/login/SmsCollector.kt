/*
 * Turns each result of the SMS-send flow into fragment UI changes: Loading shows the loading
 * state, Error hides it and passes the exception on, and Success hides it and hands the phone
 * number to LoginActivity for verification.
 */
package com.melvadex.syrotro.activity.login

import app.analytics.ToastHelper
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class SmsCollector(
    private val fragment: PhoneLoginFragment,
    private val phone: String
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        handleResult(value)
    }


    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                fragment.showLoading(false)

                ToastHelper.show("验证码已发送")
                // This cast throws if the fragment is detached or hosted by any other activity.
                val activity = fragment.activity as LoginActivity
                activity.verifyLogin(0, phone)
            }

            is NetworkResult.Error -> {
                fragment.showLoading(false)
                fragment.handleError(result.exception)
            }

            is NetworkResult.Loading -> {
                fragment.showLoading(true)
            }
        }
    }

}
