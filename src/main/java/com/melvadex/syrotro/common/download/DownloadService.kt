/*
 * Runs HTTP downloads inside a foreground Android service that is controlled only through start,
 * pause, resume and cancel intents. A start request first inserts a PENDING row through
 * DownloadRepository, then launches a coroutine that streams the OkHttp response body into a
 * RandomAccessFile, saving progress to the database and refreshing a per-download notification
 * about every 500 ms. The jobs and downloads maps, keyed by the row id, are the shared state:
 * pause cancels the job and marks the row PAUSED, and resume reads the stored downloadedSize and
 * restarts the transfer with a Range header from that offset. Each job's finally block clears its
 * map entries, releases the partial wake lock once no download remains, and lets
 * checkAndStopService stop the service after five idle seconds.
 */
package com.melvadex.syrotro.common.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.melvadex.syrotro.room.BrowserDatabase
import com.melvadex.syrotro.room.DownloadItem
import com.melvadex.syrotro.room.DownloadRepository

import java.io.File
import java.io.RandomAccessFile
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.io.use

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * All bookkeeping lives in instance fields, so a service instance restarted by the system begins
 * with empty job and info maps while database rows keep their last status.
 */
class DownloadService : Service() {

    // 使用协程管理下载任务
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Maps a row id to the coroutine copying that download; an entry means a transfer is running
     * in this instance, which the duplicate-start and resume checks rely on. It is a concurrent
     * map because onStartCommand runs on the main thread while jobs finish on IO threads.
     */
    private val jobs = ConcurrentHashMap<Long, Job>()
    /**
     * Only put, remove, clear and isEmpty are used on this map, so in practice it works as the
     * count of live downloads that decides wake lock release and service shutdown.
     */
    private val downloads = ConcurrentHashMap<Long, DownloadInfo>()

    // OkHttpClient，设置超时
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Assigned in onCreate, which Android calls before any onStartCommand, so the command handlers
     * can use these fields.
     */
    private lateinit var downloadRepository: DownloadRepository
    private lateinit var notificationManager: NotificationManager
    private lateinit var wakeLock: PowerManager.WakeLock

    // 活跃的通知ID集合，用于在服务停止时清理
    private val activeNotificationIds: MutableSet<Int> =
        Collections.newSetFromMap(ConcurrentHashMap<Int, Boolean>())

    // 保存服务启动ID
    private var startId: Int = 0

    /**
     * Returning null means components cannot bind; every request reaches the service as an intent
     * in onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * 服务创建时初始化
     */
    override fun onCreate() {
        super.onCreate()

        val database = BrowserDatabase.getDatabase(this)
        // One repository instance wraps the DAO and is shared by every coroutine launched from
        // scope.
        downloadRepository = DownloadRepository(database.downloadDao())
        notificationManager = getSystemService(NotificationManager::class.java)

        // 获取WakeLock，下载时保持CPU运行
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off. It is acquired only when
        // not already held and released once the last download finishes.
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "DownloadService:WakeLock"
        )

