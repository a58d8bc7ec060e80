package com.melvadex.syrotro.common.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.melvadex.syrotro.room.DownloadItem
import kotlinx.coroutines.launch
import u6.g
import app.analytics.DebugLogger

/**
 * Forwards one download's callbacks to manager under id. Each forward is launched in
 * manager.scope, so no callback waits on the manager's suspend calls.
 */
class CreateOkDownloadListener1(
    private val item: DownloadItem,
    private val manager: DownloadManager,
    private val id: Long
) : c7.b_2() {




    /**
     * Set in e before infoReady is launched. The manager gets this listener and can read it from
     * there.
     */
    var totalLength = 0L

    override fun a(task: DownloadTask) {
        DebugLogger.debugWithTag("download", "下载开始: ${item.fileName}")
        manager.scope.launch { manager.taskStart(id) }
    }

    override fun u(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<*, *>) {
        DebugLogger.debugWithTag("download", "连接开始: blockIndex=$blockIndex")
    }

    override fun d(
        task: DownloadTask,
        blockIndex: Int,
        currentOffset: Long,
        blockSpeed: g
    ) {
    }

    override fun e(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        totalLength = info.j()
        DebugLogger.debugWithTag("download", "信息就绪: totalLength=$totalLength, fromBreakpoint=$fromBreakpoint")
        // Passes the listener itself so the manager can read totalLength.
        manager.scope.launch { manager.infoReady(id, this@CreateOkDownloadListener1) }
    }

    override fun h(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<*, *>) {
        DebugLogger.debugWithTag("download", "连接结束: blockIndex=$blockIndex, responseCode=$responseCode")
    }

    override fun f(task: DownloadTask, currentOffset: Long, taskSpeed: g) {
         // Read before launch, so the coroutine gets the speed as of this callback.
         val speed = taskSpeed.c()
        manager.scope.launch { manager.progress(id, currentOffset,this@CreateOkDownloadListener1,speed)}
    }


    override fun m(
        task: DownloadTask,
        blockIndex: Int,
        blockInfo: BlockInfo?,
        blockSpeed: g
    ) {
        DebugLogger.debugWithTag("download", "块下载结束: blockIndex=$blockIndex")
    }

    override fun k(
        task: DownloadTask,
        cause: EndCause,
        exception: Exception?,
        taskSpeed: g
    ) {
        // task goes along with cause; exception may be null.
        manager.scope.launch { manager.taskEnd(id, cause, exception,task) }
    }
}
