package com.melvadex.syrotro.common.datareport

/**
 * One event for the data report: its name and the parameters the caller puts in.
 */
class ReportEvent(val eventName: String) {

    @JvmField
    val params: HashMap<String, Any?> = HashMap()

    val event: String get() = eventName

    val data: Map<String, Any?> get() = params

    fun params(): HashMap<String, Any?> = params

    fun getParams(): HashMap<String, Any?> = params
}
