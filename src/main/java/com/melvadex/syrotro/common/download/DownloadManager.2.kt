/*
 * DownloadManager keeps one row per download in DownloadRepository2, runs each row through an
 * okdownload task, and sends every event to the callbacks registered for that row's id. A download
 * slot is free when fewer than three stored rows have status DOWNLOADING; startDownload and
 * redownload start the task at once when a slot is free and otherwise leave the row PENDING. When
 * a download completes, fails, is cancelled or paused, startNextPendingTask starts the oldest
 * PENDING row. downloadTasks, listeners and retryCounts are all keyed by the database row id.
 * taskStart, infoReady, progress and taskEnd take okdownload events for an id and write them into
 * its row.
 */
package com.melvadex.syrotro.common.download

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.RemitStoreOnSQLite
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.melvadex.syrotro.room.DownloadItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.analytics.DebugLogger
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so getInstance is the only way in, and it stores the application
 * context so the singleton never holds an Activity.
 */
class DownloadManager private constructor(private val context: Context) {
  companion object {
    // volatile 保证内存可见性
    @Volatile
    private var instance: DownloadManager? = null

    // 获取实例的方法
    fun getInstance(context: Context): DownloadManager {
      // 如果instance已经被初始化，则直接返回instance
      return instance ?: synchronized(this) {
        // 如果instance未被初始化，则进入同步块
        instance ?: DownloadManager(context.applicationContext).also { instance = it }
      }
    }
  }

  /**
   * SupervisorJob keeps a failing launched job from cancelling the scope or the other jobs running
   * in it.
   */
  internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  /**
   * Maps a row id to its current okdownload task; resumeDownload treats a present entry as a
   * running download, so entries are removed on pause, cancel, completion and final failure.
   */
  private val downloadTasks = ConcurrentHashMap<Long, DownloadTask>()
  /**
   * A plain map, so every accessor below wraps it in synchronized(listeners).
   */
  private val listeners = mutableMapOf<Long, MutableList<DownloadCallback>>()
  /**
   * Per row id, how many block-info retries have been used; see shouldRetryBlockError.
   */
  private val retryCounts = java.util.concurrent.ConcurrentHashMap<Long, Int>()
  private val repository = DownloadRepository2(context)

  init {
    // Runs once per process, because the constructor only runs through getInstance.
    initOkDownload()
  }

  /**
   * Inserts the index in full-width parentheses before the last extension: ("a.tar.gz", 2) gives
   * "a.tar（2）.gz". A dot at index 0 counts as no extension, so (".cfg", 2) gives ".cfg（2）".
   */
  private fun makeUniqueFileName(originalName: String, index: Int): String {
    val lastDotIndex = originalName.lastIndexOf('.')
    return if (lastDotIndex > 0) {
      val nameWithoutExt = originalName.substring(0, lastDotIndex)
      val extension = originalName.substring(lastDotIndex)
      "$nameWithoutExt（$index）$extension"
    } else {
      "$originalName（$index）"
    }
  }

