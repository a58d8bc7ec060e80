/*
 * Shows a short styled text as a toast-like popup in the middle of the screen, with a
 * theme-colored rounded background that becomes pill-shaped when the text fits on one line.
 * onCreate builds and styles the content first, then sets up a transparent, undimmed window. The
 * corner radius depends on the measured height and line count, so it is recomputed after the first
 * layout pass and after every layout change.
 */
package com.melvadex.syrotro.common.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager

class ToastDialog(
    context: Context,
    val spannableText: SpannableString
) : Dialog(context, R.style.BottomDialogTheme) {
    lateinit var textView: TextView
    lateinit var container: LinearLayout
    lateinit var drawable: GradientDrawable

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 填充布局
        setupContent()

        // 配置窗口
        configureWindow()
    }

    fun setupContent() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout._toast_info, null)
        setContentView(view)

        // 获取视图组件
        textView = view.findViewById<TextView>(android.R.id.message) ?: return
        container = view as? LinearLayout ?: return

        // 根据主题设置颜色
        val isDarkTheme = ThemeManager.isDarkTheme(context)
        val textColor = if (isDarkTheme) Color.parseColor("#A5A5A5") else Color.WHITE
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.gravity = Gravity.CENTER

        // 设置容器背景颜色
        val bgColor = if (isDarkTheme) Color.parseColor("#262626") else Color.parseColor("#CC000000")

        // Kept as a field so updateCornerRadius can change this background's radius in place.
        drawable = GradientDrawable().apply {
            setColor(bgColor)
        }
        container.setBackground(drawable)

        // 监听文本布局完成
        textView.post {
            updateCornerRadius()
        }

        // 监听文本布局变化
        textView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateCornerRadius()
        }

        // 设置文本
        textView.text = spannableText

        // 配置链接点击
        textView.apply {
            // Lets ClickableSpans in spannableText respond to taps, and the transparent highlight
            // hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
            highlightColor = Color.TRANSPARENT
            isClickable = true
            isFocusable = true
        }
    }

    /**
     * One line of text gets a radius of half the height, so a 40 px container gets 20 px and fully
     * round ends. Several lines, or a height that is not yet measured, get 6 dp, which is 12 px at
     * density 2.0.
     */
    fun updateCornerRadius() {
        val radius = if (textView.lineCount > 1) {
            // 多行时使用较小的圆角
            6f * container.resources.displayMetrics.density
        } else {
            val height = container.height.toFloat()
            if (height > 0f) {
                height / 2
            } else {
                // 如果高度还没确定，使用默认圆角
                6f * container.resources.displayMetrics.density
            }
        }
        drawable.cornerRadius = radius
    }

    fun configureWindow() {
        window?.apply {
            // 设置窗口背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 设置窗口标志
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )

            // 设置窗口位置和大小
            setDimAmount(0f)
            setGravity(Gravity.CENTER)

            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }

        // 设置对话框属性
        setCancelable(true)
        // Outside taps do not close the popup, but the back key still does because of
        // setCancelable(true).
        setCanceledOnTouchOutside(false)
    }
}
