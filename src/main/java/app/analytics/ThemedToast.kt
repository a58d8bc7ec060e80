/*
 * Styles each toast view inflated from the _toast_info layout. It sets theme-dependent text and
 * background colors, 12dp centered text, and a background whose rounding follows the text.
 * Single-line text gets a corner radius of half the layout height, which forms a pill; wrapped
 * text, or a height not yet measured, gets 6dp. The radius is set once after the first layout pass
 * and again on each later layout change of the message view.
 */
package app.analytics

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.hjq.toast.style.CustomToastStyle

class ThemedToast(private val context: Context) : CustomToastStyle(R.layout._toast_info) {
    override fun createView(context: Context): View {
        val view = super.createView(context)

        val textView = view.findViewById<TextView>(android.R.id.message)
        // If the message view is missing or the root is not a LinearLayout, the view is returned
        // unstyled.
        if (textView == null) return view

        val layout = view as? LinearLayout ?: return view

        // Reads the theme from the constructor's context, not from the createView parameter.
        val isDark = ThemeManager.isDarkTheme(this.context)
        val textColor = if (isDark) Color.parseColor("#A5A5A5") else Color.WHITE
        val bgColor = if (isDark) Color.parseColor("#262626") else Color.parseColor("#CC000000")

        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.gravity = Gravity.CENTER

        val drawable = GradientDrawable().apply {
            setColor(bgColor)
        }
        ViewCompat.setBackground(layout, drawable)

        fun updateCornerRadius() {
            // If text wraps to >1 line, use a fixed 6dp radius instead of half the height.
            if (textView.lineCount > 1) {
                val sixDp = 6f * layout.resources.displayMetrics.density
                drawable.cornerRadius = sixDp
                return
            }
            val h = layout.height.toFloat()
            // For example, a single line in a 40px-tall layout gets a 20px radius.
            drawable.cornerRadius = if (h > 0) h / 2f else {
                // Fallback if height is not measured yet
                6f * layout.resources.displayMetrics.density
            }
        }
        // Update after layout, and on every later layout change
        textView.post { updateCornerRadius() }
        // Layout changes, such as new text wrapping onto a second line, recompute the radius.
        textView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateCornerRadius()
        }

        return view
    }
}
