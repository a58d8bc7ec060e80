/*
 * Wraps android.util.Log in level methods that take an explicit tag, an optional throwable, or a
 * tag taken from the calling class. The short forms call the WithTag forms, which call the
 * WithThrowable forms with a null throwable. The WithThrowable forms are where the enabled flag
 * gates debug, verbose, info and warn output; error output ignores the flag. The untagged forms
 * get their tag from getCallerTag, which reads the current thread's stack trace at each call.
 */
package app.analytics

import android.util.Log
import com.melvadex.syrotro.Constants

/** The name most callers use; calls still run in DLog, so getCallerTag skips them as before. */
typealias DebugLogger = DLog

object DLog {
    /**
     * Starts as the negation of Constants.TRUE_VALUE; because it is a public var, callers can
     * switch logging on or off at run time.
     */
    var enabled:Boolean = ! Constants.TRUE_VALUE

    fun warn(message: String) {
        warnWithTag(getCallerTag(), message)
    }
    fun debug(message: String) {
        debugWithTag(getCallerTag(), message)
    }
    fun info(message: String) {
        infoWithTag(getCallerTag(), message)
    }
    fun error(message: String) {
        errorWithTag(getCallerTag(), message)
    }

    fun warnWithTag(tag: String, message: String) {
        warnWithThrowable(tag, message, null)
    }
    fun debugWithTag(tag: String, message: String) {
        debugWithThrowable(tag, message, null)
    }
    fun verboseWithTag(tag: String, message: String) {
        verboseWithThrowable(tag, message, null)
    }
    fun infoWithTag(tag: String, message: String) {
        infoWithThrowable(tag, message, null)
    }
    fun errorWithTag(tag: String, message: String) {
        errorWithThrowable(tag, message, null)
    }

    fun debugWithThrowable(tag: String, message: String, throwable: Throwable?) {
        if (!enabled) return
        if (throwable != null) {
            Log.d(tag, message, throwable)
        } else {
            Log.d(tag, message)
        }
    }
    fun verboseWithThrowable(tag: String, message: String, throwable: Throwable?) {
        if (!enabled) return
        if (throwable != null) {
            Log.v(tag, message, throwable)
        } else {
            Log.v(tag, message)
        }
    }
    fun warnWithThrowable(tag: String, message: String, throwable: Throwable?) {
        if (!enabled) return
        if (throwable != null) {
            Log.w(tag, message, throwable)
        } else {
            Log.w(tag, message)
        }
    }
    fun infoWithThrowable(tag: String, message: String, throwable: Throwable?) {
        if (!enabled) return
        if (throwable != null) {
            Log.i(tag, message, throwable)
        } else {
            Log.i(tag, message)
        }
    }
    /**
     * Unlike the other levels, errors are written whatever enabled holds.
     */
    fun errorWithThrowable(tag: String, message: String, throwable: Throwable?) {
        if (throwable != null) {
            Log.e(tag, message, throwable)
        } else {
            Log.e(tag, message)
        }
    }
    fun getCallerTag(): String {
        val stackTrace = Thread.currentThread().stackTrace

        for (element in stackTrace) {
            val className = element.className

            // Skips frames from the stack-trace machinery and from any class whose name contains
            // DLog, including the typealias callers, since they run in DLog. A caller class that
            // merely has DLog in its own name is skipped as well.
            if (className.contains("DLog") || className.startsWith("java.lang.Thread") || className.startsWith("dalvik.system.VMStack")) {
                continue
            } else
            {
                // For com.example.ui.MainActivity this returns MainActivity. A class name ending
                // in a dot yields an empty string, which breaks out of the loop and gives Unknown.
                return className.substringAfterLast('.').takeIf { it.isNotEmpty() } ?: break
            }

        }

        return "Unknown"
    }
}
