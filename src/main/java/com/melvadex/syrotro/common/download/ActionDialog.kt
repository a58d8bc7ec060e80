/*
 * Shows a toast-like dialog pinned near the bottom of the screen, whose message is a plain-colored
 * lead text followed by an accent-colored tappable part. onCreate inflates the layout, styles the
 * text and its rounded background, then sets up a transparent, undimmed window. onStart runs after
 * onCreate and replaces the bottom offset set there. A press outside the message container is
 * passed to the owner activity, so the screen behind stays usable while the dialog is shown. Text
 * and background colors switch on the dark-theme check.
 */
package com.melvadex.syrotro.common.download

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity2.DisplayUtils
import app.analytics.DebugLogger

class ActionDialog(
    context: Context,
    private val whiteText: String,
    private val blueText: String,
    private val onClick: () -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {

    private lateinit var container: LinearLayout
    private lateinit var textView: TextView
    /**
     * Null until buildText runs, and initContentView calls buildText before putting this on the
     * TextView.
     */
    private var spannedText: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires this before setContentView, so it comes before initContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        initContentView()
        configureWindow()
    }

    private fun initContentView() {
        val view = LayoutInflater.from(context).inflate(R.layout._toast_info, null)
        setContentView(view)
        // 布局：LinearLayout 作为根节点，TextView 的 id 为 message
        textView = view.findViewById(android.R.id.message) ?: return
        // 根节点即为 container，不是 LinearLayout 时直接返回
        container = (view as? LinearLayout) ?: return

        // Dark theme picks one text and background color pair and light theme another; buildText
        // repeats the same text-color choice for the lead part.
        val isDark = ThemeManager.isDarkTheme(context)
        val textColor = if (isDark) Color.parseColor("#A5A5A5") else Color.WHITE
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.gravity = Gravity.CENTER

        val bgColor = if (isDark) Color.parseColor("#262626") else Color.parseColor("#CC000000")
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(bgColor)
        container.background = backgroundDrawable

        // 根据行数设置圆角
        textView.post {
            updateCornerRadius(backgroundDrawable)
        }

        // 监听测量变化（文字内容或宽度变化时也会触发）
        textView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateCornerRadius(backgroundDrawable)
        }

        // buildText stores its result in spannedText, which the next line reads; its return value
        // is not used here.
        buildText(whiteText, blueText)
        textView.text = spannedText
        // LinkMovementMethod is needed for the ClickableSpan to get taps, and the transparent
        // highlight hides the press tint on the link.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinksClickable(true)
        textView.highlightColor = Color.TRANSPARENT
        textView.isClickable = true
        textView.isFocusable = true

        container.isClickable = true
        container.isFocusable = true

        // A tap on the container runs the callback and dismisses. A tap on the link runs the
        // callback through the ClickableSpan but does not dismiss.
        container.setOnClickListener {
            onClick()
            dismiss()
        }
    }

    /**
     * Example: a single line in a 40px-tall container gives a 20px radius, a pill shape. Multiple
     * lines at density 2.0 give 12px. A height of 0 before layout falls back to 6dp.
     */
    private fun updateCornerRadius(backgroundDrawable: GradientDrawable) {
        if (textView.lineCount > 1) {
            // 多行：固定圆角 6dp
            val radiusPx = (6 * container.resources.displayMetrics.density)
            backgroundDrawable.cornerRadius = radiusPx
        } else {
            // 单行：完全圆角（胶囊形状），高度一半为半径
            val height = container.height.toFloat()
            backgroundDrawable.cornerRadius = if (height > 0) height / 2 else (6 * container.resources.displayMetrics.density)
        }
    }

    private fun configureWindow() {
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // NOT_TOUCH_MODAL sends touches outside the window to the windows behind it.
            // WATCH_OUTSIDE_TOUCH still reports them to this dialog as ACTION_OUTSIDE.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            window.setDimAmount(0F)
            window.setGravity(Gravity.BOTTOM)

            val params = window.attributes
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM

            // 默认底部偏移 107dp
            val defaultBottomDp = 107
            val offsetPx = DisplayUtils.dpToPx(context, defaultBottomDp.toFloat())
            params.y = offsetPx
            window.attributes = params
        }

        // Back can cancel the dialog, but a tap outside cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val window = this.window ?: return

        val params = window.attributes
        val bottomDp = 77 // 底部距离 dp
        // With BOTTOM gravity, y is the distance up from the bottom edge.
        val yPx = DisplayUtils.dpToPx(context, bottomDp.toFloat())
        params.y = yPx
        params.gravity = Gravity.BOTTOM
        window.attributes = params

        // 布局完成后再次设置底部偏移
        window.decorView.post {
            val attr = window.attributes
            attr.y = yPx
            attr.gravity = Gravity.BOTTOM
            window.attributes = attr
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is hit-tested; every other action goes to the default handling.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.rawX
            val y = event.rawY
            val location = IntArray(2)
            // Uses screen coordinates so they can be compared with rawX/rawY. Example: container
            // at (100, 1800), size 300x60; a press at y=1700 is above it and counts as outside.
            container.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + container.width
            val bottom = top + container.height
            if (x < left || x > right || y < top || y > bottom) {
                // 点击在容器外部，将事件分发给 Dialog 的 owner (Activity)
                DebugLogger.debugWithTag("download", "toast activity $ownerActivity  context  $context")
                // With no owner activity the press is reported as not consumed.
                if (ownerActivity != null) {
                    return ownerActivity?.dispatchTouchEvent(event) ?: false
                }
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Example: "Saved. " (7 chars) plus "View" gives 11 chars; 0–7 gets the lead color, and 7–11
     * gets the accent color plus the click span.
     */
    fun buildText(whiteText: String, blueText: String): CharSequence {
        val fullText = whiteText + blueText
        spannedText = SpannableString(fullText)
        val isDark = ThemeManager.isDarkTheme(context)

        val whiteColor = if (isDark) Color.parseColor("#A5A5A5") else Color.WHITE
        (spannedText as SpannableString).setSpan(
            ForegroundColorSpan(whiteColor),
            0,
            whiteText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val blueColor = if (isDark) Color.parseColor("#0076E4") else Color.parseColor("#1E92FF")
        (spannedText as SpannableString).setSpan(
            ForegroundColorSpan(blueColor),
            whiteText.length,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (spannedText as SpannableString).setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@ActionDialog.onClick()
                }
                // Replaces the default link look: it forces the accent color and removes the
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = blueColor
                    ds.isUnderlineText = false
                }
            },
            whiteText.length,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannedText!!
    }
}
