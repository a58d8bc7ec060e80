package com.melvadex.syrotro.network.sse

import app.analytics.DebugLogger

import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * 增强版 EventSourceListener，支持时间戳打印
 */
open class SseListener(function: () -> Unit) : EventSourceListener() {

    /**
     * Set when the listener is built, just before its call is made ("callStart" sets it again);
     * elapsed times are measured from this value.
     */
    private var callStartNanos = System.nanoTime()

    // 打印距 callStart 的耗时（秒）
    private fun printEvent(name: String) {
        val nowNanos = System.nanoTime()
        if (name == "callStart") {
            callStartNanos = nowNanos
        }
        // nanoTime is monotonic, so the difference is unaffected by wall-clock changes.
        val elapsedNanos = nowNanos - callStartNanos
        // Nanoseconds to seconds, e.g. 2_345_000_000 ns gives 2.345.
        DebugLogger.debug("=====> %.3f %s".format(elapsedNanos / 1e9, name))
    }

    /**
     * Subclasses that override without calling super lose these timing logs.
     */
    override fun onOpen(eventSource: EventSource, response: Response) {
        printEvent("onOpen")
        DebugLogger.debug("onOpen: ")
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        printEvent("onEvent")
        DebugLogger.debug("Received event: $data")
    }

    override fun onFailure(
        eventSource: EventSource,
        t: Throwable?,
        response: Response?
    ) {
        printEvent("onFailure")
        // Only a non-null throwable is printed; the failure response is not logged.
        t?.printStackTrace()
    }

    override fun onClosed(eventSource: EventSource) {
        printEvent("onClosed")
        DebugLogger.debug("SSE Connection Closed")
    }

}
