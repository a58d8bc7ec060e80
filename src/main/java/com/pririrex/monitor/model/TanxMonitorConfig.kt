package com.pririrex.monitor.model

import com.pririrex.monitor.callback.ITanxMonitorTracker

/**
 * 监测配置类
 */
class TanxMonitorConfig(val userTracker: ITanxMonitorTracker) {

    /**
     * Android系统相关的Context
     */
    var androidContext: Any? = null

    /**
     * 是否启动Log
     */
    var enableLog: Boolean = false

    /**
     * 是否启动离线监测
     */
    var enableOffline: Boolean = false

    /**
     * 是否启动重试机制
     */
    var enableRetry: Boolean = true

    /**
     * 重试最大次数
     */
    var maxRetryTimes = 3

    /**
     * 监测工具 触发的事件ID
     */
    var utEventId = 9004
}
