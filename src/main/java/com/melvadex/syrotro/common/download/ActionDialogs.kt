/*
 * Shows an ActionDialog built from two texts and a click action, then closes it after 3500 ms
 * unless it is already closed.
 */
package com.melvadex.syrotro.common.download

import android.app.Dialog
import android.content.Context

fun ActionDialog.dismissIfShowing() {
    if (isShowing) {
        dismiss()
    }
}

object ActionDialogs {
    fun showActionDialog(context: Context, whiteText: String, blueText: String, onClick: () -> Unit): Dialog {
        val dialog = ActionDialog(context, whiteText, blueText, onClick)
        dialog.show()
        // 3.5 秒后自动关闭
        dialog.window?.decorView?.postDelayed({
            // Skips dismiss when the dialog is no longer showing, e.g. closed by the user before
            // 3500 ms.
            dialog.dismissIfShowing()
        }, 3500)
        return dialog
    }

}