  /**
   * Returns the database row id, which every other public method takes, not the okdownload task
   * id.
   */
  suspend fun startDownload(
    url: String,
    fileName: String? = null,
    filePath: String? = null,
    callback: DownloadCallback? = null
  ): Long {
    DebugLogger.debugWithTag("download", "startDownload: url $url")
    // 检查数据库中是否存在相同文件名的任务
    val allItems = repository.observeItems().first()
    // With no fileName given, the name comes from the last URL path segment.
    var finalFileName = fileName ?: getFileNameFromUrl(url)
    val baseFileName = finalFileName
    val existingTasks = allItems.filter { it.fileName == baseFileName }
    // 如果存在相同文件名的任务，添加序号后缀
    if (existingTasks.isNotEmpty()) {
      // With two rows already under this name, "a.apk" becomes "a（3）.apk" unless that name is
      // taken, in which case the next free number is used.
      var suffix = existingTasks.size + 1
      while (allItems.any { it.fileName == makeUniqueFileName(baseFileName, suffix) }) suffix++
      finalFileName = makeUniqueFileName(baseFileName, suffix)
    }
    DebugLogger.debugWithTag("download", "finalFileName: $finalFileName (已有 ${existingTasks.size} 个相同URL的任务)")
    var finalFilePath = filePath ?: getDownloadDirectory()
    // An empty caller path also falls through to the root of the app's external files directory.
    if (TextUtils.isEmpty(finalFilePath)) {
      finalFilePath = context.getExternalFilesDir(null)?.absolutePath.toString()
    }
    DebugLogger.debugWithTag("download", "finalFilePath: $finalFilePath")
    // filePath holds the full path, directory plus name; later code splits it back with parentFile
    // and name to rebuild tasks.
    val downloadItem = DownloadItem(
      fileName = finalFileName,
      url = url,
      filePath = "$finalFilePath/$finalFileName",
      downloadedSize = 0,
      fileSize = 0,
      status = DownloadStatus.PENDING, // 初始状态为待下载
      startTime = Date(),
    )
    // The inserted row's id becomes the key for downloadTasks, listeners and retryCounts.
    val downloadId = repository.insertItem(downloadItem)
    val task = buildTask(url, File(finalFilePath), finalFileName, 1)
    // The stored taskId is what redownload uses to remove the okdownload breakpoint record.
    repository.updateTaskId(downloadId, task.id)
    // Stored before anything is launched, so a queued row keeps its task and startNextPendingTask
    // can reuse it.
    downloadTasks[downloadId] = task
    // 注册回调
    callback?.let { addListener(downloadId, it) }
    // 检查当前下载任务数，如果小于3个，立即开始下载
    val currentDownloadingCount = getCurrentDownloadingCount()
    // The new row is still PENDING and not counted: with two rows DOWNLOADING it starts as the
    // third; with three it waits for startNextPendingTask.
    if (currentDownloadingCount < 3) {
      scope.launch {
        // 启动下载任务
        startDownloadTask(downloadId, task)
      }
    } else {
      DebugLogger.debugWithTag("download", "已达到最大并发下载数 (3)，任务 $downloadId 进入等待队列")
    }
    return downloadId
  }

  /**
   * 获取当前正在下载的任务数
   * @return Int 当前下载任务数
   */
  private suspend fun getCurrentDownloadingCount(): Int {
    // Takes a single snapshot of the observed rows and counts the ones whose stored status is
    // DOWNLOADING.
    return getAllDownloads().first().count { it.status == DownloadStatus.DOWNLOADING }
  }

  /**
   * 启动下载任务
   * @param downloadId Long 下载ID
   * @param task DownloadTask 下载任务
   */
  internal suspend fun startDownloadTask(downloadId: Long, task: DownloadTask) {
    // The status is written as DOWNLOADING before enqueue so that slot counting sees the row; any
    // exception here marks the row FAILED and goes through notifyError, which also tries to start
    // the next pending row.
    try {
      repository.updateStatus(downloadId, DownloadStatus.DOWNLOADING)
      val downloadItem = repository.getItem(downloadId)
        ?: throw IllegalStateException("找不到下载信息: $downloadId")
      // The listener is given the row as read after the status update, so it starts with status
      // DOWNLOADING.
      task.enqueue(createOkDownloadListener(downloadId, downloadItem))
    } catch (e: Exception) {
      Log.e("download", "启动下载失败", e)
      repository.updateStatus(downloadId, DownloadStatus.FAILED, e.message)
      notifyError(downloadId, e)
    }
  }

