/*
 * Builds a bottom-anchored, full-width dialog with an optional title, body text, close button and
 * confirm button. The constructor arguments are rendered once in init through setupViews, which
 * inflates the layout, sizes the window and calls bindData. The chainable setters then store new
 * values and push them straight into the inflated views. Either button runs its listener, if one
 * is set, and then dismisses the dialog.
 */
package com.melvadex.syrotro.common.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogBottomBinding
import com.syrotro.utils.applyBackground
import com.syrotro.utils.backgroundColor
import com.syrotro.utils.cornerRadii
import com.syrotro.utils.radius

/**
 * An empty title or content hides the matching view instead of showing blank text. A null
 * buttonText leaves the confirm button at the layout's own visibility.
 */
class BottomDialog(
    context: Context,
    private var title: String = "",
    private var content: String = "",
    private var showCancel: Boolean = true,
    private var buttonText:String? = null
) : Dialog(context, R.style.BottomDialogTheme) {

    private lateinit var binding: DialogBottomBinding

    private var cancelListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBottomBinding.inflate(LayoutInflater.from(context))
        // Only the top corners are rounded (18) and the bottom is square, so the sheet sits flush
        // against the screen's bottom edge.
        binding.root.applyBackground(
            backgroundColor(ContextCompat.getColor(context, R.color.layout_bg))
                .withCorners(cornerRadii(18, 18, 0, 0))
        )
        setContentView(binding.root)

        configureWindow()
        bindData()
    }
    private fun bindData() {
        if(title.isNotEmpty()){
            binding.tvTitle.text = title
            binding.tvTitle.visibility = View.VISIBLE
        }else{
            binding.tvTitle.visibility = View.GONE
        }
        if(content.isNotEmpty()){
            binding.tvContent.text = content
            binding.tvContent.visibility = View.VISIBLE
        }else{
            binding.tvContent.visibility = View.GONE
        }
        // Only a visible close button gets a click handler. When it is hidden, back or an outside
        // touch still closes the dialog, as configureWindow allows.
        if (showCancel) {
            binding.btnClose.visibility = View.VISIBLE
            binding.btnClose.setOnClickListener {
                handleCancelClick(it)
            }
        } else {
            binding.btnClose.visibility = View.GONE
        }
        // A non-null button text makes the button visible and shows that text.
        if(buttonText!=null){
            binding.btnBottom.visibility = View.VISIBLE
            binding.btnBottom.text = buttonText
        }
        // The confirm button is styled and wired even when buttonText is null, so it still works
        // if the layout shows it by default.
        binding.btnBottom.applyBackground(
            backgroundColor(ContextCompat.getColor(context, R.color.sure_button_bg))
                .withCorners(radius(8))
        )
        binding.btnBottom.setOnClickListener {
            handleConfirmClick(it)
        }
        // Reapplies the same rounded layout_bg background that setupViews already set.
        applyStyles()
    }

    /**
     * Runs the listener first, then dismisses. With no listener set, the click just closes the
     * dialog.
     */
    private fun handleCancelClick(view:View){
        cancelListener?.invoke()
        dismiss()
    }

    private fun handleConfirmClick(view: View) {
        confirmListener?.invoke()
        dismiss()
    }
    /**
     * The transparent window background lets the root's rounded corners show through. MATCH_PARENT
     * width with BOTTOM gravity stretches the dialog across the bottom of the screen.
     */
    private fun configureWindow() {
        window?.apply {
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


    /**
     * Returns this for chaining. A null text does not hide a button that is already visible; it
     * only clears the label.
     */
    fun setButtonText(text: String?):BottomDialog{
        buttonText = text
        if (::binding.isInitialized) {
            if(buttonText!=null){
                binding.btnBottom.visibility = View.VISIBLE
            }
            binding.btnBottom.text = text
        }
        return this
    }
    fun setContent(text: String):BottomDialog{
        content = text
        if (::binding.isInitialized) {
            if(content.isNotEmpty()){
                binding.tvContent.text = content
                binding.tvContent.visibility = View.VISIBLE
                // Scrolling is turned on only through this setter, not when content comes from the
                // constructor.
                binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
            }else{
                binding.tvContent.visibility = View.GONE
            }
        }
        return this
    }

    fun setDialogTitle(text: String):BottomDialog{
        title = text
        if (::binding.isInitialized) {
            if(title.isNotEmpty()){
                binding.tvTitle.text = title
                binding.tvTitle.visibility = View.VISIBLE
            }else{
                binding.tvTitle.visibility = View.GONE
            }
        }
        return this
    }

    private fun applyStyles(){
        binding.root.applyBackground(
            backgroundColor(ContextCompat.getColor(context, R.color.layout_bg))
                .withCorners(cornerRadii(18, 18, 0, 0))
        )
    }
}
