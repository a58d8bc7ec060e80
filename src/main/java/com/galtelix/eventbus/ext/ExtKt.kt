/*
 * Provides helpers for the event bus: event key naming, checks for the available libraries, and
 * dispatch to the main thread through one handler bound to the main looper.
 */
@file:JvmName("ExtKt")

package com.galtelix.eventbus.ext

import android.os.Handler
import android.os.Looper
import java.util.Locale
import org.greenrobot.eventbus.EventBus

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * 生成事件类型对应的 key
 */
fun getEventKey(event: Class<*>): String {
    // Both Integer and primitive int map to "int"; other classes use their lowercased simple name,
    // so String gives "com.example.bus.key_string". Classes from different packages that share a
    // simple name get the same key.
    val name: String = if (event.simpleName == Integer::class.java.simpleName
        || event.simpleName === Int::class.javaPrimitiveType?.simpleName
    ) {
        "int"
    } else {
        event.simpleName.lowercase(Locale.ROOT)
    }
    return "com.example.bus.key_${name}"
}

/**
 * 是否能加载 EventBus
 */
val hasEventBus: Boolean by lazy {
    // Reading EventBus.TAG forces the class to load; if the library is absent, the loading error
    // is caught and the result is false. The check runs only once.
    try {
        EventBus.TAG
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: NoClassDefFoundError) {
        false
    }
}

val hasKotlinFlow: Boolean by lazy {
    true
}

/**
 * 判断当前线程是不是主线程
 *
 * @return 当前线程是不是主线程
 */
val isMainThread get() = Looper.getMainLooper() == Looper.myLooper()

/**
 * 在主线程中执行
 *
 * @param block 执行的代码块
 */
fun runOnMainThread(block: () -> Unit) {
    // Off the main thread the block is posted and runs later; on the main thread it runs
    // immediately and synchronously.
    if (!isMainThread) {
        mainHandler.post { block.invoke() }
    } else {
        block.invoke()
    }
}