  /**
   * 开始等待队列中的下一个任务
   */
  private suspend fun startNextPendingTask() {
    // Called after a slot may have been freed; it starts at most one row per call.
    val currentDownloadingCount = getCurrentDownloadingCount()
    if (currentDownloadingCount >= 3) {
      return // 已达到最大并发数，不需要启动新任务
    }
    // 查找状态为 PENDING 的任务，按创建时间排序
    val pendingTasks = getAllDownloads().first()
      .filter { it.status == DownloadStatus.PENDING }
      .sortedBy { it.startTime }
    if (pendingTasks.isNotEmpty()) {
      val nextTask = pendingTasks.first()
      val downloadId = nextTask.id
      // 检查任务是否已有下载任务对象
      val existingTask = downloadTasks[downloadId]
      // Rows queued by startDownload still have their task here, so it is reused as is.
      if (existingTask != null) {
        // 如果任务已存在，直接启动
        DebugLogger.debugWithTag("download", "启动等待中的任务: ${nextTask.fileName}")
        startDownloadTask(downloadId, existingTask)
      } else {
        // 如果任务不存在，创建新任务
        val file = File(nextTask.filePath)
        val task = buildTask(
          nextTask.url,
          file.parentFile ?: File(getDownloadDirectory()),
          file.name,
          1
        )
        repository.updateTaskId(downloadId, task.id)
        downloadTasks[downloadId] = task
        DebugLogger.debugWithTag("download", "启动等待中的任务: ${nextTask.fileName}")
        startDownloadTask(downloadId, task)
      }
    }
  }

  /**
   * Creates the target directory if needed. With passIfAlreadyCompleted false, okdownload
   * downloads again even when the file already looks complete; progress callbacks come at most
   * every 500 ms, on the UI thread. Every caller in this class passes a connection count of 1.
   */
  private fun buildTask(url: String, parentFile: File, fileName: String?, max: Int): DownloadTask {
    if (!parentFile.exists()) {
      parentFile.mkdirs()
    }
    return DownloadTask.Builder(url, parentFile)
      .setFilename(fileName)
      .setMinIntervalMillisCallbackProcess(500)
      .setPassIfAlreadyCompleted(false)
      .setAutoCallbackToUIThread(true)
      .setConnectionCount(max)
      .build()
  }

  private fun createOkDownloadListener(downloadId: Long, initialItem: DownloadItem): DownloadListener4WithSpeed {
    // Each task gets its own listener holding this manager and the row id, so events map back to
    // the right row.
    return CreateOkDownloadListener1(initialItem, this, downloadId)
  }

  /**
   * Only a DOWNLOADING row is paused: the task is cancelled and dropped from downloadTasks so
   * resumeDownload later builds a fresh one, and the row is stored as PAUSED.
   */
  fun pauseDownload(downloadId: Long) {
    scope.launch {
      val downloadItem = repository.getItem(downloadId)
      if (downloadItem == null) {
        Log.e("download", "找不到下载信息: $downloadId")
        return@launch
      }

      // 检查任务当前状态
      if (downloadItem.status == DownloadStatus.PAUSED) {
        DebugLogger.debugWithTag("download", "下载任务已暂停: ${downloadItem.fileName}")
        return@launch
      }

      if (downloadItem.status != DownloadStatus.DOWNLOADING) {
        DebugLogger.debugWithTag("download", "下载任务状态不是下载中，无法暂停: ${downloadItem.status}")
        return@launch
      }

      // 取消下载任务
      downloadTasks[downloadId]?.let { task ->
        task.cancel()
        downloadTasks.remove(downloadId)
      }

      // 更新数据库状态
      val updatedItem = downloadItem.copy(
        status = DownloadStatus.PAUSED
      )
      repository.updateItem(updatedItem)

      // 通知监听器
      notifyPause(updatedItem)
      // Runs after the row is stored as PAUSED, so the slot count no longer includes it and a
      // waiting row can take its place.
      startNextPendingTask()

      Log.d("download", "下载已暂停: ${downloadItem.fileName}")
    }
  }

