/*
 * Sends log lines to an optional logging class found by name through reflection and, when asked,
 * also to Android's Log. Each call at a level first resolves the class, then that level's static
 * two-String method. Resolved values are cached in the object's fields, and a failed lookup sets a
 * matching NotFound flag so the lookup is not attempted again. The two-argument overloads pass
 * false and so never write to logcat.
 */
package com.bytedance.bmf_mods_lite.common

import android.util.Log
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object Logger {
    /**
     * Set once Class.forName throws, which stops every later forName attempt.
     */
    private var clazzNotFound: Boolean = false
    private var alogClazz: Class<*>? = null
    private var dMethodNotFound: Boolean = false
    /**
     * Cached static d(String, String) of the loaded class; it stays null while the class is
     * unresolved.
     */
    private var dMethod: Method? = null
    private var eMethodNotFound: Boolean = false
    private var eMethod: Method? = null
    private var iMethodNotFound: Boolean = false
    private var iMethod: Method? = null
    private var wMethodNotFound: Boolean = false
    private var wMethod: Method? = null

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        d(tag, msg, false)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        e(tag, msg, false)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        i(tag, msg, false)
    }

    // An earlier failed lookup is not retried; only a failure in this call returns false
    private fun reflectClass(): Boolean {
        if (alogClazz != null) {
            return true
        }
        var success = true
        if (!clazzNotFound) {
            try {
                // Throwable is caught, so a missing class or a linkage error ends in the flag and
                // never escapes the log call.
                alogClazz = Class.forName("com.ss.android.agilelogger.ALog")
            } catch (e: Throwable) {
                clazzNotFound = true
                success = false
            }
        }
        return success
    }

    private fun reflectD(): Boolean {
        if (dMethod != null) {
            return true
        }
        var success = true
        if (!dMethodNotFound) {
            try {
                // With the class unresolved the safe call skips getMethod, leaving dMethod null
                // without setting dMethodNotFound.
                dMethod = alogClazz?.getMethod("d", String::class.java, String::class.java)
            } catch (e: Throwable) {
                dMethodNotFound = true
                success = false
            }
        }
        return success
    }

    private fun reflectE(): Boolean {
        if (eMethod != null) {
            return true
        }
        var success = true
        if (!eMethodNotFound) {
            try {
                eMethod = alogClazz?.getMethod("e", String::class.java, String::class.java)
            } catch (e: Throwable) {
                eMethodNotFound = true
                success = false
            }
        }
        return success
    }

    private fun reflectI(): Boolean {
        if (iMethod != null) {
            return true
        }
        var success = true
        if (!iMethodNotFound) {
            try {
                iMethod = alogClazz?.getMethod("i", String::class.java, String::class.java)
            } catch (e: Throwable) {
                iMethodNotFound = true
                success = false
            }
        }
        return success
    }

    private fun reflectW(): Boolean {
        if (wMethod != null) {
            return true
        }
        var success = true
        if (!wMethodNotFound) {
            try {
                wMethod = alogClazz?.getMethod("w", String::class.java, String::class.java)
            } catch (e: Throwable) {
                wMethodNotFound = true
                success = false
            }
        }
        return success
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun w(tag: String?, msg: String?) {
        w(tag, msg, false)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?, isPrintLogcat: Boolean) {
        // The && short-circuits, so the method lookup runs only after the class step reports true.
        if (reflectClass() && reflectD()) {
            // A null receiver is used because the method is looked up as static; a null tag or
            // message becomes "".
            dMethod?.invoke(null, tag ?: "", msg ?: "")
        }
        if (isPrintLogcat) {
            // The tag goes to Log unchanged, even when null; only a null message is replaced.
            Log.d(tag, msg ?: "")
        }
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, isPrintLogcat: Boolean) {
        if (reflectClass() && reflectE()) {
            // Unlike the other levels, the tag is passed as given and repeated in the message,
            // e.g. tag "Net", msg "timeout" gives "Net: timeout", and a null msg gives "Net:
            // null".
            eMethod?.invoke(null, tag, "$tag: $msg")
        }
        if (isPrintLogcat) {
            Log.e(tag, msg ?: "")
        }
    }

    @JvmStatic
    fun i(tag: String?, msg: String?, isPrintLogcat: Boolean) {
        if (reflectClass() && reflectI()) {
            iMethod?.invoke(null, tag ?: "", msg ?: "")
        }
        if (isPrintLogcat) {
            Log.i(tag, msg ?: "")
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun w(tag: String?, msg: String?, isPrintLogcat: Boolean) {
        if (reflectClass() && reflectW()) {
            // The tag is passed as given here, so a null tag reaches the reflected call.
            wMethod?.invoke(null, tag, msg ?: "")
        }
        if (isPrintLogcat) {
            Log.w(tag, msg ?: "")
        }
    }
}
