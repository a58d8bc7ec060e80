/*
 * Shows a modal confirmation box with a title, optional body text and confirm/cancel buttons, and
 * reports the choice through callbacks. The constructor only stores its values. onCreate runs when
 * the dialog is first shown: it inflates the layout, sizes and places the window, then calls
 * setupViews to copy those values into the views and wire the buttons. Each button runs its
 * callback, if one is set, and then dismisses the dialog.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogConfirmBinding
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.ViewVisibilityUtils

/**
 * When message is non-null it replaces content as the body text; showCancel false leaves confirm
 * as the only button.
 */
class ConfirmDialog(
   context: Context,
   private var title: String = "确认？",
   private var content: String = "",
   private var confirmText: String = "确定",
   private var cancelText: String = "取消",
   private var gravity: Int = Gravity.CENTER,
   private var message: SpannableString? = null,
   private var showCancel: Boolean = true,
): Dialog(context) {

    /**
     * Assigned in onCreate, so setupViews and the click handlers work only after the dialog has
     * been created.
     */
    private lateinit var binding: DialogConfirmBinding

    /**
     * The callback runs before dismiss, so it still sees the dialog open; with no callback set,
     * the tap only closes the dialog.
     */
    private fun handleConfirmClick(view: View) {
        onConfirm?.invoke()
        dismiss()
    }

    /**
     * Only the cancel button reaches onCancel; closing with the back key or an outside tap goes
     * through the cancelable path and skips it.
     */
    private fun handleCancelClick(view: View) {
        onCancel?.invoke()
        dismiss()
    }

    private fun setupViews() {
        binding.tvTitle.text = title
        binding.tvContent.text = content
        message?.let {
            binding.tvContent.text = it
        }
        binding.btnConfirm.text = confirmText
        binding.btnCancel.text = cancelText
        binding.btnCancel.background= ContextCompat.getDrawable(context,R.drawable.btn_cancel_ripple)
        binding.btnConfirm.background=ContextCompat.getDrawable(context,R.drawable.btn_confirm_ripple)
        binding.btnCancel.isClickable = true
        binding.btnConfirm.isFocusable = true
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

        // The body is hidden only when both sources are empty, e.g. content "" with message null;
        // a non-empty message alone keeps it visible.
        binding.tvContent.visibility = if (content.isEmpty() && message.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.btnConfirm.setOnClickListener { view -> handleConfirmClick(view) }
        binding.btnCancel.setOnClickListener { view -> handleCancelClick(view) }
    }

    /**
     * Read at click time, so a setter called any time before the tap still takes effect.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    fun setOnCancel(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, because a window feature must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogConfirmBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.4f)
        // Width is 85% of the screen width, truncated, so 1080 px gives 918 px; height follows the
        // content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.let {
            val layoutParams =   it.getAttributes()
            layoutParams.gravity =  gravity
            it.setAttributes(layoutParams)
        }
        setCancelable(true) // 可以按返回键或点击外部取消
        setCanceledOnTouchOutside(true) // 可以点击外部取消
        setupViews()
    }
}
