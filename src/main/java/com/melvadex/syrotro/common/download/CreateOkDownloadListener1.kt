package com.melvadex.syrotro.common.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.melvadex.syrotro.room.DownloadItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import app.analytics.DebugLogger

/**
 * Forwards one download's callbacks to manager under id. Each forward runs in manager.scope, so no
 * callback waits on the manager's suspend calls; they run one after another in the order they came,
 * so a late progress never writes DOWNLOADING over the completed row.
 */
class CreateOkDownloadListener1(
    private val item: DownloadItem,
    private val manager: DownloadManager,
    private val id: Long
) : DownloadListener4WithSpeed() {




    /**
     * Set in infoReady before manager.infoReady is launched. The manager gets this listener and can read it from
     * there.
     */
    var totalLength = 0L

    private val forwards = Channel<suspend () -> Unit>(Channel.UNLIMITED).also { calls ->
        manager.scope.launch { for (call in calls) call() }
    }

    override fun taskStart(task: DownloadTask) {
        DebugLogger.debugWithTag("download", "下载开始: ${item.fileName}")
        forwards.trySend { manager.taskStart(id) }
    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
        DebugLogger.debugWithTag("download", "连接开始: blockIndex=$blockIndex")
    }

    override fun progressBlock(
        task: DownloadTask,
        blockIndex: Int,
        currentOffset: Long,
        blockSpeed: SpeedCalculator
    ) {
    }

    override fun infoReady(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        totalLength = info.totalLength
        DebugLogger.debugWithTag("download", "信息就绪: totalLength=$totalLength, fromBreakpoint=$fromBreakpoint")
        // Passes the listener itself so the manager can read totalLength.
        forwards.trySend { manager.infoReady(id, this@CreateOkDownloadListener1) }
    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
        DebugLogger.debugWithTag("download", "连接结束: blockIndex=$blockIndex, responseCode=$responseCode")
    }

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
         // Read before the forward is queued, so it gets the speed as of this callback.
         val speed = taskSpeed.bytesPerSecondAndFlush
        forwards.trySend { manager.progress(id, currentOffset,this@CreateOkDownloadListener1,speed)}
    }


    override fun blockEnd(
        task: DownloadTask,
        blockIndex: Int,
        blockInfo: BlockInfo?,
        blockSpeed: SpeedCalculator
    ) {
        DebugLogger.debugWithTag("download", "块下载结束: blockIndex=$blockIndex")
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        exception: Exception?,
        taskSpeed: SpeedCalculator
    ) {
        // task goes along with cause; exception may be null.
        forwards.trySend { manager.taskEnd(id, cause, exception,task) }
        forwards.close()
    }
}