        // The channel has to exist before the foreground notification is posted on it, so these
        // two calls must stay in this order.
        createNotificationChannel()
        showForegroundNotification()
    }

    /**
     * 处理服务启动命令
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {



        this.startId = startId

        // A sticky restart delivers a null intent, which skips every branch and just returns
        // START_STICKY again.
        intent?.let {
            when (it.action) {
                ACTION_START_DOWNLOAD -> {
                    // A missing URL ends the command with START_NOT_STICKY before any row is
                    // created. A missing name falls back to "download".
                    val url = it.getStringExtra(EXTRA_URL) ?: return START_NOT_STICKY
                    val fileName = it.getStringExtra(EXTRA_FILE_NAME) ?: "download"

                    //外部专有存储目录
                    val filePath = it.getStringExtra(EXTRA_FILE_PATH)
                        ?: getExternalFilesDir(null)?.absolutePath




                    // filePath is the directory only; startDownload appends fileName as the final
                    // path segment.
                    startDownload(url, fileName, filePath!!)
                }

                ACTION_PAUSE_DOWNLOAD -> {
                    // Without the extra the id is -1, which matches no job and no row, so the
                    // handler finds nothing to change.
                    val downloadId = it.getLongExtra(EXTRA_DOWNLOAD_ID, -1)
                    pauseDownload(downloadId)
                }

                ACTION_RESUME_DOWNLOAD -> {
                    val downloadId = it.getLongExtra(EXTRA_DOWNLOAD_ID, -1)
                    resumeDownload(downloadId)
                }

                ACTION_CANCEL_DOWNLOAD -> {
                    val downloadId = it.getLongExtra(EXTRA_DOWNLOAD_ID, -1)
                    cancelDownload(downloadId)
                }
            }
        }

        // 返回START_STICKY，服务被系统杀死后会尝试重启
        return START_STICKY
    }

    /**
     * 开始下载文件
     */
    private fun startDownload(url: String, fileName: String, filePath: String) {

        Log.d("DownloadService","startDownload:filePath $filePath")
        // Rejects names that resolve outside the target directory, for example "../x", before any
        // database row or job exists.
        if (!isInsideFolder(filePath, fileName)) {
            Log.e("DownloadService", "文件名无效: $fileName")
            return
        }
        // Repository queries are suspend calls, so all work after the name check runs on the IO
        // scope rather than on the main thread.
        scope.launch {
            // 检查是否已存在相同的下载任务
            val existingDownload = downloadRepository.observeAllDownloads().first()
                .find { it.url == url && it.status == DownloadStatus.DOWNLOADING && jobs.containsKey(it.id) }

            // Only a row with the same URL that is DOWNLOADING and still has a job here counts as
            // a duplicate; PENDING, PAUSED or finished rows with that URL do not block a new
            // start.
            if (existingDownload != null) {
                Log.d("DownloadService", "下载任务已存在: $url")
                return@launch
            }


            // The row starts with size 0 and PENDING status. downloadFile later fills in the real
            // size and moves it to DOWNLOADING.
            val downloadItem = DownloadItem(
                fileName = fileName,
                url = url,
                filePath = "$filePath/$fileName",
                fileSize = 0,
                status = DownloadStatus.PENDING,
                startTime = Date()
            )

            // The generated row id becomes the key for both maps and, truncated to Int, the
            // notification id.
            val downloadId = downloadRepository.insertDownload(downloadItem)

            // 记录下载信息
            val downloadInfo = DownloadInfo(
                id = downloadId,
                url = url,
                fileName = fileName,
                filePath = "$filePath/$fileName"
            )
            downloads[downloadId] = downloadInfo

            // 获取WakeLock
            if (!wakeLock.isHeld) {
                // 10 * 60 * 1000 = 600000 ms, after which the system drops the lock by itself.
                wakeLock.acquire(10 * 60 * 1000L) // 10分钟超时
            }

            // 启动下载任务
            val downloadJob = launch {
                // This child coroutine belongs to the outer launch, so cancelling it through jobs
                // does not touch other downloads.
                try {
                    // An offset of 0 means no Range header is sent and the file is written from
                    // its first byte.
                    downloadFile(downloadId, url, "$filePath/$fileName", 0)
                } catch (e: Exception) {
                    // Any exception that downloadFile rethrows ends here, marking the row FAILED
                    // and showing the message in the download's notification.
                    Log.e("DownloadService", "下载失败", e)
                    downloadRepository.updateStatus(downloadId, DownloadStatus.FAILED)
                    showProgressNotification(downloadId, fileName, "下载失败: ${e.message}", 0)
                } finally {
                    downloads.remove(downloadId)
                    // The two-argument remove deletes the entry only if it still points to this
                    // job, so a newer job registered under the same id by resume stays in place.
                    jobs.remove(downloadId, coroutineContext[Job]!!)
                    // Runs after both map removals, so the idle check can see empty maps when this
                    // was the last download.
                    checkAndStopService()
                    // The lock is kept while any other download is still registered.
                    if (wakeLock.isHeld && downloads.isEmpty()) {
                        wakeLock.release()
                    }
                }
            }
            // The job is stored only after launch returns, which is why the finally block above
            // uses the conditional remove.
            jobs[downloadId] = downloadJob
        }
    }

    /**
     * 检查文件名拼接后的路径是否位于目标目录内
     */
    private fun isInsideFolder(folder: String, fileName: String): Boolean {
        return try {
            // Canonical forms resolve ".." and symbolic links, so the comparison uses the real
            // locations.
            val base = File("$folder/").canonicalFile
            val target = File("$folder/$fileName").canonicalFile
            // Adding a trailing separator stops a sibling such as "/data2/x" from matching a base
            // of "/data".
            val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            target.path.startsWith(prefix)
        } catch (e: Exception) {
            // Canonicalisation can throw an IOException; any such failure counts as outside the
            // folder.
            false
        }
    }

    /**
     * 下载文件核心逻辑 - 统一的下载方法，支持新下载和恢复下载
     */
    private suspend fun downloadFile(
        downloadId: Long,
        url: String,
        filePath: String,
        resumeFromBytes: Long
    ) = withContext(Dispatchers.IO) {
        // The catch only logs and rethrows, so the caller's handler still records FAILED.
        try {
            Log.d("DownloadService", "开始下载: $url 到 $filePath, 从字节: $resumeFromBytes")

            val request = Request.Builder()
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36")
                .also { builder ->
                    if (resumeFromBytes > 0) {
                        // For example, an offset of 1000 sends "bytes=1000-", which asks for
                        // everything from byte 1000 to the end.
                        builder.addHeader("Range", "bytes=$resumeFromBytes-")
                    }
                }
                .build()

            // execute blocks the thread until headers arrive, which is why this block runs on
            // Dispatchers.IO.
            val response = httpClient.newCall(request).execute()

            Log.d("DownloadService", "响应码: ${response.code}")

            // Status codes outside 200–299 close the response and throw, which the caller turns
            // into FAILED.
            if (!response.isSuccessful && response.code != 206) {
                Log.e("DownloadService", "下载失败: ${response.code} ${response.message}")
                response.close()
                throw Exception("下载失败: ${response.code}")
            }

            val responseBody = response.body
            if (responseBody == null) {
                Log.e("DownloadService", "响应体为空")
                response.close()
                throw Exception("响应体为空")
            }

            // A server that ignores the range answers with the whole file, so writing starts at 0.
            val startOffset = if (response.code == 206) resumeFromBytes else 0L

            // 获取文件大小 - 如果是恢复下载，需要加上已下载的大小
            val totalBytes = if (startOffset > 0) {
                // A 206 body holds only the remaining bytes. With 4000 bytes left after a
                // 1000-byte offset, the stored total is 5000.
                responseBody.contentLength() + startOffset
            } else {
                // OkHttp reports -1 for an unknown length. Progress then stays at 0, and the final
                // check passes whenever the stream ends while the coroutine is active.
                responseBody.contentLength()
            }

            Log.d("DownloadService", "文件大小: $totalBytes bytes")

            // 更新数据库中的文件总大小
            val allDownloads = downloadRepository.observeAllDownloads().first()
            // If the row has been deleted, the response is closed and the method returns normally,
            // so no FAILED status is written.
            val downloadItem = allDownloads.find { it.id == downloadId }
            if (downloadItem == null) {
                Log.e("DownloadService", "找不到下载项: $downloadId")
                response.close()
                return@withContext
            }

            // copy keeps every other column and replaces only fileSize.
            downloadRepository.updateDownload(downloadItem.copy(fileSize = totalBytes))
            // The DOWNLOADING status is what the duplicate check in startDownload and the status
            // check in pauseDownload look for.
            downloadRepository.updateStatus(downloadId, DownloadStatus.DOWNLOADING)

            // parentFile is null only for a bare relative name, in which case no directories are
            // created.
            val file = File(filePath)
            // 确保目录存在
            file.parentFile?.mkdirs()

            // 使用RandomAccessFile进行分块写入，支持断点续传
            RandomAccessFile(file, "rw").use { raf ->
                // 如果是恢复下载，需要定位到已下载的位置
                if (startOffset > 0) {
                    // Mode "rw" does not truncate, so seeking lets the new bytes continue the
                    // earlier partial file.
                    raf.seek(startOffset)
                }

                responseBody.byteStream().use { inputStream ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // Counting from the offset keeps the saved progress an absolute file position,
                    // which resume then uses as its next Range start.
                    var totalBytesRead = startOffset
                    var lastUpdateTime = System.currentTimeMillis()

                    // read returns -1 at end of stream and otherwise the number of bytes copied
                    // into buffer, at most 8192.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        raf.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // 每500ms更新一次进度，避免频繁更新数据库和通知
                        val currentTime = System.currentTimeMillis()
                        // Progress is saved at most about every 500 ms, so the stored size can
                        // trail the bytes written. A resume re-requests that gap and rewrites it
                        // at the same offsets.
                        if (currentTime - lastUpdateTime > 500) {
                            downloadRepository.updateProgress(downloadId, totalBytesRead)

                            // 更新通知
                            val progress = if (totalBytes > 0) {
                                (totalBytesRead * 100 / totalBytes).toInt()
                            } else {
                                0
                            }
                            showProgressNotification(downloadId, file.name, "下载中", progress)

                            lastUpdateTime = currentTime
                        }

                        // 检查协程是否被取消
                        if (!isActive) {
                            // pauseDownload and cancelDownload cancel the job, which makes
                            // isActive false here, and the loop leaves by break instead of by an
                            // exception.
                            Log.d("DownloadService", "下载被取消")
                            break
                        }
                    }

                    // 最终更新
                    if (isActive && totalBytesRead >= totalBytes) {
                        // A cancelled loop skips this block, leaving the row's status to the pause
                        // or cancel path.
                        Log.d("DownloadService", "下载完成: $filePath, 大小: $totalBytesRead")
                        downloadRepository.updateStatus(downloadId, DownloadStatus.COMPLETED)

                        // 下载完成，显示完成通知
                        showCompletedNotification(downloadId, file)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DownloadService", "下载错误", e)
            throw e
        }
    }

    /**
     * 暂停下载
     */
    private fun pauseDownload(downloadId: Long) {
        Log.d("DownloadService", "暂停下载: $downloadId")
        val job = jobs[downloadId]
        // Cancelling only flags the coroutine; the copy loop notices it at its next isActive
        // check.
        job?.cancel()
        jobs.remove(downloadId)

        scope.launch {
            // 检查下载状态
            val allDownloads = downloadRepository.observeAllDownloads().first()
            val download = allDownloads.find { it.id == downloadId }
            // Only a DOWNLOADING row becomes PAUSED. A row still PENDING, for example one
            // cancelled before the response arrived, keeps its status.
            if (download != null && download.status == DownloadStatus.DOWNLOADING) {
                downloadRepository.updateStatus(downloadId, DownloadStatus.PAUSED)
                // The percentage uses the last saved downloadedSize, which can trail the bytes
                // actually written.
                showProgressNotification(
                    downloadId, download.fileName,
                    "已暂停", if (download.fileSize > 0) (download.downloadedSize * 100 / download.fileSize).toInt() else 0
                )
            }
        }
    }

    /**
     * 恢复下载 - 使用统一的downloadFile方法
     */
    private fun resumeDownload(downloadId: Long) {
        scope.launch {
            val allDownloads = downloadRepository.observeAllDownloads().first()
            val download = allDownloads.find { it.id == downloadId }

            // Resume works only on PAUSED rows; FAILED, CANCELLED or COMPLETED rows are refused.
            if (download == null || download.status != DownloadStatus.PAUSED) {
                Log.e("DownloadService", "无法恢复下载: $downloadId")
                return@launch
            }

            // Stops a second resume from starting another writer on the same file while one is
            // still running.
            if (jobs.containsKey(downloadId)) {
                Log.d("DownloadService", "下载任务已在运行: $downloadId")
                return@launch
            }

            // The row's filePath already includes the file name, so nothing is appended here.
            val downloadInfo =
                DownloadInfo(downloadId, download.url, download.fileName, download.filePath)
            downloads[downloadId] = downloadInfo

            // 获取WakeLock
            if (!wakeLock.isHeld) {
                wakeLock.acquire(10 * 60 * 1000L)
            }

            // 使用统一的downloadFile方法恢复下载
            val downloadJob = launch {
                try {
                    // Passing downloadedSize as the offset makes downloadFile send a Range header
                    // whenever it is greater than 0.
                    downloadFile(
                        downloadId,
                        download.url,
                        download.filePath,
                        download.downloadedSize
                    )
                } catch (e: Exception) {
                    Log.e("DownloadService", "恢复下载失败", e)
                    downloadRepository.updateStatus(downloadId, DownloadStatus.FAILED)
                    showProgressNotification(downloadId, download.fileName, "下载失败", 0)
                } finally {
                    downloads.remove(downloadId)
                    // As in startDownload, only the entry still mapped to this job is removed.
                    jobs.remove(downloadId, coroutineContext[Job]!!)
                    checkAndStopService()
                    if (wakeLock.isHeld && downloads.isEmpty()) {
                        wakeLock.release()
                    }
                }
            }
            jobs[downloadId] = downloadJob
        }
    }

    /**
     * 取消下载
     */
    private fun cancelDownload(downloadId: Long) {
        Log.d("DownloadService", "取消下载: $downloadId")
        val job = jobs[downloadId]
        // The notification is removed at once, but the cancelled coroutine may still run its
        // finally block afterwards.
        job?.cancel()
        jobs.remove(downloadId)
        downloads.remove(downloadId)

        cancelNotification(downloadId)

        // Deleting the file and writing CANCELLED take place asynchronously, after the job has
        // been asked to stop.
        scope.launch {
            // 获取下载项并删除文件
            val allDownloads = downloadRepository.observeAllDownloads().first()
            val download = allDownloads.find { it.id == downloadId }
            download?.let {
                try {
                    // The Boolean result of delete is ignored; only a thrown exception is logged.
                    File(it.filePath).delete()
                } catch (e: Exception) {
                    Log.e("DownloadService", "删除文件失败", e)
                }
                downloadRepository.updateStatus(downloadId, DownloadStatus.CANCELLED)
            }

            // Called even when no row matched, so a cancel with an unknown id can still lead to
            // the service stopping.
            checkAndStopService()
        }
    }

    /**
     * 检查并在没有活动下载时停止服务
     */
    private fun checkAndStopService() {
        // Stopping needs both maps to be empty now and again after five seconds. A start or resume
        // arriving in between registers its work and keeps the service alive.
        if (downloads.isEmpty() && jobs.isEmpty()) {
            scope.launch {
                // 延迟5秒后再次检查
                delay(5000)
                if (downloads.isEmpty() && jobs.isEmpty()) {
                    // 移除前台通知并停止服务
                    stopForeground(true)
                    // stopForeground(true) also removes the foreground notification before the
                    // service stops itself.
                    stopSelf()
                }
            }
        }
    }

    /**
     * 取消特定下载的通知
     */
    private fun cancelNotification(downloadId: Long) {
        // Long.toInt keeps only the low 32 bits of the row id, and that value is the notification
        // id used everywhere.
        val notificationId = downloadId.toInt()
        notificationManager.cancel(notificationId)
        activeNotificationIds.remove(notificationId)
    }

    /**
     * 取消所有下载通知
     */
    private fun cancelAllNotifications() {
        // Covers every id recorded by the show methods, including completed notifications the user
        // has not dismissed.
        activeNotificationIds.forEach { id ->
            notificationManager.cancel(id)
        }
        activeNotificationIds.clear()
    }

    /**
     * 显示进度通知
     */
    private fun showProgressNotification(
        downloadId: Long,
        fileName: String,
        status: String,
        progress: Int
    ) {
        val notificationId = downloadId.toInt()
        // Recording the id lets onDestroy cancel this notification along with the others.
        activeNotificationIds.add(notificationId)

        // A progress of 0 shows an indeterminate bar, and the notification cannot be swiped away
        // while progress is below 100.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(fileName)
            .setContentText(status)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setProgress(100, progress, progress == 0)
            .setOngoing(progress < 100)
            .setSilent(true)
            .build()

        notificationManager.notify(notificationId, notification)
    }

    /**
     * 显示完成通知
     */
    private fun showCompletedNotification(downloadId: Long, file: File) {
        val notificationId = downloadId.toInt()
        activeNotificationIds.add(notificationId)

        // The ".apk" check ignores case, so "App.APK" also gets the install action.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(file.name)
            .setContentText(if (file.name.endsWith(".apk", true)) "点击安装" else "下载完成")
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    notificationId,
                    if (file.name.endsWith(".apk", true)) {
                        createInstallIntent(file)
                    } else {
                        createOpenFileIntent(file)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        notificationManager.notify(notificationId, notification)
    }

    /**
     * 创建安装APK的Intent
     */
    private fun createInstallIntent(file: File): Intent {
        val apiLevel = Build.VERSION.SDK_INT
        // getUriForFile throws IllegalArgumentException if the file is not under a path configured
        // for the "<package>.fileprovider" authority.
        val uri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            file
        )

        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

            // Android 8.0+ 需要额外权限
            if (apiLevel >= Build.VERSION_CODES.O) {
                // Without install permission the intent is changed into this package's
                // unknown-sources settings screen. Assigning data through setData also clears the
                // APK MIME type.
                if (!packageManager.canRequestPackageInstalls()) {
                    // 引导用户打开安装权限设置
                    action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
                    data = Uri.parse("package:$packageName")
                }
            }
        }
    }

    /**
     * 创建打开文件的Intent
     */
    private fun createOpenFileIntent(file: File): Intent {
        val uri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            file
        )

        // The content URI hides the extension from the receiving app, so the type is guessed here
        // from the name.
        val mimeType = getMimeType(file.name)

        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
    }

    /**
     * 根据文件扩展名获取MIME类型
     */
    private fun getMimeType(fileName: String): String {
        return when {
            fileName.endsWith(".pdf", true) -> "application/pdf"
            fileName.endsWith(".doc", true) || fileName.endsWith(".docx", true) -> "application/msword"
            fileName.endsWith(".xls", true) || fileName.endsWith(".xlsx", true) -> "application/vnd.ms-excel"
            fileName.endsWith(".ppt", true) || fileName.endsWith(".pptx", true) -> "application/vnd.ms-powerpoint"
            fileName.endsWith(".zip", true) -> "application/zip"
            fileName.endsWith(".rar", true) -> "application/x-rar-compressed"
            fileName.endsWith(".mp3", true) -> "audio/mpeg"
            fileName.endsWith(".mp4", true) -> "video/mp4"
            fileName.endsWith(".jpg", true) || fileName.endsWith(".jpeg", true) -> "image/jpeg"
            fileName.endsWith(".png", true) -> "image/png"
            fileName.endsWith(".gif", true) -> "image/gif"
            fileName.endsWith(".txt", true) -> "text/plain"
            fileName.endsWith(".html", true) -> "text/html"
            else -> "*/*"
        }
    }

    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 on; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with a null sound keeps frequent progress updates from making noise.
            val channel = NotificationChannel(
                CHANNEL_ID,
                "下载通知",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "显示下载进度"
                setShowBadge(false)
                setSound(null, null)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 显示前台服务通知
     */
    private fun showForegroundNotification() {
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("下载服务")
            .setContentText("准备下载...")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // startForeground does not accept id 0. Int.MIN_VALUE keeps this notification apart from
        // per-download ids in normal use.
        startForeground(Int.MIN_VALUE, notification)
    }

    override fun onDestroy() {
        super.onDestroy()

        // 取消所有下载任务
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        downloads.clear()

        // 取消所有下载通知
        cancelAllNotifications()

        // 释放WakeLock
        if (wakeLock.isHeld) {
            // Releases the lock even when a timed acquire is still pending, so nothing holds the
            // CPU after destruction.
            wakeLock.release()
        }

        // 取消协程作用域
        scope.cancel()
    }

    /**
     * 下载信息数据类
     */
    data class DownloadInfo(
        val id: Long,
        val url: String,
        val fileName: String,
        val filePath: String
    )

    /**
     * Callers build intents with these action strings and extra keys, so changing a value breaks
     * every place that sends them.
     */
    companion object {
        const val CHANNEL_ID = "download_channel"

        // 服务操作常量
        const val ACTION_START_DOWNLOAD = "action_start_download"
        const val ACTION_PAUSE_DOWNLOAD = "action_pause_download"
        const val ACTION_RESUME_DOWNLOAD = "action_resume_download"
        const val ACTION_CANCEL_DOWNLOAD = "action_cancel_download"

        // Intent扩展数据键
        const val EXTRA_URL = "extra_url"
        const val EXTRA_FILE_NAME = "extra_file_name"
        const val EXTRA_FILE_PATH = "extra_file_path"
        const val EXTRA_DOWNLOAD_ID = "extra_download_id"
    }
}
