/*
 * Builds and shows the two withdrawal dialog fragments for an amount. It attaches the caller's
 * listener before calling show. Each dialog is shown under a tag equal to its class name.
 */
package com.melvadex.syrotro.biz.withdraw

import androidx.fragment.app.FragmentManager

object WithdrawDialogs {
    fun showSuccessDialog(supportFragmentManager: FragmentManager, withDrawAmount: Float, listener: WithdrawalSuccessDialogFragment.OnGotItClickListener?) {
        WithdrawalSuccessDialogFragment.newInstance(withDrawAmount).apply {
            // The success listener is nullable, so this dialog can be shown without a callback;
            // the confirm dialog always needs one.
            setOnGotItClickListener(listener)
        }.show(supportFragmentManager, "WithdrawalSuccessDialogFragment")
    }

    fun showConfirmDialog(supportFragmentManager: FragmentManager, withDrawAmount: Float, listener: WithdrawalConfirmDialogFragment.OnWithDrawListener) {
        WithdrawalConfirmDialogFragment.newInstance(withDrawAmount).apply {
            onWithDrawListener = listener
        }.show(supportFragmentManager, "WithdrawalConfirmDialogFragment")
    }
}
