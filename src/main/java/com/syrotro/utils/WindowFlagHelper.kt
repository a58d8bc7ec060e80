package com.syrotro.utils

import android.app.Dialog
import android.view.WindowManager

object WindowFlagHelper {

    /**
     * Lets the dialog's window cover the whole screen, status bar included (false undoes it).
     */
    fun setFullScreenDialog(dialog: Dialog, fullScreen: Boolean) {
        val window = dialog.window ?: return
        val flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        if (fullScreen) window.addFlags(flags) else window.clearFlags(flags)
    }
}
