/*
 * Writes app window debug messages to Logcat under one fixed tag.
 */
package com.melvadex.syrotro.window

import android.util.Log

/**
 * app 窗口日志
 */
object WindowLogger {
    fun log(msg: String) {
        Log.d("WindowLog", msg)
    }
}
