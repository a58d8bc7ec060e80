/*
 * Shows a confirmation dialog for swapping coins for stars, with each amount drawn in color, in
 * bold and in a custom font when that font loads. onCreate inflates the binding first, then sizes
 * the window, builds the two styled lines and wires the buttons, because each later step reads the
 * binding. Both buttons run their callback before dismissing. Tapping outside or pressing back
 * dismisses through Dialog's own cancel path instead, which does not reach onCancel.
 */
package com.melvadex.syrotro.biz.ai.star

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogExchangeConfirmBinding

/**
 * onConfirm is required and onCancel is optional; both are invoked from button clicks only.
 */
class ExchangeConfirmDialog(
    context: Context,
    private val coinAmount: Int,
    private val starAmount: Int,
    private val onConfirm: () -> Unit,
    private val onCancel: (() -> Unit)? = null
) : Dialog(context, R.style.ExchangeConfirmDialogStyle) {

    /**
     * Assigned in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogExchangeConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = DialogExchangeConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Runs after setContentView so the window and its attributes already exist when they are
        // changed.
        setupWindow()
        setupAmountTexts()
        bindClickListeners()
    }
    
    private fun bindClickListeners() {
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }
    
    private fun onCancelClicked(view: View) {
        onCancel?.invoke()
        dismiss()
    }
    
    private fun onConfirmClicked(view: View) {
        // The callback runs while the dialog is still showing, then the dialog is dismissed.
        onConfirm()
        dismiss()
    }

    private fun setupWindow() {
        window?.apply {
            // 设置背景透明
            setBackgroundDrawableResource(android.R.color.transparent)
            
            // 设置居中显示
            setGravity(android.view.Gravity.CENTER)
            
            // 设置宽高，宽度为 275dp
            val layoutParams = attributes
            // Converts 275dp to pixels; at density 3.0 this gives 825, and toInt truncates any
            // fraction.
            layoutParams.width = (275 * context.resources.displayMetrics.density).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            
            // 添加背景遮罩
            layoutParams.dimAmount = 0.5f
            
            // Assigning attributes back is what pushes the changed width, height and dim amount to
            // the window.
            attributes = layoutParams
        }
        
        // 设置可点击外部取消
        setCancelable(true)
        // An outside tap or back press cancels without going through onCancelClicked.
        setCanceledOnTouchOutside(true)
    }

    private fun setupAmountTexts() {
        // May return null if the font cannot be loaded, in which case the numbers keep only the
        // color and bold spans.
        val typeface = ResourcesCompat.getFont(context, R.font.sourcehansanscnmedium)
        
        // 设置第一行文本
        val firstText = "将扣除 $coinAmount 金币"
        // The prefix plus its trailing space is 4 characters, so the number starts at index 4. For
        // coinAmount 120, the text has 10 characters, the number spans 4 to 7, and the unit spans
        // 8 to 10.
        binding.tvFirstLine.text = SpannableString(firstText).apply {
            // 设置"将扣除 "和" 金币"为黑色
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.both_black)),
                0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Covers only the two-character unit, so the space before it gets no span.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.both_black)),
                firstText.length - 2, firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            // 设置数字为橙色和加粗，使用思源黑体 Medium 字体
            val numberStart = 4
            // toString includes a minus sign, so a negative amount such as -5 still spans exactly
            // its characters.
            val numberEnd = numberStart + coinAmount.toString().length
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_base_orange)),
                numberStart, numberEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                numberStart, numberEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The custom span is added only when the font resolved.
            typeface?.let {
                setSpan(
                    CustomTypefaceSpan(typeface),
                    numberStart, numberEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // 设置第二行文本
        val secondText = "兑换 $starAmount 星点"
        // Here the prefix with its space is 3 characters. For starAmount 45, the text is 8
        // characters long, the number spans 3 to 5, and the unit spans 6 to 8.
        binding.tvSecondLine.text = SpannableString(secondText).apply {
            // 设置"兑换 "和" 星点"为黑色
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.both_black)),
                0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.both_black)),
                secondText.length - 2, secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            // 设置数字为蓝色和加粗，使用思源黑体 Medium 字体
            val numberStart = 3
            val numberEnd = numberStart + starAmount.toString().length
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_base_blue)),
                numberStart, numberEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                numberStart, numberEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            typeface?.let {
                setSpan(
                    CustomTypefaceSpan(typeface),
                    numberStart, numberEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    // 自定义字体 Span
    private class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        /**
         * Sets the font used when the text is drawn.
         */
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        /**
         * Also setting the font for measurement keeps layout widths consistent with the font
         * actually drawn.
         */
        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
