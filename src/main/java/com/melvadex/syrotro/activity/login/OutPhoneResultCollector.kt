/*
 * Reacts to the result of loginViewModel.outPhone, which submitCode calls when the intent extra id
 * is 2. Loading shows the spinner. Success hides it, then in a lifecycleScope coroutine emits true
 * on ToggleEventBus and closes the screen. Error resets the six boxes for another try and reports
 * the exception.
 */
package com.melvadex.syrotro.activity.login

import androidx.lifecycle.lifecycleScope

import com.melvadex.syrotro.network.NetworkResult

import com.syrotro.utils.ToggleEventBus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class OutPhoneResultCollector(
    private val activity: VerificationCodeActivity,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        handleResult(value as NetworkResult<Any>)
    }

    suspend fun handleResult(result: NetworkResult<Any>) =
        when (result) {
            is NetworkResult.Success -> {
                activity.showLoading(false)
                // emit is awaited inside the coroutine before finish, so the screen closes only
                // after the bus has taken the value.
                activity.lifecycleScope.launch {
                    ToggleEventBus.emit(true)
                    activity.finish()
                }
            }
            is NetworkResult.Error -> {
                // Clearing the boxes and re-enabling input undoes the setInputEnabled(false) from
                // submitCode, so the user can type a new code from the first box.
                activity.clearCodeFields()
                activity.setInputEnabled(true)
                activity.codeBinding.etCode1.requestFocus()
                activity.showLoading(false)
                activity.handleError(result.exception)
            }
            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
        }
}
