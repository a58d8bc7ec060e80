/*
 * Builds a bottom-anchored dialog that asks the user to confirm downloading an item again. The
 * constructor does all the setup through setupView: it inflates the layout, gives it a background
 * with rounded top corners, places and sizes the window, and wires both buttons. Showing the
 * dialog is left to the caller.
 */
package com.melvadex.syrotro.biz.download

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogDownloadRedownloadConfirmBinding
import com.melvadex.syrotro.room.DownloadItem
import com.syrotro.utils.BackgroundUtils

/**
 * 重新下载确认对话框
 */
class RedownloadConfirmDialog(
    context: Context,
    private val downloadItem: DownloadItem,
    private val onConfirm: (DownloadItem) -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {

    private lateinit var binding: DialogDownloadRedownloadConfirmBinding

    init {
        setupView()
    }

    fun setupView() {
        // Must run before setContentView, since Android only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDownloadRedownloadConfirmBinding.inflate(LayoutInflater.from(context))
        BackgroundUtils.applyBackground(
            binding.root,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.dialog_bg))
                .chainTo(BackgroundUtils.cornerRadii(18, 18, 0, 0))
        )
        setContentView(binding.root)

        configureWindow()
        bindListeners()
    }

    fun bindListeners() {
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.confirmButton.setOnClickListener {
            // Confirm dismisses first and then passes the item to onConfirm. Cancel, back and
            // outside taps only dismiss.
            dismiss()
            onConfirm(downloadItem)
        }
    }

    fun configureWindow() {
        window?.apply {
            // A transparent window background lets the content's rounded top corners show.
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            val params = attributes
            params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            params.windowAnimations = R.style.BottomDialogAnimation
            attributes = params
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
