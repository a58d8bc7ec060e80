/*
 * Uploads locally stored web, video and short-drama history to the server after the user has
 * logged in, then marks or deletes the local copies that were sent. performLoginSync returns a
 * cold Flow that checks the MMKV login flag and then runs the web, video and drama stages in that
 * order, emitting progress, success or error states. Each stage reads its local records, converts
 * them into HistoryData with a bizType and a Gson-encoded source, and posts them in batches
 * through NetworkRepository.addHistory. A stage that reports any failure ends the run before the
 * next stage starts. The count and check helpers read the same local sources without uploading
 * anything.
 */
package com.melvadex.syrotro.sync

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.data.video.VideoFeedWithTime
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.BrowserDatabase
import com.melvadex.syrotro.room.HistoryItem
import com.melvadex.syrotro.room.ViewHistoryManager
import com.syrotro.utils.PrefKeys
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * 历史记录同步管理器
 * 负责在用户登录时同步本地历史到服务器，并在同步成功后清理本地记录
 *
 * 支持：
 * - 短剧历史 (DramaRecord)
 * - 视频历史 (VideoFeedWithTime)
 * - 网页历史 (HistoryItem)
 */
class HistorySyncManager private constructor(private val context: Context) {

    /**
     * Process-wide singleton: it holds only the application context, so keeping it alive does not
     * pin an Activity.
     */
    companion object {
        private const val TAG = "HistorySyncManager"

        /**
         * Volatile makes an instance written inside the lock visible to the lock-free read on
         * other threads.
         */
        @Volatile
        private var instance: HistorySyncManager? = null

        fun getInstance(context: Context): HistorySyncManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock means two threads racing past the first
                // check still create only one manager.
                instance ?: HistorySyncManager(context.applicationContext).also { instance = it }
            }
        }
    }

    private val networkRepository = NetworkRepository.getInstance(context)
    private val mmkv: MMKV = MMKV.defaultMMKV()
    private val gson = Gson()
    /**
     * Produces second-precision local-time text, in the device locale, for every uploaded
     * visitTime.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /** 分批同步每批数量 */
    private val pageSize = 50

    /** 同步状态 */
    sealed class SyncState {
        /**
         * Idle is emitted only after the login check passes. A logged-out collector never sees it.
         */
        object Idle : SyncState()
        data class Progress(val message: String) : SyncState()
        data class Success(val uploadedCount: Int) : SyncState()
        /**
         * The counts default to 0, so the not-logged-in and exception paths report no totals.
         */
        data class Error(val message: String, val uploadedCount: Int = 0, val failedCount: Int = 0) : SyncState()
    }

    /**
     * 读取登录标志
     */
    private fun readLoginFlag(): Boolean {
        // Returns false when the key has never been written.
        return mmkv.getBoolean(PrefKeys.LoginKeys.loginStateKey(), false)
    }

    /**
     * 判断异常是否为网络相关异常
     * 如网络中断、连接超时等
     *
     * @param e 异常对象
     * @return true 表示是网络异常，false 表示其他类型异常
     */
    private fun isNetworkException(e: Exception): Boolean {
        // Matches the three connection exception types directly. An IOException also counts when
        // its message contains "network" in any case. Otherwise only the immediate cause is
        // checked, one level deep: a RuntimeException wrapping a SocketTimeoutException gives
        // true, but the same exception wrapped twice gives false.
        return when (e) {
            // 网络连接相关异常
            is UnknownHostException,           // 无法解析主机名
            is SocketTimeoutException,         // 连接超时
            is java.net.ConnectException,      // 连接失败
            -> true
            // IO 异常，检查是否为网络相关
            is IOException -> {
                e.message?.contains("network", ignoreCase = true) == true ||
                e.cause is UnknownHostException ||
                e.cause is SocketTimeoutException ||
                e.cause is java.net.ConnectException
            }
            // 检查异常原因
            else -> {
                e.cause is UnknownHostException ||
                e.cause is SocketTimeoutException ||
                e.cause is java.net.ConnectException
            }
        }
    }

    /**
     * 执行登录后的历史同步
     * 依次同步：网页历史 → 视频历史 → 短剧历史
     *
     * @return Flow<SyncState> 同步状态流，可供UI监听进度
     */
    fun performLoginSync(): Flow<SyncState> = flow {
        // The flow is cold, so this check runs again on every collection. When the user is not
        // logged in, the flow emits one Error and completes.
        if (!readLoginFlag()) {
            emit(SyncState.Error("用户未登录"))
            return@flow
        }

        emit(SyncState.Idle)

        // Only exceptions thrown while a sync call is running are turned into an Error state. An
        // exception thrown from emit belongs to the downstream collector and is rethrown, because
        // emitting again after a downstream failure breaks Flow's exception transparency.
        var inSyncStage = false
        try {
            var totalUploaded = 0
            var totalFailed = 0

            // 1. 同步网页历史
            emit(SyncState.Progress("正在同步网页历史..."))
            inSyncStage = true
            val (webUploaded, webFailed) = syncWebHistory()
            inSyncStage = false
            totalUploaded += webUploaded
            totalFailed += webFailed
            Log.d(TAG, "网页历史同步完成: 成功 $webUploaded 条, 失败 $webFailed 条")

            // Any web failure stops the run here. Video and drama records stay local for a later
            // attempt.
            if (webFailed > 0) {
                // 网页历史同步失败，不再继续
                val failedTypes = mutableListOf<String>()
                if (webFailed > 0) failedTypes.add("网页历史")
                val message = "同步失败: ${failedTypes.joinToString("、")} (成功 $totalUploaded 条，失败 $totalFailed 条)"
                emit(SyncState.Error(message, totalUploaded, totalFailed))
                return@flow
            }

            // 2. 同步视频历史
            emit(SyncState.Progress("正在同步视频历史..."))
            inSyncStage = true
            val (videoUploaded, videoFailed) = syncVideoHistory()
            inSyncStage = false
            totalUploaded += videoUploaded
            totalFailed += videoFailed
            Log.d(TAG, "视频历史同步完成: 成功 $videoUploaded 条, 失败 $videoFailed 条")

            if (videoFailed > 0) {
                // 视频历史同步失败，不再继续
                val failedTypes = mutableListOf<String>()
                if (videoFailed > 0) failedTypes.add("视频历史")
                // The message names only the current stage, but the counts are cumulative. For
                // example, 30 web rows uploaded, then one video batch of 50 uploaded and the next
                // batch of 50 failing, gives "成功 80 条，失败 50 条".
                val message = "同步失败: ${failedTypes.joinToString("、")} (成功 $totalUploaded 条，失败 $totalFailed 条)"
                emit(SyncState.Error(message, totalUploaded, totalFailed))
                return@flow
            }

            // 3. 同步短剧历史
            emit(SyncState.Progress("正在同步短剧历史..."))
            inSyncStage = true
            val (dramaUploaded, dramaFailed) = syncDramaHistory()
            inSyncStage = false
            totalUploaded += dramaUploaded
            totalFailed += dramaFailed
            Log.d(TAG, "短剧历史同步完成: 成功 $dramaUploaded 条, 失败 $dramaFailed 条")

            // Earlier stages had zero failures if execution reaches here, so a nonzero total can
            // only come from the drama stage. That is why only 短剧历史 is listed.
            if (totalFailed > 0) {
                val failedTypes = mutableListOf<String>()
                if (dramaFailed > 0) failedTypes.add("短剧历史")
                val message = "同步失败: ${failedTypes.joinToString("、")} (成功 $totalUploaded 条，失败 $totalFailed 条)"
                emit(SyncState.Error(message, totalUploaded, totalFailed))
            } else {
                emit(SyncState.Success(totalUploaded))
                Log.d(TAG, "历史同步完成, 共上传 $totalUploaded 条记录")
            }

        } catch (e: Exception) {
            // Cancellation is rethrown to keep structured cancellation working. In this path the
            // Error carries 0/0, even if earlier stages already uploaded records.
            if (e is CancellationException || !inSyncStage) throw e
            Log.e(TAG, "历史同步失败", e)
            // Falls back to a generic text when the exception has no message.
            val message = if (isNetworkException(e)) "网络异常，同步失败" else e.message ?: "同步失败"
            emit(SyncState.Error(message, 0, 0))
        }
    }

    /**
     * 同步短剧历史
     * @return Pair<成功数量, 失败数量>
     */
    private suspend fun syncDramaHistory(): Pair<Int, Int> = withContext(Dispatchers.IO) {
        // A null or empty drama list yields (0, 0) without a network call.
        val viewHistoryManager = ViewHistoryManager()
        val localRecords = viewHistoryManager.getDramaHistory(context)

        if (localRecords.isNullOrEmpty()) {
            Log.d(TAG, "没有本地短剧历史需要同步")
            return@withContext Pair(0, 0)
        }

        Log.d(TAG, "开始同步短剧历史: ${localRecords.size} 条")

        var uploadedCount = 0
        var failedCount = 0
        // chunked splits the records by pageSize. For example, 120 records become batches of 50,
        // 50 and 20.
        val batches = localRecords.chunked(pageSize)

        for (batch in batches) {
            val unifiedData = batch.map { toDramaHistoryData(it) }
            // Each batch is a single addHistory call. On success every record in it is deleted
            // locally by shortplayId as a Long, so a later run resends only what was not
            // confirmed.
            val result = networkRepository.addHistory(unifiedData)

            when (result) {
                is NetworkResult.Success -> {
                    for (record in batch) {
                        viewHistoryManager.deleteDramaRecord(context, record.shortplayId.toLong())
                    }
                    uploadedCount += batch.size
                    Log.d(TAG, "短剧历史批次上传成功: ${batch.size} 条")
                }
                is NetworkResult.Error -> {
                    failedCount += batch.size
                    Log.e(TAG, "短剧历史批次上传失败: ${result.exception.message}")
                    // An Error ends the loop, and the batches after it are counted as neither
                    // uploaded nor failed. With 120 records and the second batch failing, the
                    // result is (50, 50), and the last 20 stay local and uncounted.
                    break
                }
                else -> {
                    // Any other result counts the batch as failed, keeps its records, and moves on
                    // to the next batch.
                    failedCount += batch.size
                }
            }
        }

        Log.d(TAG, "短剧历史同步完成: 成功 $uploadedCount 条, 失败 $failedCount 条")
        Pair(uploadedCount, failedCount)
    }

    /**
     * 同步视频历史
     * @return Pair<成功数量, 失败数量>
     */
    private suspend fun syncVideoHistory(): Pair<Int, Int> = withContext(Dispatchers.IO) {
        val viewHistoryManager = ViewHistoryManager()
        val localRecords = viewHistoryManager.getVideoHistory(context)

        if (localRecords.isNullOrEmpty()) {
            Log.d(TAG, "没有本地视频历史需要同步")
            return@withContext Pair(0, 0)
        }

        Log.d(TAG, "开始同步视频历史: ${localRecords.size} 条")

        var uploadedCount = 0
        var failedCount = 0
        val batches = localRecords.chunked(pageSize)

        for (batch in batches) {
            val unifiedData = batch.map { toVideoHistoryData(it) }
            val result = networkRepository.addHistory(unifiedData)

            when (result) {
                is NetworkResult.Success -> {
                    for (record in batch) {
                        // Video records are deleted by vid once their batch is accepted.
                        viewHistoryManager.deleteVideoRecord(context, record.vid)
                    }
                    uploadedCount += batch.size
                    Log.d(TAG, "视频历史批次上传成功: ${batch.size} 条")
                }
                is NetworkResult.Error -> {
                    failedCount += batch.size
                    Log.e(TAG, "视频历史批次上传失败: ${result.exception.message}")
                    break
                }
                else -> {
                    failedCount += batch.size
                }
            }
        }

        Log.d(TAG, "视频历史同步完成: 成功 $uploadedCount 条, 失败 $failedCount 条")
        Pair(uploadedCount, failedCount)
    }

    /**
     * 同步网页历史
     * @return Pair<成功数量, 失败数量>
     */
    private suspend fun syncWebHistory(): Pair<Int, Int> = withContext(Dispatchers.IO) {
        val historyDao = BrowserDatabase.getDatabase(context).historyDao()
        // Web rows are not deleted. Only rows the DAO reports as unsynced are read, and uploaded
        // ones are flagged below, so they drop out of this query next time.
        val localRecords = historyDao.getUnsyncedHistory()

        if (localRecords.isEmpty()) {
            Log.d(TAG, "没有本地网页历史需要同步")
            return@withContext Pair(0, 0)
        }

        Log.d(TAG, "开始同步网页历史: ${localRecords.size} 条")

        var uploadedCount = 0
        var failedCount = 0
        val batches = localRecords.chunked(pageSize)

        for (batch in batches) {
            val unifiedData = batch.map { toWebHistoryData(it) }
            val result = networkRepository.addHistory(unifiedData)

            when (result) {
                is NetworkResult.Success -> {
                    for (record in batch) {
                        // Rows are marked one by one. An exception partway leaves the rest of the
                        // batch unsynced, and they are sent again later.
                        historyDao.markSynced(record.id)
                    }
                    uploadedCount += batch.size
                    Log.d(TAG, "网页历史批次上传成功: ${batch.size} 条")
                }
                is NetworkResult.Error -> {
                    failedCount += batch.size
                    Log.e(TAG, "网页历史批次上传失败: ${result.exception.message}")
                    break
                }
                else -> {
                    failedCount += batch.size
                }
            }
        }

        Log.d(TAG, "网页历史同步完成: 成功 $uploadedCount 条, 失败 $failedCount 条")
        Pair(uploadedCount, failedCount)
    }

    /**
     * 将短剧历史 DramaRecord 转换为统一 HistoryData 格式
     */
    private fun toDramaHistoryData(drama: DramaRecord): HistoryData {
        // progressPercent is always sent as 0.0. Drama progress travels only as lastIndex out of
        // total.
        val sourceData = UnifiedHistoryItem.DramaSourceData(
            shortplayId = drama.shortplayId,
            coverImage = drama.coverImage,
            total = drama.total,
            lastIndex = drama.lastIndex,
            progressPercent = 0.0,
            type = drama.type,
            categoryName = drama.categoryName
        )

        // Drama entries use bizType 2 and the shortplayId text as recordId. uid is read from MMKV
        // on every conversion.
        return HistoryData(
            title = drama.title ?: "",
            visitTime = try {
                // A stored lastViewTime is sent as it is. Only a null value is replaced by the
                // current time in dateFormat's pattern.
                val time = drama.lastViewTime
                if (time != null) time else dateFormat.format(Date())
            } catch (_: Exception) { dateFormat.format(Date()) },
            uid = mmkv.decodeLong(PrefKeys.userIdKey()),
            source = gson.toJson(sourceData),
            bizType = 2,
            recordId = drama.shortplayId.toString()
        )
    }

    /**
     * 将视频历史 VideoFeedWithTime 转换为统一 HistoryData 格式
     */
    private fun toVideoHistoryData(video: VideoFeedWithTime): HistoryData {
        // duration is widened to Long for the source JSON.
        val sourceData = UnifiedHistoryItem.VideoSourceData(
            vid = video.vid,
            coverUrl = video.cover,
            author = video.authorName,
            duration = video.duration.toLong(),
            playProgress = video.playProgress
        )

        // viewTime is treated as epoch milliseconds and formatted with dateFormat. Video entries
        // use bizType 1 and the vid as recordId.
        return HistoryData(
            title = video.title ?: "",
            visitTime = dateFormat.format(Date(video.viewTime)),
            uid = mmkv.decodeLong(PrefKeys.userIdKey()),
            source = gson.toJson(sourceData),
            bizType = 1,
            recordId = video.vid
        )
    }

    /**
     * 将网页历史 HistoryItem 转换为统一 HistoryData 格式
     */
    private fun toWebHistoryData(item: HistoryItem): HistoryData {
        val faviconUrl = item.faviconUrl?.let { favicon ->
            when {
                favicon.isEmpty() -> null
                favicon.startsWith("/") || favicon.startsWith("file:") -> {
                    try {
                        val uri = Uri.parse(item.url)
                        "${uri.scheme}://${uri.host}/favicon.ico"
                    } catch (e: Exception) { null }
                }
                else -> favicon
            }
        }

        val sourceData = UnifiedHistoryItem.WebSourceData(
            url = item.url,
            faviconUrl = faviconUrl,
            visitCount = item.visitCount
        )

        // Web entries use bizType 0 and the page URL as recordId.
        return HistoryData(
            title = item.title,
            visitTime = dateFormat.format(item.visitTime),
            uid = mmkv.decodeLong(PrefKeys.userIdKey()),
            source = gson.toJson(sourceData),
            bizType = 0,
            recordId = item.url
        )
    }

    //获取未同步的本地历史数据数量（用于显示统计）
    suspend fun getUnsyncedLocalHistoryCount(): Triple<Int, Int, Int> {
        // The Triple holds web, video and drama counts in that order. Any exception returns (0, 0,
        // 0), which callers cannot tell apart from having nothing to sync.
        return withContext(Dispatchers.IO) {
            try {
                val unsyncedWebCount =
                    BrowserDatabase.getDatabase(context).historyDao().getUnsyncedHistory().size
                val viewHistoryManager = ViewHistoryManager()
                val unsyncedVideoCount = viewHistoryManager.getVideoHistory(context)?.size ?: 0
                val unsyncedDramaCount = viewHistoryManager.getDramaHistory(context)?.size ?: 0

                Triple(unsyncedWebCount, unsyncedVideoCount, unsyncedDramaCount)
            } catch (e: Exception) {
                Log.e("HistorySyncManager", "获取未同步数据统计失败", e)
                Triple(0, 0, 0)
            }
        }
    }

    // 检查是否有未同步的本地历史数据
    suspend fun hasUnsyncedLocalHistory(): Boolean {
        // Checks web, then video, then drama, and returns true at the first non-empty source
        // without reading the rest. Any exception is logged and reported as false.
        return withContext(Dispatchers.IO) {
            try {
                val unsyncedWebCount =
                    BrowserDatabase.getDatabase(context).historyDao().getUnsyncedHistory().size
                if (unsyncedWebCount > 0) {
                    Log.d("HistorySyncManager", "发现 $unsyncedWebCount 条未同步的网页历史")

                    return@withContext true
                }

                val viewHistoryManager = ViewHistoryManager()
                val localVideo = viewHistoryManager.getVideoHistory(context)
                if (!localVideo.isNullOrEmpty()) {
                    val unsyncedVideoCount = localVideo.size
                    Log.d("HistorySyncManager", "发现 $unsyncedVideoCount 条未同步的视频历史")
                    return@withContext true
                }

                val localDrama = viewHistoryManager.getDramaHistory(context)
                if (!localDrama.isNullOrEmpty()) {
                    val unsyncedDramaCount = localDrama.size
                    Log.d("HistorySyncManager", "发现 $unsyncedDramaCount 条未同步的短剧历史")
                    return@withContext true
                }


                Log.d("HistorySyncManager", "没有发现未同步的本地历史数据")
                false
            } catch (e: Exception) {
                Log.e("HistorySyncManager", "检查未同步数据失败", e)
                false
            }
        }
    }
}
