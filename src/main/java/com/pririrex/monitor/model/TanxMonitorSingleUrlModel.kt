/*
 * Monitor model for one URL, adding the original and handled URL, a hash, an optional parent
 * model, retry state and a send timestamp.
 */
package com.pririrex.monitor.model

/**
 * 监测单元模型
 */
class TanxMonitorSingleUrlModel() : TanxMonitorModel(emptyList(), "", "") {

    /**
     * Sets only originUrl, and every inherited field keeps its empty default.
     */
    constructor(originUrl: String) : this() {
        this.originUrl = originUrl
    }

    var originUrl: String = ""
    var handledUrl: String = ""
    var urlHash = ""

    /**
     * 父级Model，用于保存公共属性,当该值为空时，父级属性不会被覆盖
     */
    var parent: TanxMonitorModel? = null

    /**
     * 是否为重试
     */
    var isRetry = false

    /**
     * 发送日期的时间戳
     */
    var currentDateMills = 0L

    /**
     * 当前重试次数
     */
    var retryTimes = 0
}
