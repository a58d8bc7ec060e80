/*
 * Sends the code through loginViewModel.submitCode; WebLoginResultCollector dismisses the dialog
 * and closes the screen on success.
 */
package com.melvadex.syrotro.activity.login

import unnamed.InviteCodeDialog

internal suspend fun VerificationCodeActivity.submitWebLogin(
    code: String,
    dialog: InviteCodeDialog,
) = loginViewModel.submitCode(code).collect(WebLoginResultCollector(dialog, this))
