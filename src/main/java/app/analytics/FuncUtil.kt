/*
 * Logs the current thread's call stack at debug level as one framed block, with one line per
 * frame. Frames from the stack-trace machinery, from reflection and from this helper itself are
 * left out.
 */
package app.analytics

import android.util.Log

object FuncUtil {
    fun printCallStack(tag: String = "FuncUtil") {
        val stackTrace = Thread.currentThread().stackTrace
        
        val callStackInfo = StringBuilder()
        callStackInfo.append("========== Call Stack Trace ==========\n")
        
        // The first frames belong to VMStack, Thread and printCallStack, and all of them are
        // filtered out. The printed block therefore starts at the caller of printCallStack.
        for (element in stackTrace) {
            val className = element.className
            
            // 跳过系统相关的类
            if (className.startsWith("java.lang.Thread") || 
                className.startsWith("dalvik.system.VMStack") ||
                className.startsWith("java.lang.reflect") ||
                className.contains("FuncUtil")) {
                continue
            }
            
            val simpleClassName = className.substringAfterLast('.')
            val methodName = element.methodName
            val fileName = element.fileName ?: "Unknown"
            val lineNumber = element.lineNumber
            
            // Each frame prints like "at MainActivity.onCreate(MainActivity.kt:42)", with Unknown
            // in place of a missing file name.
            callStackInfo.append("  at $simpleClassName.$methodName($fileName:$lineNumber)\n")
        }
        
        callStackInfo.append("=======================================")
        
        // Writes directly through Log.d, so DLog.enabled has no effect here.
        Log.d(tag, callStackInfo.toString())
    }
}
