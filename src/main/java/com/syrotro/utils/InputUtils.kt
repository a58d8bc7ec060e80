/*
 * Provides input and UI helpers as top-level extension functions: a character filter for text
 * fields, keyboard hiding for activities and fragments, title bar and theme colour setup, a
 * night-hour check, and a VIP check against MMKV. The InputUtils object forwards to the same
 * functions for callers that pass the receiver as a first argument. One shared filter instance
 * wraps one compiled pattern.
 */
package com.syrotro.utils

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity2.ThemeManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

// 定义允许的字符正则
private val allowedCharsPattern: Pattern = Pattern.compile(
    "[a-zA-Z0-9\u4E00-\u9FA5@&%$.!?#\$%^&*()_+-=<>?:\"{}|;'\\\\/`~@&%￥，。！？；：“”‘’（）——+={}|【】、《》「」]"
)

// 预创建InputFilter实例
private val inputFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
    filterChars(source, start, end, dest, dstart, dend)
}

/**
 * Tests each char of source from start to end alone against a one-character class. The class holds
 * ASCII letters and digits, ideographs in U+4E00–U+9FA5, and the listed ASCII and full-width
 * punctuation; spaces and line breaks are not in it. The kept chars come back as a plain String,
 * which Android uses in place of the input, so spans are dropped even when nothing is removed. For
 * example, "a😀b" becomes "ab", because each surrogate half of the emoji fails the test on its own.
 */
private fun filterChars(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
): CharSequence {
    val filteredChars = StringBuilder()
    for (i in start until end) {
        val char = source[i]
        if (allowedCharsPattern.matcher(char.toString()).matches()) {
            filteredChars.append(char)
        }
    }
    return filteredChars.toString()
}

/**
 * 获取输入过滤器
 */
fun getInputFilter(): InputFilter = inputFilter

/**
 * Activity 扩展函数 - 隐藏软键盘
 */
fun Activity.hideKeyboard(editText: EditText) {
    // Hides the keyboard through the EditText's window token with flags 0, then clears its focus.
    val inputMethodManager = this.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    editText.clearFocus()
}

/**
 * Fragment 扩展函数 - 隐藏软键盘
 */
fun Fragment.hideKeyboardFromFragment(editText: EditText) {
    // requireContext throws IllegalStateException if the fragment is not attached.
    val inputMethodManager = this.requireContext().getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    editText.clearFocus()
}

/**
 * 判断当前时间是否是 20:00 以上
 */
fun isNightTime(): Boolean {
    val calendar = Calendar.getInstance()
    // Uses the default time zone; only hours 20 to 23 count, so 23:30 returns true but 02:00
    // returns false.
    return calendar.get(Calendar.HOUR_OF_DAY) >= 20
}

/**
 * Both the stored VIP flag and a non-empty VIP_DATE are required before the date is checked.
 */
fun isVip(): Boolean {
    val storedVipStatus = MMKV.defaultMMKV().getBoolean("VIP", false)
    if (!storedVipStatus) {
        return false
    }

    val storedVipEndTime = MMKV.defaultMMKV().getString("VIP_DATE", "") ?: return false
    if (storedVipEndTime.isEmpty()) {
        return false
    }

    // "yyyy-MM-dd" parses to midnight at the start of that day in the default time zone, so VIP
    // ends as the stored day begins. Unreadable text makes parse throw ParseException, which this
    // function does not catch.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val vipEndDate: Date = dateFormat.parse(storedVipEndTime) ?: return false
    return System.currentTimeMillis() < vipEndDate.time
}

/**
 * TitleBar 扩展函数 - 设置点击监听器
 * @param listener 点击事件回调
 */
fun TitleBar.setTitleBarClickListener(listener: () -> Unit) {
    // Only right-side clicks reach the listener.
    setOnTitleBarListener(object : OnTitleBarListener {
        override fun onRightClick(titleBar: TitleBar) {
            listener.invoke()
        }
    })
}

/**
 * TextView 扩展函数 - 设置随主题变化的文本颜色
 */
fun TextView.setThemeTextColor(lightModeColor: Int, darkModeColor: Int) {
    val context = this.context
    // The dark or light choice is taken from the Application via ThemeManager, and getApplication
    // throws if none can be found. Both arguments are colour resource ids, resolved against this
    // view's context.
    val textColor = if (ThemeManager.isDarkTheme(DeviceInfoUtils.getApplication())) {
        ContextCompat.getColor(context, darkModeColor)
    } else {
        ContextCompat.getColor(context, lightModeColor)
    }
    setTextColor(textColor)
}

/**
 * View 扩展函数 - 绑定点击事件来隐藏键盘
 * 适用于 Activity
 */
fun Activity.bindHideKeyboardOnClick(editText: EditText, rootView: View) {
    // Replaces any click listener already on rootView; each click hides the keyboard and clears
    // focus from editText.
    rootView.setOnClickListener {
        hideKeyboardOnClick(editText, it)
    }
}

/**
 * View 扩展函数 - 绑定点击事件来隐藏键盘
 * 适用于 Fragment
 */
fun Fragment.bindHideKeyboardOnClickFragment(editText: EditText, rootView: View) {
    rootView.setOnClickListener {
        hideKeyboardOnClickFragment(editText, it)
    }
}

/**
 * 执行点击隐藏键盘操作
 */
private fun Activity.hideKeyboardOnClick(editText: EditText, view: View) {
    hideKeyboard(editText)
}

/**
 * 执行 Fragment 点击隐藏键盘操作
 */
private fun Fragment.hideKeyboardOnClickFragment(editText: EditText, view: View) {
    hideKeyboardFromFragment(editText)
}

/**
 * The same functions for callers that write InputUtils.fn(receiver, ...).
 */
object InputUtils {
    /**
     * Each member forwards straight to the top-level function of the same name, with no added
     * behaviour.
     */
    fun getInputFilter() = com.syrotro.utils.getInputFilter()
    fun isNightTime() = com.syrotro.utils.isNightTime()
    fun isVip() = com.syrotro.utils.isVip()
    fun hideKeyboard(activity: Activity, editText: EditText) = activity.hideKeyboard(editText)
    fun setTitleBarClickListener(titleBar: TitleBar, listener: () -> Unit) = titleBar.setTitleBarClickListener(listener)
    fun setThemeTextColor(view: TextView, lightModeColor: Int, darkModeColor: Int) = view.setThemeTextColor(lightModeColor, darkModeColor)
    fun bindHideKeyboardOnClick(activity: Activity, editText: EditText, rootView: View) = activity.bindHideKeyboardOnClick(editText, rootView)
    fun bindHideKeyboardOnClickFragment(fragment: Fragment, editText: EditText, rootView: View) = fragment.bindHideKeyboardOnClickFragment(editText, rootView)
}
