/*
 * Receives tracking events: a page, an event ID, three string arguments and an extra map.
 */
package com.pririrex.monitor.callback

interface ITanxMonitorTracker {

    fun track(
        page: String,
        eventId: Int,
        arg1: String,
        arg2: String?,
        arg3: String?,
        args: MutableMap<String, String>
    )
}
