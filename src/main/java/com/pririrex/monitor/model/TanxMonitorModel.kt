/*
 * Holds one monitor unit: its URLs, namespace, pid, macro and tracking arguments, monitor type,
 * optional callback and error details.
 */
package com.pririrex.monitor.model

import com.pririrex.monitor.callback.ITanxCommitStatus

/**
 * 监测单元模型
 */
open class TanxMonitorModel(
    open var urls: List<String>,
    open var nameSpace: String,

    /***
     * 页面的PID
     */
    open var pid: String
) {

    /**
     * The no-arg constructor starts with an empty URL list and an empty namespace and pid.
     */
    constructor() : this(emptyList(), "", "")

    /**
     * macro参数
     */
    var macroArgs: Map<String, String> = emptyMap()

    /**
     * UT 扩展参数
     */
    var utArgs: Map<String, String> = linkedMapOf()

    /**
     * 是否开启去重过滤
     */
    var duplicateFilterEnable = true

    /**
     * 监测类型
     */
    var monitorType: TanxMonitorType = TanxMonitorType.EXPOSE

    /**
     * UT监测类型
     */
    var utMonitorType: String? = null

    /**
     * Callback
     */
    var callback: ITanxCommitStatus? = null

    /**
     * 错误码
     */
    var errorCode: Int? = null

    /**
     * 错误信息
     */
    var errorMsg: String? = null

    /**
     * Builds a new ordered map with nameSpace and pid first, then utArgs, so a utArgs key named
     * nameSpace or pid overwrites those entries.
     */
    fun toUTMap(): MutableMap<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["nameSpace"] = nameSpace
        map["pid"] = pid
        map.putAll(utArgs)
        return map
    }
}
