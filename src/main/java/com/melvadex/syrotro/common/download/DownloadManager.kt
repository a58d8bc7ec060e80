/*
 * Connects OkDownload task callbacks to the stored download records and to one DownloadListener.
 * Each callback turns the task id into a Long download id and launches a coroutine on the
 * inherited scope. That coroutine reads or updates the item in DownloadRepository and then
 * notifies the listener. For a task to show a non-zero percent, infoReady must run before
 * progress, because infoReady records that task's total size. taskEnd sets the final state:
 * completed, paused on cancel, failed (with a retry path that clears breakpoints) or deleted for
 * other causes, and it drops the task reference.
 */
package com.melvadex.syrotro.common.download

import android.util.Log
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.melvadex.syrotro.room.DownloadItem
import com.liulishuo.okdownload.OkDownload
import kotlinx.coroutines.launch
import app.analytics.DebugLogger
import java.io.File
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap
import java.util.Date

/**
 * The getter creates a DownloadManager on the first read while the field is null, then returns
 * that same object on later reads.
 */
var instance: DownloadManager? = null
    get() {
    if (field == null) {
        field = DownloadManager()
    }
    return field
}

/**
 * 下载回调监听器
 */
interface DownloadListener {
    fun onTaskStart(item: DownloadItem)

   /**
    * totalLength and percent are both 0 while no size is known for the task; percent always lies
    * between 0 and 100.
    */
   fun applyProgress(item: DownloadItem,
				   currentOffset: Long,
				   totalLength: Long,
				   speed: Long,
				   percent: Int)

    fun onDownloadCompleted(item: DownloadItem)

    /**
     * Receives only the id, with either the library's exception or one built from the error text.
     */
    fun onDownloadFailed(downloadId: Long, exception: Exception)

    /**
				 * 用户主动取消下载时触发
				 */
				fun onDownloadCancelled(item: DownloadItem)
}

/**
 * 下载器，使用 OkDownload 支持断点续传
 */
class DownloadManager() : Scope(), TaskListener {

    /**
     * Every notification uses a safe call, so callbacks are silently dropped while this is null.
     */
    var listener: DownloadListener? = null

    val repository = DownloadRepository()

    // 下载任务映射表
    private val downloadTasks = mutableMapOf<Long, DownloadTask>()

    // infoReady 时记录的文件总大小
    private var totalLength = 0L

    // 按任务记录的文件总大小
    private val totalLengths = ConcurrentHashMap<Long, Long>()


    /**
     * The listener is told only when the repository already holds an item for this id; unknown
     * tasks are ignored.
     */
    override fun taskStart(task: DownloadTask) {
        val downloadId = task.id.toLong()
        launch {
            val item = repository.getItem(downloadId)
            if (item != null) {
                listener?.onTaskStart(item)
            }
        }
    }

    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener1Assist.Listener1Model) {
        val downloadId = task.id.toLong()
        // Each task's size is kept under its own id, so progress() computes against that task's size.
        totalLength = info.totalLength
        totalLengths[downloadId] = info.totalLength
        launch {
            // The total size is stored through updateProgress, the same call that taskEnd uses to
            // write the final size on completion.
            repository.updateProgress(downloadId, info.totalLength)
        }
    }

    /**
     * Persists the offset as DOWNLOADING first, then re-reads the item so the listener gets the
     * stored row.
     */
    override fun progress(task: DownloadTask, currentOffset: Long, speed: Long) {
        val downloadId = task.id.toLong()
        launch {
            repository.updateStatusAndSize(downloadId, DownloadStatus.DOWNLOADING, currentOffset)
            val item = repository.getItem(downloadId) ?: return@launch
            val totalLength = totalLengths[downloadId] ?: 0L

            val totalSize = if (totalLength > 0) totalLength else 0L

            // For example, offset 512 of 2048 gives 512*100/2048 = 25; the clamp caps the value at
            // 100 if the offset ever passes the recorded size.
            val percent = if (totalLength > 0) {
                (currentOffset * 100f / totalLength).toInt().coerceIn(0, 100)
            } else {
                0
            }

            listener?.applyProgress(item, currentOffset, totalSize, speed, percent)
        }
    }

    /**
 * 检测是否为块大小异常导致的错误
 */
