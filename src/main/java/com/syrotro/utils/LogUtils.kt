package com.syrotro.utils

import android.util.Log

/**
 * Logs the value a call returned (a post, a save, a copied byte count ...) where the caller has
 * no other use for it.
 */
object LogUtils {

    private const val TAG = "LogUtils"

    fun log(value: Any?) {
        Log.d(TAG, "result: $value")
    }

    fun d(value: Any?) {
        Log.d(TAG, "$value")
    }

    fun e(value: Any?) {
        Log.e(TAG, "$value")
    }

    fun save(saved: Boolean) {
        Log.d(TAG, "saved: $saved")
    }

    fun logPostResult(posted: Boolean) {
        Log.d(TAG, "posted: $posted")
    }

    fun booleanToInt(value: Boolean): Int = if (value) 1 else 0
}
