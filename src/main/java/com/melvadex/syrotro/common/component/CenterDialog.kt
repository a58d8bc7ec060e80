/*
 * A dialog that shows an optional title, an optional message, an optional close button and zero,
 * one or two buttons, all from constructor values. Callers can then change these through chained
 * setters. Construction inflates the binding, styles the window and calls refreshViews, so every
 * setter finds a ready binding and updates its views in place. Each click handler runs its stored
 * action, if any, and then dismisses the dialog. Handlers read the action fields at click time, so
 * actions can be set before or after show.
 */
package com.melvadex.syrotro.common.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.databinding.DialogCenterBinding
import com.syrotro.utils.BackgroundUtils

/**
 * 通用中心弹窗
 * 按钮模式：
 * [ButtonMode.TWO_BUTTON] 两个按钮；
 * [ButtonMode.ONE_BUTTON] 一个底部长按钮；
 * [ButtonMode.NONE_BUTTON] 无按钮；
 */
class CenterDialog(
    context: Context,
    private var title: String = "",
    private var content: String = "",
    private var showCloseButton: Boolean = true,
    private var confirmText: String = "确定",
    private var cancelText: String = "取消",
    private var buttonMode: ButtonMode = ButtonMode.TWO_BUTTON,
    private var gravity: Int =  Gravity.CENTER
) : Dialog(context) {

    /**
     * Assigned in initLayout during construction, so the isInitialized checks in the setters pass
     * for any call made on a constructed dialog.
     */
    private lateinit var binding: DialogCenterBinding

    /**
     * Read only when a button is clicked, so replacing an action after show takes effect on the
     * next click. In ONE_BUTTON mode the single button runs confirmAction too.
     */
    private var confirmAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var closeAction: (()->Unit)? = null

    enum class ButtonMode {
        NONE_BUTTON, ONE_BUTTON, TWO_BUTTON
    }

    init {
        initLayout()
    }

    private fun initLayout() {
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogCenterBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyWindowStyle()
        refreshViews()
    }

    private fun refreshViews() {
        // 1. 标题
        if (title.isNotEmpty()) {
            binding.titleText.text = title
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }
        // 2. 内容
        if (content.isNotEmpty()) {
            binding.contentText.text = content
            binding.contentText.visibility = View.VISIBLE
        } else {
            binding.contentText.visibility = View.GONE
        }
        // 3. 关闭按钮
        if (showCloseButton) {
            binding.closeButton.visibility = View.VISIBLE
            binding.closeButton.setOnClickListener { onCloseClick(this) }
        } else {
            binding.closeButton.visibility = View.GONE
        }
        // 4. 按钮模式
        updateButtons()
        // 5. 背景
        applyBackground()
    }

    private fun applyWindowStyle() {
        window?.apply {
            // 透明背景，底部弹出时全宽，否则宽度 85%
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.4f)
            setGravity(gravity)
            val params = attributes
            // Example: on a 1080-pixel-wide screen a centred dialog gets 1080 * 0.85 = 918 pixels,
            // while BOTTOM gravity spans the full width.
            params.width = if (gravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT else (context.resources.displayMetrics.widthPixels * 0.85).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
        // Back presses and outside taps dismiss the dialog without running cancelAction or
        // closeAction; only the buttons trigger those.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 设置按钮模式
     */
    fun withButtonMode(mode: ButtonMode): CenterDialog {
        // Only the buttons are rebuilt; title, content and the close button keep their current
        // state.
        buttonMode = mode
        if (::binding.isInitialized) {
            updateButtons()
        }
        return this
    }

    fun setDialogContent(content: String): CenterDialog {
        this.content = content
        if (::binding.isInitialized) {
            // Unlike refreshViews, this path also hides the divider and centres the message text.
            if (content.isNotEmpty()) {
                binding.contentText.text = content
                binding.contentText.visibility = View.VISIBLE
                if (title.isNotEmpty()) {
                    binding.divider.visibility = View.GONE
                    binding.contentText.gravity = Gravity.CENTER
                }else{
                    binding.divider.visibility = View.GONE
                    binding.contentText.gravity = Gravity.CENTER
                }
            } else {
                binding.contentText.visibility = View.GONE
            }
        }
        return this
    }

    /**
     * Passing null clears the action. The button still dismisses the dialog, because every handler
     * null-checks its action.
     */
    fun setCancelAction(action: (()->Unit)?){
        this.cancelAction = action
    }

    fun setCloseAction(action: (()->Unit)?){
        this.closeAction = action
    }

    /**
     * Chainable form of setConfirmAction. It takes a non-null lambda, so it cannot clear the
     * action.
     */
    fun withConfirmAction(listener: () -> Unit): CenterDialog {
        this.confirmAction = listener
        return this
    }

    fun setConfirmAction(action: (()->Unit)?){
        this.confirmAction = action
    }


    fun setCloseButtonVisible(show:Boolean): CenterDialog {
        showCloseButton = show
        if (::binding.isInitialized) {
            binding.closeButton.visibility = if (show) View.VISIBLE else View.GONE
            // The listener is rebound on every call, whether the button is being shown or hidden.
            binding.closeButton.setOnClickListener { onCloseClick(this) }
        }
        return this
    }

    fun setDialogTitle(title: String): CenterDialog {
        this.title = title
        if (::binding.isInitialized) {
            if (title.isNotEmpty()) {
                binding.titleText.text = title
                binding.titleText.visibility = View.VISIBLE
            } else {
                binding.titleText.visibility = View.GONE
            }
        }
        return this
    }

    /**
     * Changes only text size and typeface. A later setDialogTitle changes only text and
     * visibility, so the emphasis stays.
     */
    fun emphasizeTitle(): CenterDialog {
        if (::binding.isInitialized) {
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.titleText.setTypeface(null, Typeface.BOLD)
        }
        return this
    }

    /**
     * Each branch sets every visibility it relies on, so switching modes leaves no button from the
     * earlier mode showing. Rebinding the click listeners replaces any that were bound before.
     */
    private fun updateButtons() {
        when (buttonMode) {
            ButtonMode.NONE_BUTTON -> {
                binding.buttonContainer.visibility = View.GONE
            }
            ButtonMode.ONE_BUTTON -> {
                binding.buttonContainer.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.confirmButton.visibility = View.GONE
                binding.singleButton.visibility = View.VISIBLE
                binding.singleButton.text = confirmText
                binding.singleButton.setOnClickListener { onOneButtonClick(this) }
            }
            ButtonMode.TWO_BUTTON -> {
                binding.buttonContainer.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.VISIBLE
                binding.confirmButton.visibility = View.VISIBLE
                binding.singleButton.visibility = View.GONE
                binding.cancelButton.text = cancelText
                binding.confirmButton.text = confirmText
                binding.cancelButton.setOnClickListener { onCancelClick(this) }
                binding.confirmButton.setOnClickListener { onConfirmClick(this) }
            }
        }
    }

    private fun applyBackground(){
        // The colour is chosen only during construction, so a theme change while the dialog exists
        // does not recolour it.
        val backgroundColor = if (ThemeManager.isNightModeActive()) {
            ContextCompat.getColor(context, R.color.layout_bg)
        } else {
            ContextCompat.getColor(context, R.color.both_white)
        }
        if(gravity == Gravity.BOTTOM){
            // A dialog at the bottom rounds only its top two corners, by 18, so its flat bottom
            // meets the screen edge. A centred dialog rounds all four corners by 16.
            BackgroundUtils.applyBackground(binding.root, BackgroundUtils.cornerRadius(backgroundColor).cornerRadius(BackgroundUtils.cornerRadii(18, 18,0,0)))
        }else{
            BackgroundUtils.applyBackground(binding.root, BackgroundUtils.cornerRadius(backgroundColor).cornerRadius(BackgroundUtils.radius(16)))
        }
        // Clipping to the outline stops child views from drawing past the rounded corners of the
        // background.
        binding.root.clipToOutline = true
    }

    /**
     * The action runs before dismiss, so it executes while the dialog is still showing.
     */
    private fun onCloseClick(dialog: CenterDialog) {
        closeAction?.invoke()
        dialog.dismiss()
    }

    private fun onOneButtonClick(dialog: CenterDialog) {
        confirmAction?.invoke()
        dialog.dismiss()
    }

    private fun onCancelClick(dialog: CenterDialog) {
        cancelAction?.invoke()
        dialog.dismiss()
    }

    private fun onConfirmClick(dialog: CenterDialog) {
        confirmAction?.invoke()
        dialog.dismiss()
    }
}
