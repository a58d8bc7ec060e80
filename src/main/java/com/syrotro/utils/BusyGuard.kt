package com.syrotro.utils

import android.os.SystemClock

/**
 * Guards against repeated taps: busy when the previous free call was less than INTERVAL ms ago.
 */
object BusyGuard {

    private const val INTERVAL = 500L
    private var last = 0L

    @Synchronized
    fun isBusy(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < INTERVAL) return true
        last = now
        return false
    }
}
