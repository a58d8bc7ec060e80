package com.syrotro.utils

import android.app.Application

/**
 * The running application, for code that holds no context.
 */
object AppHolder {
    val application: Application
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