  /**
   * 重新下载任务
   * 删除文件，清理断点信息，重置状态，重新开始下载
   */
  fun redownload(downloadId: Long) {
    // Cancels any running task, removes its breakpoint record and the file so the new task starts
    // from zero, then requeues the row as PENDING with a fresh startTime.
    scope.launch {
      val downloadItem = repository.getItem(downloadId)
      if (downloadItem == null) {
        DebugLogger.errorWithTag("download", "找不到下载信息: $downloadId")
        return@launch
      }

      // 取消当前任务
      downloadTasks[downloadId]?.let { task ->
        task.cancel()
      }
      downloadTasks.remove(downloadId)

      // 删除文件和断点信息
      try {
        // taskId is nullable, so a row that never had a task skips the breakpoint cleanup.
        downloadItem.taskId?.let { taskId ->
          OkDownload.with().breakpointStore().remove(taskId)
        }
      } catch (e: Exception) {
        DebugLogger.errorWithTag("download", "清理断点信息失败: ${e.message}")
      }
      try {
        File(downloadItem.filePath).delete()
      } catch (e: Exception) {
        // 文件可能不存在，忽略错误
      }

      // 清除重试计数
      retryCounts.remove(downloadId)

      // 重置下载状态
      val updatedItem = downloadItem.copy(
        status = DownloadStatus.PENDING,
        startTime = java.util.Date(),  // 重置创建时间，作为最新任务
        endTime = null,
        downloadedSize = 0,
        fileSize = 0
      )
      // Sizes and endTime are zeroed here so observers of the row see a fresh download before
      // progress arrives.
      repository.updateItem(updatedItem)

      // 创建新任务并开始下载
      val parentDir = File(updatedItem.filePath).parentFile ?: File(getDownloadDirectory())
      val fileName = File(updatedItem.filePath).name
      val task = buildTask(updatedItem.url, parentDir, fileName, 1)
      repository.updateTaskId(downloadId, task.id)
      downloadTasks[downloadId] = task

      // 检查当前下载数，如果小于3则立即下载
      val currentDownloadingCount = getCurrentDownloadingCount()
      if (currentDownloadingCount < 3) {
        // startDownloadTask moves the row to DOWNLOADING; on the other branch the row stays
        // PENDING with its task kept in downloadTasks for startNextPendingTask.
        startDownloadTask(downloadId, task)
      } else {
        // 如果已有3个下载任务，保持 PENDING 状态等待队列
        DebugLogger.debugWithTag("download", "已达到最大并发下载数，重新下载任务进入等待队列: ${updatedItem.fileName}")
      }
    }
  }

  /**
   * The row's stored status is not checked here; the only guard is whether downloadTasks already
   * holds a task for the id.
   */
  fun resumeDownload(downloadId: Long) {
    scope.launch {
      val downloadItem = repository.getItem(downloadId)
      if (downloadItem == null) {
        DebugLogger.errorWithTag("download", "无法恢复下载: $downloadId")
        return@launch
      }

      // 检查该任务是否已在运行
      val isDownloading = downloadTasks.containsKey(downloadId)
      if (isDownloading) {
        DebugLogger.debugWithTag("download", "下载任务已在运行: $downloadId")
        return@launch
      }

      // 检查当前下载数，如果大于等于3个，状态设置为 PENDING 等待队列
      val currentDownloadingCount = getCurrentDownloadingCount()
      // With a free slot, a new task for the same URL and file is built and started; with no slot,
      // the row is set PENDING and no task is stored.
      if (currentDownloadingCount < 3) {
        // 可以直接开始下载
        val file = File(downloadItem.filePath)
        val task = buildTask(
          downloadItem.url,
          file.parentFile ?: File(getDownloadDirectory()),
          file.name,
          1
        )
        downloadTasks[downloadId] = task
        startDownloadTask(downloadId, task)

        DebugLogger.debugWithTag("download", "恢复下载: ${downloadItem.fileName}")
      } else {
        // 如果已有3个下载任务，保持或设置为 PENDING 等待队列
        val updatedItem = downloadItem.copy(
          status = DownloadStatus.PENDING
        )
        repository.updateItem(updatedItem)

        DebugLogger.debugWithTag("download", "已达到最大并发下载数，任务进入等待队列: ${downloadItem.fileName}")
      }
    }
  }

