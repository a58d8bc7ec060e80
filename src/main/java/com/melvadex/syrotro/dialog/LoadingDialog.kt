package com.melvadex.syrotro.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.melvadex.syrotro.R

/**
 * The one loading indicator of the app: create/get hand out the same instance, so a screen that
 * asks for it again to hide it hides the one it showed.
 */
class LoadingDialog private constructor() {

    private var dialog: Dialog? = null

    /**
     * Shows over activity (a dialog still showing over another screen is closed first).
     */
    fun show(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val current = dialog
        if (current != null && current.isShowing && current.ownerActivity === activity) return
        current?.dismissSafely()
        dialog = Dialog(activity).apply {
            setOwnerActivity(activity)
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun dismiss() {
        dialog?.dismissSafely()
        dialog = null
    }

    private fun Dialog.dismissSafely() {
        val owner = ownerActivity
        if (isShowing && (owner == null || !owner.isDestroyed)) dismiss()
    }

    companion object {
        private val instance = LoadingDialog()

        fun create(context: Context): LoadingDialog = instance

        operator fun get(context: Context): LoadingDialog = instance
    }
}
