package com.melvadex.syrotro.utils

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * 标题栏统一配置
 */
object TitleBarHelper {

    /**
     * 为标题栏设置点击监听
     */
    fun setupTitleBar(titleBar: TitleBar, listener: OnTitleBarListener) {
        titleBar.setOnTitleBarListener(listener)
    }

    /**
     * 点击标题栏左侧（返回）时执行 action
     */
    fun setOnClick(titleBar: TitleBar, action: () -> Unit) {
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                action()
            }
        })
    }
}