  fun addListener(downloadId: Long, listener: DownloadCallback) {
    synchronized(listeners) {
      // The same callback added twice is kept twice and is called twice per event.
      listeners.getOrPut(downloadId) { mutableListOf() }.add(listener)
    }
  }

  fun removeListener(downloadId: Long, listener: DownloadCallback) {
    synchronized(listeners) {
      listeners[downloadId]?.remove(listener)
    }
  }

  fun removeListeners(downloadId: Long) {
    synchronized(listeners) {
      listeners.remove(downloadId)
    }
  }

  fun getListeners(downloadId: Long): List<DownloadCallback> {
    synchronized(listeners) {
      // A copy is returned, so callbacks can add or remove listeners while the caller is still
      // iterating.
      return listeners[downloadId]?.toList() ?: emptyList()
    }
  }

  /**
   * The row is read again so callbacks get its stored state, e.g. the FAILED status and message;
   * if the row is gone no callback runs, but the next pending row is still tried.
   */
  fun notifyError(downloadId: Long, t: Throwable) {
    scope.launch {
      val updatedItem = repository.getItem(downloadId)
      if (updatedItem != null) {
        getListeners(downloadId).forEach {
          it.onError(updatedItem, t)
        }
      }
      startNextPendingTask()
    }
  }

  fun notifyCancel(current: DownloadItem) {
    // Callbacks run on the caller's thread; only the queue step is moved into scope.
    getListeners(current.id).forEach { callback ->
      callback.onCancel(current)
    }
    scope.launch {
      startNextPendingTask()
    }
  }

  fun notifyComplete(current: DownloadItem) {
    getListeners(current.id).forEach { callback ->
      callback.onComplete(current)
    }
    scope.launch {
      startNextPendingTask()
    }
  }

  fun notifyStart(current: DownloadItem) {
    getListeners(current.id).forEach { callback ->
      callback.onStart(current)
    }
  }

  fun notifyProgress(current: DownloadItem, offset: Long, total: Long, speed: Long) {
    getListeners(current.id).forEach { callback ->
      callback.onProgress(current, offset, total, speed)
    }
  }

  fun notifyPause(current: DownloadItem) {
    getListeners(current.id).forEach { callback ->
      callback.onPause(current)
    }
  }

  /**
   * The okdownload callbacks of CreateOkDownloadListener1, run in scope: each reads the stored row
   * and passes it to the listeners of that id.
   */
  suspend fun taskStart(downloadId: Long) {
    val item = repository.getItem(downloadId) ?: return
    notifyStart(item)
  }

  suspend fun infoReady(downloadId: Long, listener: CreateOkDownloadListener1) {
    // totalLength is read from the listener, so infoReady must run after the listener has taken it
    // from okdownload.
    repository.updateFileSize(downloadId, listener.totalLength)
  }

  suspend fun progress(downloadId: Long, currentOffset: Long, listener: CreateOkDownloadListener1, speed: Long) {
    // Each progress event stores DOWNLOADING with the current offset, then rereads the row so
    // callbacks receive the stored values.
    repository.updateStatusAndSize(downloadId, DownloadStatus.DOWNLOADING, currentOffset)
    val item = repository.getItem(downloadId) ?: return
    notifyProgress(item, currentOffset, listener.totalLength, speed)
  }

