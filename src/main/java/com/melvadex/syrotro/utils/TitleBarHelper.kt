package com.melvadex.syrotro.utils

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * Wires a screen's TitleBar: a listener as given, or a left (back) click running an action.
 */
object TitleBarHelper {

    fun setupTitleBar(titleBar: TitleBar, listener: OnTitleBarListener) {
        titleBar.setOnTitleBarListener(listener)
    }

    fun setBackAction(titleBar: TitleBar, action: () -> Unit) {
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                action()
            }
        })
    }

    fun setOnClick(titleBar: TitleBar, action: () -> Unit) {
        setBackAction(titleBar, action)
    }
}
