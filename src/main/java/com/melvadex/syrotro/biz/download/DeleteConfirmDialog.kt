/*
 * A bottom-sheet dialog that asks the user to confirm deleting a download, with a checkbox that
 * decides whether the file itself is removed as well. The constructor builds and wires the whole
 * view at once. Only the confirm button calls onConfirm, passing the item and the checkbox state.
 * Cancel, back and outside taps just dismiss the dialog.
 */
package com.melvadex.syrotro.biz.download

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogDownloadDeleteConfirmBinding
import com.melvadex.syrotro.room.DownloadItem
import com.syrotro.utils.BackgroundUtils

class DeleteConfirmDialog(
    context: Context,
    val downloadItem: DownloadItem,
    val onConfirm: (DownloadItem, Boolean) -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {

    private lateinit var binding: DialogDownloadDeleteConfirmBinding

    init {
        initView()
    }

    private fun initView() {
        // This has to run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDownloadDeleteConfirmBinding.inflate(LayoutInflater.from(context))
        // Only the top corners are rounded (18, 18, 0, 0), so the sheet looks flush with the
        // bottom edge where configureWindow anchors it.
        BackgroundUtils.applyBackground(
            binding.root, BackgroundUtils.cornerRadius(
                ContextCompat.getColor(
                    context,
                    R.color.dialog_bg
                )
            ).chainTo(BackgroundUtils.cornerRadii(18, 18, 0, 0))
        )
        setContentView(binding.root)
        configureWindow()
        bindListeners()
    }

    private fun bindListeners() {
        // A tap anywhere on the row flips the checkbox, not only a tap on the box itself.
        binding.deleteFileLayout.setOnClickListener { v ->
            toggleCheckbox(
                v
            )
        }
        // The checkbox starts checked, so confirming without touching it passes true to onConfirm.
        binding.deleteFileCheckBox.isChecked = true

        binding.cancelButton.setOnClickListener { onCancelClick() }
        binding.confirmButton.setOnClickListener { onConfirmClick() }
    }

    private fun configureWindow() {
        window?.apply {
            // The window background is transparent so the rounded root background shows, not the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.BottomDialogAnimation
            }
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun toggleCheckbox(view: View) {
        binding.deleteFileCheckBox.isChecked = !binding.deleteFileCheckBox.isChecked
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        // The checkbox is read before dismiss, and the callback runs after the dialog has closed.
        val deleteFile = binding.deleteFileCheckBox.isChecked
        dismiss()
        onConfirm(downloadItem, deleteFile)
    }
}
