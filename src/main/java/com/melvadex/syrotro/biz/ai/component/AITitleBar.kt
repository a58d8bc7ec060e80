/*
 * A title bar view that inflates its own layout into itself and keeps references to the back icon,
 * the two title lines and the right-hand containers. The back icon's click handler is installed
 * once during inflation and calls whichever lambda is stored at click time, so
 * setOnBackClickListener can be called at any point and replaces the earlier listener. Callers
 * fill the right side either through setRightView or by adding views to the containers returned by
 * the getters.
 */
package com.melvadex.syrotro.biz.ai.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvadex.syrotro.databinding.ViewAiTitleBarBinding

class AITitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ViewAiTitleBarBinding? = null
    private var backIcon: ImageView? = null
    private var titleLine1View: TextView? = null
    private var titleLine2View: TextView? = null
    private var rightViewContainer: FrameLayout? = null
    private var rightLayout: LinearLayout? = null
    private var backClickListener: (() -> Unit)? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Passing this with attach set to true makes the layout's children children of this
        // ConstraintLayout; it runs from init, so the fields are set before any public method can
        // be called.
        binding = ViewAiTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
        val bind = binding!!
        backIcon = bind.ivBack
        titleLine1View = bind.tvTitleLine1
        titleLine2View = bind.tvTitleLine2
        rightViewContainer = bind.rightViewContainer
        rightLayout = bind.rightLayout

        // The stored lambda is read on each click, so until a listener is set, taps do nothing.
        backIcon?.setOnClickListener {
            backClickListener?.invoke()
        }
    }

    fun getRightViewContainer(): FrameLayout? {
        return rightViewContainer
    }

    fun getRightLayout(): LinearLayout? {
        return rightLayout
    }

    fun getStartText(): TextView? {
        // The view is read from the binding on each call rather than cached in a field.
        return binding?.tvEnergy
    }

    fun getTitleLine1(): String {
        // Returns an empty string instead of null when the view or its text is missing.
        return titleLine1View?.text?.toString() ?: ""
    }

    fun setTitleLine1(text: String) {
        titleLine1View?.text = text
    }

    fun getTitleLine2(): String {
        return titleLine2View?.text?.toString() ?: ""
    }

    fun setTitleLine2(text: String) {
        titleLine2View?.text = text
    }

    fun setTitles(line1: String, line2: String) {
        setTitleLine1(line1)
        setTitleLine2(line2)
    }

    fun setBackButtonVisible(visible: Boolean) {
        backIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackIcon(resId: Int) {
        backIcon?.setImageResource(resId)
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        this.backClickListener = listener
    }

    fun setRightView(view: View?) {
        // Clearing first leaves at most one view in the container; passing null only clears it.
        rightViewContainer?.removeAllViews()
        if (view != null) {
            rightViewContainer?.addView(view)
        }
    }
}
