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
}
