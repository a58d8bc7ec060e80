/*
 * Sends error messages to Android's error log under one fixed tag.
 */
package com.melvadex.syrotro.biz.pay

import android.util.Log

object CashierLogger {

    private const val TAG = "CashierLog"

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }
}
