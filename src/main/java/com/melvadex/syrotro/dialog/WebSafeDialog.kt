/*
 * Shows a bottom sheet that summarizes three counters kept by WebFilterPrefs: their total in the
 * title, and each one in its own row with the number enlarged. The init block inflates, sizes and
 * fills the sheet at construction, so the figures are the values read at that moment and are not
 * refreshed while it stays open. Dark mode decides the header and background styling. The only
 * control is tvClose, which dismisses, and cancellation is left at the Dialog default.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.databinding.DialogWebSafeBinding
import com.syrotro.utils.WebFilterPrefs
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.cornerRadii
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.dpToPx
import com.syrotro.utils.gradient
import com.syrotro.utils.radius

class WebSafeDialog(context: Context) :
    Dialog(context, R.style.BottomDialogTheme) {

    private val binding =
        DialogWebSafeBinding.inflate(LayoutInflater.from(context))


    /**
     * Declared before the init block, so it is already set when bindContent reads it.
     */
    private val darkMode = ThemeManager.isDarkTheme(context)

    init {
        setContentView(binding.root)
        applyWindowSize()
        bindContent()
    }

    /**
     * Only the length of bigSize is used: that many leading characters of text become bold 18sp
     * and the rest become 10sp, so bigSize must not be longer than text. For text "25次" with
     * bigSize "25", characters 0 to 2 become bold 18sp and the one character from 2 to 3 becomes
     * 10sp.
     */
    fun buildHighlightText(text: String, bigSize: String): SpannableString {
        val spannable = SpannableString(text)

        val start = 0
        val end = bigSize.length

        spannable.setSpan(
            AbsoluteSizeSpan(18, true),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            AbsoluteSizeSpan(10, true),
            end, spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
    private fun bindContent() {
        // Dark mode paints header and root the same solid color, and light mode puts a gradient
        // header over a white root; in both, only the two top corners are rounded, by 12.
        if (darkMode){
            BackgroundUtils.applyBackground(
                binding.topBg,
                cornerRadius(ContextCompat.getColor(context, R.color.home_feed_bg))
                    .merge(cornerRadii(12, 12, 0, 0))
            )
            BackgroundUtils.applyBackground(
                binding.root,
                cornerRadius(ContextCompat.getColor(context, R.color.home_feed_bg))
                    .merge(cornerRadii(12, 12, 0, 0))
            )
        } else {
            BackgroundUtils.applyBackground(
                binding.topBg,
                gradient(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    context.resources.getIntArray(R.array.web_bg)
                )
                    .merge(cornerRadii(12, 12, 0, 0))
            )
            BackgroundUtils.applyBackground(
                binding.root,
                cornerRadius(ContextCompat.getColor(context, R.color.both_white))
                    .merge(cornerRadii(12, 12, 0, 0))
            )
        }
        val webFilterPrefs = WebFilterPrefs.instance
        // The title total is the sum of the three counters shown in the rows below, so counts of
        // 25, 3 and 4 give a title of 32.
        val count = webFilterPrefs.filterCount + webFilterPrefs.dangerousWebCount + webFilterPrefs.adInterceptCount
        binding.tvInterceptTitle.text = "已经为你拦截${count}次安全风险"
        binding.tvInterceptCount.text = buildHighlightText(
            "${webFilterPrefs.filterCount}次",
            "${webFilterPrefs.filterCount}"
        )
        binding.tvSafeCount.text = buildHighlightText(
            "${webFilterPrefs.dangerousWebCount}次",
            "${webFilterPrefs.dangerousWebCount}"
        )
        binding.tvJumpCount.text = buildHighlightText(
            "${webFilterPrefs.adInterceptCount}次",
            "${webFilterPrefs.adInterceptCount}"
        )
        // The rounded card behind the rows takes its color from the theme, with a corner radius of
        // 5 on every corner.
        BackgroundUtils.applyBackground(
            binding.viewContent,
            cornerRadius(ContextCompat.getColor(context,
                if (darkMode) R.color.c_bg_3 else R.color.withdrawal_amount_bg
            ))
                .merge(radius(5))
        )

        binding.tvClose.setOnClickListener { dismiss() }

    }

    private fun applyWindowSize() {
        val window = window ?: return
        window.setGravity(Gravity.BOTTOM)

        val params = window.attributes

        // -1 is the value of MATCH_PARENT, so the sheet spans the full width.
        params.width = -1

        // The height is a fixed 317dp, converted to pixels and then to Int for the layout params.
        val heightPx = dpToPx(317)
        params.height = heightPx.toInt()
    }
}
