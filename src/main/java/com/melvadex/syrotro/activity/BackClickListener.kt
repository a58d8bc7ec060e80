/*
 * Title bar listener that finishes its activity on a left tap; other callbacks keep the
 * interface's defaults.
 */
package com.melvadex.syrotro.activity

import android.app.Activity
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * 标题栏返回点击：点击左侧返回时关闭所在页面
 * @param index 设置它的页面的编号
 * @param activity 所在页面
 */
class BackClickListener(val index: Int, private val activity: Activity) : OnTitleBarListener {
    override fun onLeftClick(titleBar: TitleBar) {
        activity.finish()
    }
}