  /**
   * CANCELED comes from pauseDownload, cancelDownload and redownload, which store the row and
   * notify themselves. A block-info error is retried once on a single connection.
   */
  suspend fun taskEnd(downloadId: Long, cause: EndCause, exception: Exception?, task: DownloadTask) {
    val item = repository.getItem(downloadId) ?: return
    when (cause) {
      EndCause.COMPLETED -> {
        val file = File(item.filePath)
        // The size on disk wins; if the file is missing, the last recorded downloadedSize is used,
        // and both sizes are set to the same value.
        val size = if (file.exists()) file.length() else item.downloadedSize
        val updatedItem = item.copy(
          downloadedSize = size,
          fileSize = size,
          status = DownloadStatus.COMPLETED,
          endTime = Date()
        )
        repository.updateItem(updatedItem)
        downloadTasks.remove(downloadId)
        notifyComplete(updatedItem)
      }
      EndCause.CANCELED -> DebugLogger.debugWithTag("download", "下载取消: ${item.fileName}")
      else -> {
        // Without an exception message the cause name is used, e.g. "ERROR".
        val errorMsg = exception?.message ?: cause.name
        if (shouldRetryBlockError(downloadId, errorMsg)) {
          try {
            // The breakpoint record is removed so the retry task does not resume from the offset
            // that failed.
            OkDownload.with().breakpointStore().remove(task.id)
          } catch (e: Exception) {
            DebugLogger.errorWithTag("download", "清理断点信息失败: ${e.message}")
          }
          val file = File(item.filePath)
          val retryTask = buildTask(item.url, file.parentFile ?: File(getDownloadDirectory()), file.name, 1)
          repository.updateTaskId(downloadId, retryTask.id)
          downloadTasks[downloadId] = retryTask
          // startDownloadTask sets the row back to DOWNLOADING, and the return skips the FAILED
          // update below.
          startDownloadTask(downloadId, retryTask)
          return
        }
        repository.updateStatus(downloadId, DownloadStatus.FAILED, errorMsg)
        downloadTasks.remove(downloadId)
        notifyError(downloadId, exception ?: Exception(errorMsg))
      }
    }
  }

  /**
   * Works on a row in any status: cancels the task, deletes the file, and keeps the row as
   * CANCELLED with an endTime.
   */
  fun cancelDownload(downloadId: Long) {
    scope.launch {
      val downloadItem = repository.getItem(downloadId)
      if (downloadItem == null) {
        Log.e("download", "找不到下载信息: $downloadId")
        return@launch
      }

      downloadTasks[downloadId]?.let { task ->
        task.cancel()
      }
      downloadTasks.remove(downloadId)

      try {
        File(downloadItem.filePath).delete()
      } catch (e: Exception) {
        Log.e("download", "删除文件失败", e)
      }

      val updatedItem = downloadItem.copy(
        status = DownloadStatus.CANCELLED,
        endTime = Date()
      )

      repository.updateItem(updatedItem)
      // Must come before removeListeners, otherwise the callbacks for this id would never receive
      // onCancel.
      notifyCancel(updatedItem)
      removeListeners(downloadId)

      Log.d("download", "下载已取消: ${downloadItem.fileName}")
    }
  }

  // 重命名下载文件
  suspend fun renameDownload(downloadId: Long, newFileName: String, filePath: String) {
    // Only the stored path and name are changed here; the file on disk is left as it is.
    repository.updateFilePath(downloadId, filePath, newFileName)
    DebugLogger.debugWithTag("download", "重命名成功: $newFileName")
  }

  /**
   * Runs in the caller's coroutine and removes the row itself, not just its status.
   */
  suspend fun deleteDownload(downloadId: Long) {
    val downloadItem = repository.getItem(downloadId)
    if (downloadItem != null) {
      if (downloadItem.status == DownloadStatus.DOWNLOADING) {
        // While DOWNLOADING, the running task is cancelled first, and the row is then deleted
        // below.
        downloadTasks.remove(downloadId)?.cancel()
      }
      try {
        File(downloadItem.filePath).delete()
      } catch (e: Exception) {
        Log.e("download", "删除文件失败", e)
      }

      repository.deleteItem(downloadItem)
      removeListeners(downloadId)
      // Only a deleted DOWNLOADING row frees a slot, so only then is the next pending row started.
      if (downloadItem.status == DownloadStatus.DOWNLOADING) {
        startNextPendingTask()
      }
    }
  }