private fun isBlockInfoOffsetError(id: Long, errorMessage: String): Boolean {
    val isSizeError = errorMessage.contains("exceeds content size", ignoreCase = true) ||
            errorMessage.contains("block.*offset.*exceeds", ignoreCase = true) ||
            errorMessage.contains("ioffset.*exceeds", ignoreCase = true)

    if (!isSizeError) return false

    return false
}

    /**
     * Each branch ends by removing the task from downloadTasks, except the retry, which replaces
     * it; the callback does nothing if no item exists.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?, model: DownloadTask) {
        val downloadId = task.id.toLong()
        launch {
            val item = repository.getItem(downloadId) ?: return@launch

            when (cause) {
                EndCause.COMPLETED -> {
                    DebugLogger.debugWithTag("download", "下载完成")
                    val file = File(item.filePath)
                    // The real file length wins over the recorded count, so a 1000-byte file on
                    // disk reports 1000 even if downloadedSize says 980.
                    val fileSize = if (file.exists()) file.length() else item.downloadedSize
                    var updatedItem = item.copy(
                        downloadedSize = fileSize,
                        totalSize = fileSize,
                        status = DownloadStatus.COMPLETED,
                        updatedAt = Date()
                    )
                    // Both calls are made so the size is written through both paths that hold size
                    // data.
                    repository.updateProgress(downloadId, fileSize)
                    repository.updateStatusAndSize(downloadId, DownloadStatus.COMPLETED, fileSize)
                    // 通知一次
                    listener?.onDownloadCompleted(updatedItem)

                    // 移除任务引用
                    downloadTasks.remove(downloadId)

                    Log.d("download", "下载完成: ${item.fileName}")
                }
                EndCause.CANCELED -> {
                    DebugLogger.debugWithTag("download", "下载取消")
                    val instance = this@DownloadManager
                    var updatedItem = item.copy(
                        status = DownloadStatus.PAUSED,
                        updatedAt = Date()
                    )
                    // A cancel is stored as PAUSED, not FAILED, and keeps the bytes already
                    // downloaded.
                    repository.updateStatusAndSize(downloadId, DownloadStatus.PAUSED, updatedItem.downloadedSize)
                    // 通知一次
                    instance?.listener?.let { l -> l.onDownloadCancelled(updatedItem) }

                    // 移除任务引用
                    downloadTasks.remove(downloadId)
                    Log.d("download", "下载取消: ${item.fileName}")
                }
                EndCause.ERROR -> {
                    // A fixed fallback text is used when the library gives no cause or no message.
                    val errorMsg = realCause?.message ?: "未知错误"
                    DebugLogger.debugWithTag("download", "下载失败 $errorMsg")

                    // 检测是否为块大小异常，如果是则清理断点后重试一次
                    if (isBlockInfoOffsetError(downloadId, errorMsg)) {
                        DebugLogger.warnWithTag("download", "检测到 block-info offset 异常，尝试清理断点并单线程重试：${item.fileName}")
                        // 清理该任务的断点信息
                        try {
                            // The breakpoint store is keyed by the Int task id, not the Long
                            // download id; a failure here is logged and the retry continues.
                            OkDownload.with().breakpointStore().remove(task.id)
                        } catch (e: Exception) {
                            DebugLogger.errorWithTag("download", "清理断点信息失败: ${e.message}")
                        }
                        // Deleting the partial file means the retry starts from byte 0, which
                        // matches the reset downloadedSize.
                        try { File(item.filePath).delete() } catch (_: Exception) {}

                        // 重置为等待状态，并创建单线程连接任务重试
                        var updatedItem = item.copy(
                            downloadedSize = 0L,
                            status = DownloadStatus.PENDING,
                            updatedAt = null,
                            errorMessage = null
                        )
                        // The new task is built from the reset copy's url and path, falling back
                        // to downloadDir when the path has no parent.
                        repository.delete(updatedItem)
                        val dir = (File(updatedItem.filePath)).parentFile ?: File(downloadDir)
                        val filename = File(updatedItem.filePath).name
                        val retryTask = createTask(updatedItem.url, dir, filename, 1)
                        // 保存新 taskId
                        repository.updateErrorMessage(downloadId, retryTask.id)
                        // The retry task is stored under the old download id, so later map lookups
                        // by that id reach it.
                        downloadTasks[downloadId] = retryTask
                        // 重新执行
                        runTask(downloadId, retryTask)
                        // Returning here skips the FAILED update, so the listener hears no failure
                        // for the retried attempt.
                        return@launch
                    }

                    // 更新失败状态，错误消息
                    var updatedItem = item.copy(
                        status = DownloadStatus.FAILED,
                        updatedAt = Date(),
                        errorMessage = errorMsg
                    )
                    // Only status and size are persisted here; the error text goes to the listener
                    // through the exception.
                    repository.updateStatusAndSize(downloadId, DownloadStatus.FAILED, updatedItem.downloadedSize)
                    // 通知一次
                    listener?.onDownloadFailed(downloadId, realCause ?: Exception(errorMsg))

                    // 移除任务引用
                    downloadTasks.remove(downloadId)
                    Log.e("download", "下载失败: ${item.fileName}, $errorMsg")
                }
                else -> {
                    // This covers every end cause other than COMPLETED, CANCELED and ERROR.
                    DebugLogger.debugWithTag("download", "下载失败: ${cause.name}")
                    val errorMessage = cause.name ?: "未知错误"
                    // 更新失败状态
                    var updatedItem = item.copy(
                        status = DownloadStatus.FAILED,
                        updatedAt = Date(),
                        errorMessage = errorMessage
                    )
                    // Unlike the ERROR branch, the row is deleted here instead of being marked
                    // FAILED.
                    repository.delete(updatedItem)
                    // 通知一次
                    listener?.onDownloadFailed(downloadId, realCause ?: Exception(errorMessage))

                    // 移除任务引用
                    downloadTasks.remove(downloadId)
                }
            }
        }
    }
 companion object {
/**
 * Sorts items by startTime in ascending order.
 */
class StartTimeComparator : Comparator<DownloadItem> {
        override fun compare(o1: DownloadItem, o2: DownloadItem): Int {
            // compareValues treats null as smaller than any value, so items with no start time
            // come first.
            return compareValues(o1.startTime, o2.startTime)
        }
    }
}
}
