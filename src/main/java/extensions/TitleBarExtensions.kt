/*
 * Forwards the listener unchanged to setOnTitleBarListener; the back handling is whatever that
 * listener does.
 */
package extensions

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * 设置标题栏返回点击监听
 */
fun TitleBar.setBackClickListener(listener: OnTitleBarListener) {
    setOnTitleBarListener(listener)
}
