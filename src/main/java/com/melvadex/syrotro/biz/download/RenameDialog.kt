/*
 * A bottom-sheet dialog that renames a download while keeping its extension. splitFileName fills
 * baseName and extension first, and the input is then seeded with the base name only. A text
 * watcher shows the clear button while the input has text. On confirm, the trimmed base name plus
 * the saved extension goes to onConfirm. Blank input leaves the dialog open.
 */
package com.melvadex.syrotro.biz.download

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogDownloadRenameBinding
import com.melvadex.syrotro.room.DownloadItem
import com.syrotro.utils.BackgroundUtils

class RenameDialog(
    context: Context,
    val downloadItem: DownloadItem,
    val onConfirm: (DownloadItem, String) -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {

    private lateinit var binding: DialogDownloadRenameBinding
    /**
     * Both values are set by splitFileName; extension keeps its leading dot, or is empty when
     * there is none.
     */
    private var baseName = ""
    private var extension = ""

    init {
        initView()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDownloadRenameBinding.inflate(LayoutInflater.from(context))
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
        bindViews()
    }

    private fun bindViews() {
        // This must come before setText below, because it is what fills baseName.
        splitFileName(downloadItem.fileName)
        BackgroundUtils.applyBackground(
            binding.inputContainer, BackgroundUtils.radius(45)
                .chainTo(
                    BackgroundUtils.margin(
                        1, ContextCompat.getColor(
                            context,
                            R.color.c_line_1
                        )
                    )
                )
        )
        binding.fileNameInput.setText(baseName)
        // This puts the cursor after the seeded text.
        binding.fileNameInput.setSelection(baseName.length)
        binding.fileNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        // The initial visibility is set by hand because setText ran before the watcher was added,
        // so the watcher did not fire for the seeded name.
        binding.clearButton.visibility = if (baseName.isNotEmpty()) View.VISIBLE else View.GONE
        binding.clearButton.setOnClickListener { onClearClick() }

        binding.cancelButton.setOnClickListener { onCancelClick() }
        binding.confirmButton.setOnClickListener { onConfirmClick() }

        binding.fileNameInput.requestFocus()
        // This adds STATE_VISIBLE so the keyboard opens with the focused input; ADJUST_RESIZE
        // keeps the sheet above the keyboard.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.BottomDialogAnimation
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    // Only the base name is editable; the extension is appended back on confirm.
    private fun splitFileName(fileName: String) {
        val dotIndex = fileName.lastIndexOf('.')
        // The check is > 0 rather than >= 0, so a name starting with its only dot, like ".hidden",
        // stays whole with no extension. Examples: "song.mp3" gives "song" and ".mp3";
        // "archive.tar.gz" gives "archive.tar" and ".gz"; "README" gives "README" and "".
        if (dotIndex > 0) {
            baseName = fileName.substring(0, dotIndex)
            extension = fileName.substring(dotIndex)
        } else {
            baseName = fileName
            extension = ""
        }
    }

    private fun onClearClick() {
        binding.fileNameInput.setText("")
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        val newBaseName = binding.fileNameInput.text.toString().trim()
        // Empty or whitespace-only input returns without dismissing, so the user can keep editing.
        if (newBaseName.isEmpty()) return

        // For example, "song.mp3" edited to "track" becomes "track.mp3". The extension can't be
        // changed here: typing "track.wav" gives "track.wav.mp3".
        val newFileName = newBaseName + extension
        dismiss()
        onConfirm(downloadItem, newFileName)
    }
}
