/*
 * Shows a confirmation box whose body is an editable field prefilled with content, and passes the
 * field's text to the confirm callback. onCreate runs on first show: it inflates the layout, sets
 * the window to 85% of the screen width with the chosen gravity, then calls setupViews to fill and
 * style the field and buttons and wire the clicks. Either button closes the dialog after running
 * its callback, if one is set.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogConfirmEditBinding
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.ViewVisibilityUtils

class ConfirmEditDialog(
   context: Context,
   private var title: String = "确认？",
   private var content: String = "",
   private var confirmText: String = "确定",
   private var cancelText: String = "取消",
   private var gravity: Int = Gravity.CENTER,
   private var showCancel: Boolean = true,
): Dialog(context) {

    /**
     * Set only in onCreate, so the click handlers that read it work only after the dialog has been
     * created.
     */
    private lateinit var binding: DialogConfirmEditBinding

    /**
     * Reads the field at tap time, so the user's edits are included; null text becomes "", so a
     * cleared field yields onTextConfirm("").
     */
    private fun handleConfirmClick(view: View) {
        onTextConfirm?.invoke(binding.tvContent.text?.toString().orEmpty())
        dismiss()
    }

    /**
     * Closes the dialog; the back key and outside taps also close it but never reach this handler.
     */
    private fun handleCancelClick(view: View) {
        onCancel?.invoke()
        dismiss()
    }

    private fun setupViews() {
        binding.tvTitle.text = title
        binding.tvContent.setText(content)
        binding.btnConfirm.text = confirmText
        binding.btnCancel.text = cancelText
        BackgroundUtils.applyBackground(
            binding.tvContent,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.c_bg_1))
                .merge(BackgroundUtils.radius(12))
        )
        BackgroundUtils.applyBackground(
            binding.btnCancel,
            BackgroundUtils.radius(12)
                .merge(
                    BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.dialog_can))
                )
        )
        BackgroundUtils.applyBackground(
            binding.btnConfirm,
            BackgroundUtils.radius(12)
                .merge(
                    BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.c_base_blue))
                )
        )
        if (showCancel){
            ViewVisibilityUtils.show(binding.btnCancel)
        }else{
            ViewVisibilityUtils.hide(binding.btnCancel)
        }

        // Always shown, unlike the read-only dialog, because the field is the input even when
        // content starts empty.
        binding.tvContent.visibility = View.VISIBLE
        binding.btnConfirm.setOnClickListener { view -> handleConfirmClick(view) }
        binding.btnCancel.setOnClickListener { view -> handleCancelClick(view) }
    }

    private var onTextConfirm: ((String) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    /**
     * Stores the callback that receives the edited text; it is read only when confirm is tapped,
     * so it can be set any time before that.
     */
    fun setOnConfirm(onConfirm: (String) -> Unit) {
        this.onTextConfirm = onConfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogConfirmEditBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.4f)
        // On a screen 1080 px wide the window is 918 px wide; its height wraps the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.let {
            val layoutParams =   it.getAttributes()
            layoutParams.gravity =  gravity
            it.setAttributes(layoutParams)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupViews()
    }
}
