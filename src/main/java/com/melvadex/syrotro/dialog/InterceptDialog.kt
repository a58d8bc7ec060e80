/*
 * Builds a bottom sheet warning that a site was flagged, and picks the warning wording from the
 * risk key passed in as content. All setup runs in the init block, so the sheet is ready as soon
 * as it is constructed. Because binding and darkMode are declared above init, they are initialized
 * before bindContent reads them. Back presses and outside taps are disabled, so only the two
 * buttons close it: tvContinue just dismisses, while tvCancel runs the caller's block first and
 * then dismisses.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.databinding.DialogInterceptBinding
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.cornerRadii
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.gradient
import com.syrotro.utils.radius

class InterceptDialog(
    context: Context,
    private val content: String,
    private val block: () -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {
    private val binding = DialogInterceptBinding.inflate(LayoutInflater.from(context))
    /**
     * Read once at construction, so a theme change while the sheet is showing does not restyle it.
     */
    private val darkMode = ThemeManager.isDarkTheme(context)
    init {
        setContentView(binding.root)
        applyWindowLayout()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindContent()
    }

    private fun bindContent() {
        BackgroundUtils.applyBackground(
            binding.tvContinue,
            cornerRadius(ContextCompat.getColor(context, R.color.c_bg_1))
                .merge(radius(40))
        )
        BackgroundUtils.applyBackground(
            binding.tvCancel,
            cornerRadius(ContextCompat.getColor(context, R.color.warning_red))
                .merge(radius(40))
        )
        BackgroundUtils.applyBackground(
            binding.root,
            cornerRadius(ContextCompat.getColor(context, R.color.c_bg_2))
                .merge(cornerRadii(20, 20, 0, 0))
        )
        // In dark mode the gradient header is hidden, though its background is still applied on
        // the next line.
        binding.topBg.visibility = if (darkMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
        BackgroundUtils.applyBackground(binding.topBg, gradient(GradientDrawable.Orientation.TOP_BOTTOM, context.resources.getIntArray(R.array.web_intercept))
            .merge(cornerRadii(20, 20, 0, 0)))
        // Maps four known risk keys to labels; any other value, the empty string included, gets
        // the same label as "sexual_url".
        val type = when(content) {
            "sexual_url" -> {
                "色情网站"
            }
            "gambling_url" -> {
                "赌博网站"
            }
            "phishing_url" -> {
                "钓鱼网站"
            }
            "other_risk_url" -> {
               "欺诈和其他风险"
            }
            else -> {
                "色情网站"
            }
        }
        binding.tvContent.text = "该网站疑似${type}，建议终止访问"
        binding.tvContinue.setOnClickListener {
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            // block runs before dismiss, so it executes while the dialog is still showing.
            block.invoke()
            dismiss()
        }
    }

    private fun applyWindowLayout() {
        // Leaves the layout untouched if the dialog has no window.
        val dialogWindow = window ?: return
        dialogWindow.setGravity(Gravity.BOTTOM)
        val params = dialogWindow.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
