/*
 * Shows toasts through the Toaster library in the ThemedToast style, and also shows a timed dialog
 * whose message contains clickable, colored substrings. init must run before the Toaster-based
 * show methods, and it centers all toasts. showClickableText builds a SpannableString with an
 * optional size span and a ClickableTextSpan for each ClickableToastParams. It then passes the
 * text to ToastDialog and posts the dismissal on the dialog's decor view after durationMillis.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import com.melvadex.syrotro.common.component.ToastDialog
import com.melvadex.syrotro.myapp.MyApplication
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster

object ToastHelper {
    fun init(application: Application) {
        Toaster.init(application)
        Toaster.setGravity(Gravity.CENTER)
    }
    private fun buildMessage(message: Any?): ToastParams {
        val msg = ToastParams()
        // A CharSequence keeps its spans, other objects use toString, and null stays null.
        msg.text = (message as? CharSequence) ?: message?.toString()
        // Each message gets a new ThemedToast bound to the application context.
        msg.style = ThemedToast(MyApplication.getAppContext())
        return msg
    }
    fun show(message: Any?) {
        Toaster.show(buildMessage(message))
    }

    fun showWithType(message: Any?) {
        val msg = buildMessage(message)
        // Differs from show only in setting duration to 1 before showing.
        msg.duration = 1
        Toaster.show(msg)
    }

    /**
     * String arguments resolve to this overload rather than the Any? one, with the same result.
     */
    fun show(message: String?) {
        Toaster.show(buildMessage(message))
    }

    /**
     * 显示可点击链接的Toast对话框
     *
     * @param context Activity上下文
     * @param message 要显示的完整消息文本
     * @param durationMillis 显示持续时间（毫秒）
     * @param clickables 可点击文本配置可变参数
     */
    fun showClickableText(
        context: Context,
        message: String,
        durationMillis: Long,
        vararg clickables: ClickableToastParams
    ) {
        // 检查Activity状态
        if (context is Activity) {
            if (context.isFinishing) return
        }

        val spannableString = SpannableString(message)
        //依次设置可点击文本
        for (clickable in clickables) {
            // 查找并使特定文本可点击
            val clickableText = clickable.clickableText
            // Only the first occurrence is marked. For example, message "Tap here to retry" with
            // clickableText "here" gives start 4 and end 8.
            val startIndex = message.indexOf(clickableText)
            val endIndex = startIndex + clickableText.length
            val textColor = clickable.clickableTextColor
            // clickableTextSize is truncated to Int, and textSizeDip chooses dip units over
            // pixels.
            if (clickable.clickableTextSize != null)
                spannableString.setSpan(
                    AbsoluteSizeSpan(clickable.clickableTextSize.toInt(), clickable.textSizeDip),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            // The click span goes on the same range as the size span, so a sized substring is also
            // clickable and colored.
            spannableString.setSpan(
                ClickableTextSpan(clickable, textColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }

        // 创建自定义Toast对话框
        val toastDialog = ToastDialog(context, spannableString)

        // 显示对话框
        toastDialog.show()

        // 在显示时间结束后关闭对话框
        toastDialog.window?.decorView?.postDelayed({
            // Runs on the decor view's thread after the delay, so dismissal needs the dialog's
            // window to exist when it is shown.
            dismissDialog(toastDialog)
        }, durationMillis)
    }


    /**
     * 安全地关闭对话框
     */
    private fun dismissDialog(dialog: ToastDialog) {
        // Skips the dismiss when the dialog was already closed before the delay ran out.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * 可点击文本的Span实现
     */
    private class ClickableTextSpan(private val params: ClickableToastParams, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            params.clickableTextClickListener()
        }

        override fun updateDrawState(ds: TextPaint) {
            // The superclass applies the default link color and underline first; both are then
            // replaced with the given color and no underline.
            super.updateDrawState(ds)
            // 设置文本颜色
            ds.color = color
            // 移除下划线
            ds.isUnderlineText = false
        }
    }
}
