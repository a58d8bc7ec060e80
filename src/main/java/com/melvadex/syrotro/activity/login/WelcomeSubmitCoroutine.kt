/*
 * Submits the code through the activity's view model and suspends while WelcomeSubmitCollector
 * handles each emitted result.
 */
package com.melvadex.syrotro.activity.login

import unnamed.InviteCodeDialog

suspend fun submitWelcome(activity: LoginActivity, code: String, it: InviteCodeDialog) {
    val viewModel = activity.loginViewModel
    viewModel.submitCode(code).collect(WelcomeSubmitCollector(it, activity))
}