  /**
   * A Flow of all rows; the internal callers take one snapshot of it with first().
   */
  fun getAllDownloads() = repository.observeItems()

  fun getDownloadDirectory(): String {
    // On Android 10 and later the app's own Downloads folder is used, then internal files; earlier
    // versions try the public Downloads folder first.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      // Android 10+ 使用应用专属目录
      context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        ?: context.filesDir.absolutePath
    } else {
      // Android 9 及以下需要存储权限
      android.os.Environment.getExternalStoragePublicDirectory(
        android.os.Environment.DIRECTORY_DOWNLOADS
      )?.absolutePath
        ?: context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        ?: context.filesDir.absolutePath
    }
  }

  private fun getFileNameFromUrl(url: String): String {
    return try {
      val uri = Uri.parse(url)
      val path = uri.lastPathSegment

      if (path.isNullOrEmpty() || !path.contains(".")) {
        "download_${System.currentTimeMillis()}"
      } else {
        path.replace(Regex("[^a-zA-Z0-9._-]"), "_")
      }
    } catch (e: Exception) {
      "download_${System.currentTimeMillis()}"
    }
  }

  suspend fun getDownloadItem(downloadId: Long): DownloadItem? {
    return repository.getItem(downloadId)
  }

  // 标记此错误是否需要再重试一次，并增加计数
  fun shouldRetryBlockError(downloadId: Long, message: String): Boolean {
    // 仅针对特定的块信息错误进行重试
    val target = "The current offset on block-info isn't update correct"
    // Only messages containing this phrase, in any case, are retried. The first match per
    // downloadId returns true and stores 1, and later matches return false. The count is cleared
    // only by redownload.
    if (!message.contains(target, ignoreCase = true)) return false
    val count = retryCounts[downloadId] ?: 0
    // 最多重试一次，避免无限重试
    if (count >= 1) return false
    retryCounts[downloadId] = count + 1
    return true
  }

  /**
   * If OkDownload.with() succeeds and yields a store, only the parallel limit is set; an exception
   * there leads to the explicit setup below.
   */
  fun initOkDownload() {
    try {
      // 检查是否已经初始化
      if (OkDownload.with().breakpointStore() != null) {
        // The remit delay is not set here: the default store is not a RemitStoreOnSQLite, so that
        // setter throws.
        DownloadDispatcher.setMaxParallelRunningCount(3)
        Log.d("download", "okdownload 已初始化")
        return
      }
    } catch (e: Exception) {
      Log.d("download", "okdownload 未初始化，开始初始化")
    }

    // 先设置全局配置，再初始化 OkDownload
    try {
      // Three matches the slot count this manager uses, so okdownload would not hold back a task
      // the manager has started.
      DownloadDispatcher.setMaxParallelRunningCount(3)
      // The breakpoint store waits this many milliseconds before writing to its database.
      RemitStoreOnSQLite.setRemitToDBDelayMillis(3000)

      // 构建 OkDownload 配置
      val builder = OkDownload.Builder(context)

      // 尝试获取默认配置并应用
      try {
        // A callback dispatcher from an existing instance, if there is one, is carried into the
        // new configuration.
        val defaultCallbackDispatcher = OkDownload.with().callbackDispatcher()
        if (defaultCallbackDispatcher != null) {
          builder.callbackDispatcher(defaultCallbackDispatcher)
        }
      } catch (e: Exception) {
        Log.d("download", "使用默认配置初始化 okdownload")
      }

      // 注册配置并初始化
      OkDownload.setSingletonInstance(builder.build())

      // Turns on okdownload's own console logging.
      Util.enableConsoleLog()

      Log.d("download", "okdownload 初始化成功")
    } catch (e: Exception) {
      // Failures are only logged; the constructor still completes and tasks are built against
      // whatever okdownload instance exists.
      Log.e("download", "okdownload 初始化失败", e)
    }
  }
}
