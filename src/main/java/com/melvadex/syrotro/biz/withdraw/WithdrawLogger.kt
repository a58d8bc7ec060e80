/*
 * Writes withdrawal debug messages through DebugLogger.errorWithTag under the fixed tag
 * WithdrawLog.
 */
package com.melvadex.syrotro.biz.withdraw

import app.analytics.DebugLogger

object WithdrawLogger {
    fun log(msg: String) {
        DebugLogger.errorWithTag("WithdrawLog", msg)
    }
}
