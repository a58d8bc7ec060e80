/*
 * Keeps web and news favorites in step between the local store and a cloud service, along two
 * paths. Login sync is a cold Flow of SyncEvent: it pushes every local record, sends a FINISH,
 * pulls changes since the stored version, merges them and then marks everything synced. Daily sync
 * runs on its own IO scope: it pushes only dirty records, marks them synced when the push
 * succeeds, then pulls and merges the same way. MMKV is the shared state, holding the login flag,
 * the daily-sync switch and a last sync version that only moves forward.
 */
package com.melvadex.syrotro.sync

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.sync.DailySyncRequest
import com.melvadex.syrotro.data.sync.SyncFavoriteRecord
import com.melvadex.syrotro.data.sync.SyncPullData
import com.melvadex.syrotro.data.sync.SyncRequest
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.FavoriteManager
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 收藏同步管理器
 * 负责执行登录同步、每日同步推送、云端合并
 */
class FavoriteSyncManager private constructor(private val appContext: Context) {

    private val favoriteManager = FavoriteManager()
    private val networkRepository = NetworkRepository.getInstance(appContext)
    private val kv: MMKV = MMKV.defaultMMKV()
    /**
     * SupervisorJob keeps one failed daily sync from cancelling the scope, so later triggers can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Both trigger methods cancel this job before launching a new one, so they leave at most one
     * pending run of their own.
     */
    private var syncJob: Job? = null

    // 每日同步延迟时间（毫秒）
    private val dailySyncDelay = 2000L

    companion object {
        private const val TAG = "FavoriteSyncManager"

        /**
         * Volatile lets the unlocked first read in getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: FavoriteSyncManager? = null

        fun getInstance(context: Context): FavoriteSyncManager {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads from both constructing.
                // The application context is stored, so no Activity is held.
                INSTANCE ?: FavoriteSyncManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    // ==================== 登录检测 ====================

    /**
     * 判断用户是否已登录
     */
    private fun isLoggedIn(): Boolean {
        // Reads as false when the key was never written.
        return kv.getBoolean(PrefKeys.getLoggedInKey(), false)
    }

    // ==================== Device ID 相关 ====================

    /**
     * 获取设备唯一标识
     */
    private fun getDeviceId(): String {
        return DeviceInfoUtils.getDeviceId(appContext)
    }

    // ==================== 同步开关相关 ====================

    /**
     * 获取每日同步开关状态
     */
    private fun isDailySyncEnabled(): Boolean {
        // Reads as true when the switch was never written.
        return kv.decodeBool("favorite_sync_enabled", true)
    }

    // ==================== 登录同步流程 ====================

    /**
     * 登录同步流程
     */
    fun performLoginSync(): Flow<SyncEvent> = flow {
        // This runs when the flow is collected, not when performLoginSync is called, so the check
        // uses the state at collection time.
        if (!isLoggedIn()) {
            emit(SyncEvent.Error("用户未登录"))
            return@flow
        }

        emit(SyncEvent.LoggedIn)

        // Marks exceptions thrown while emitting, which come from the collector or cancellation.
        // The catch rethrows those instead of emitting an Error from inside a failed emit.
        var emitting = false
        suspend fun emitEvent(event: SyncEvent) {
            emitting = true
            emit(event)
            emitting = false
        }

        try {
            emitEvent(SyncEvent.Progress("正在准备本地数据..."))
            // The full local snapshot is sent, not just dirty records.
            val localRecords = getAllLocalRecordsForSync()
            Log.d(TAG, "Local records count: ${localRecords.size}")

            emitEvent(SyncEvent.Progress("正在上传收藏数据..."))
            val pushSuccess = pushAllRecords(localRecords)
            if (!pushSuccess) {
                emitEvent(SyncEvent.Error("网络异常，同步失败"))
                return@flow
            }

            emitEvent(SyncEvent.Progress("正在确认上传..."))
            // FINISH is sent with no records. If it fails, the flow stops before the pull and
            // nothing is marked synced.
            val finishSuccess = finishPush()
            if (!finishSuccess) {
                emitEvent(SyncEvent.Error("网络异常，同步失败"))
                return@flow
            }

            emitEvent(SyncEvent.Progress("正在同步云端数据..."))

            val lastSyncVersion = getLastSyncVersion()
            // Returns -1 on any pull failure. Otherwise it returns the number of records saved,
            // which can be 0.
            val mergedCount = pullAndMerge(lastSyncVersion)

            if (mergedCount >= 0) {
                // Reached only after push, finish and pull have all succeeded.
                favoriteManager.markAllFavoritesSynced(appContext)
                emitEvent(SyncEvent.Success(mergedCount))
                Log.d(TAG, "Login sync completed, merged $mergedCount records")
            } else {
                emitEvent(SyncEvent.Error("网络异常，同步失败"))
            }

        } catch (e: Exception) {
            if (emitting) throw e
            Log.e(TAG, "Login sync failed", e)
            // Known network failures get the generic message. Any other error uses its own
            // message, or the fallback when it has none.
            val errorMessage = if (isNetworkError(e)) "网络异常，同步失败" else e.message ?: "同步失败"
            emit(SyncEvent.Error(errorMessage))
        }
    }

    // ==================== 本地数据相关 ====================

    /**
     * 将所有本地收藏数据转换为SyncFavoriteRecord列表
     */
    private suspend fun getAllLocalRecordsForSync(): List<SyncFavoriteRecord> = withContext(Dispatchers.IO) {
        // Every record in this batch is stamped with the same device id.
        val deviceId = getDeviceId()
        val records = mutableListOf<SyncFavoriteRecord>()

        val webFavorites = favoriteManager.getAllWebFavoritesForSync(appContext)
        webFavorites.forEach { entity ->
            records.add(entity.toSyncRecord(deviceId))
        }

        // News records are appended after all web records, so the list order is web first, then
        // news.
        val newsFavorites = favoriteManager.getAllNewsFavoritesForSync(appContext)
        newsFavorites.forEach { entity ->
            records.add(entity.toSyncRecord(deviceId))
        }

        records
    }

    // ==================== 网络相关 ====================

    /**
     * 推送所有本地记录到云端
     */
    private suspend fun pushAllRecords(records: List<SyncFavoriteRecord>): Boolean = withContext(Dispatchers.IO) {
        try {
            // The login PUSH always sends version 0 along with the full record list.
            val request = SyncRequest("PUSH", 0L, records)
            when (val result = networkRepository.syncFavorites(request)) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "PUSH success")
                    true
                }
                is NetworkResult.Error -> {
                    Log.e(TAG, "PUSH failed: ${result.exception}")
                    false
                }
                else -> false
            }
        } catch (e: Exception) {
            // Exceptions become false, so performLoginSync sees one failure path instead of a
            // thrown error.
            Log.e(TAG, "PUSH exception", e)
            false
        }
    }

    /**
     * 确认推送完成
     */
    private suspend fun finishPush(): Boolean = withContext(Dispatchers.IO) {
        try {
            val request = SyncRequest("FINISH", 0L, null)
            when (val result = networkRepository.syncFavorites(request)) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "FINISH success")
                    true
                }
                is NetworkResult.Error -> {
                    Log.e(TAG, "FINISH failed: ${result.exception}")
                    false
                }
                else -> false
            }
        } catch (e: Exception) {
            Log.e(TAG, "FINISH exception", e)
            false
        }
    }

    /**
     * 从云端拉取数据并合并
     */
    private suspend fun pullAndMerge(sinceVersion: Long): Int = withContext(Dispatchers.IO) {
        try {
            when (val result: NetworkResult<SyncPullData> = networkRepository.pullFavorites(sinceVersion)) {
                is NetworkResult.Success -> {
                    // Null data counts as a failed pull and leaves the stored version untouched.
                    val pullData = result.data ?: return@withContext -1
                    val mergedCount = mergeRecords(pullData)
                    // The version advances only after the merge returns. If the merge throws, the
                    // catch returns -1 and the next pull asks for the same range again.
                    updateLastSyncVersion(pullData.lastSyncVersion)
                    mergedCount
                }
                is NetworkResult.Error -> {
                    Log.e(TAG, "PULL failed: ${result.exception}")
                    -1
                }
                else -> -1
            }
        } catch (e: Exception) {
            Log.e(TAG, "PULL exception", e)
            -1
        }
    }

    /**
     * 合并云端数据到本地
     */
    private suspend fun mergeRecords(pullData: SyncPullData): Int {
        // Null records count as zero merged, but the caller still stores the pulled version.
        val records = pullData.records ?: return 0
        var mergedCount = 0

        for (record in records) {
            // Records of any other content type are skipped. For example, 3 bookmarks and 1 news
            // record with one bookmark save returning false gives a count of 3.
            when (record.contentType) {
                SyncFavoriteRecord.CONTENT_TYPE_BOOKMARK -> {
                    val entity = FavoriteManager.webFromSyncRecord(record)
                    val success = favoriteManager.saveOrUpdateWebFavoriteFromSync(appContext, entity)
                    if (success) mergedCount++
                }
                SyncFavoriteRecord.CONTENT_TYPE_NEWS -> {
                    val entity = FavoriteManager.newsFromSyncRecord(record)
                    val success = favoriteManager.saveOrUpdateNewsFavoriteFromSync(appContext, entity)
                    if (success) mergedCount++
                }
            }
        }

        Log.d(TAG, "Merged $mergedCount records from cloud")
        return mergedCount
    }

    /**
     * 判断异常是否为网络错误
     */
    private fun isNetworkError(e: Exception): Boolean {
        // An exception of one of these types counts directly, or through its immediate cause only.
        // An IOException also counts when its message contains "network" in any case. For example,
        // IOException("Network is unreachable") matches.
        return when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is ConnectException -> true
            else -> {
                (e is IOException && e.message?.contains("network", ignoreCase = true) == true) ||
                        e.cause is UnknownHostException ||
                        e.cause is SocketTimeoutException ||
                        e.cause is ConnectException
            }
        }
    }

    // ==================== 每日同步流程 ====================

    /**
     * 延迟调度每日同步
     */
    fun triggerDailySync() {
        // Returns without cancelling anything when the user is logged out or the switch is off.
        if (!isLoggedIn() || !isDailySyncEnabled()) {
            return
        }

        // Called at t=0 ms and again at t=1500 ms, only the second job survives, and it syncs at
        // about t=3500 ms.
        syncJob?.cancel()
        syncJob = scope.launch {
            delay(dailySyncDelay)
            performDailySync()
        }

        Log.d(TAG, "Daily sync scheduled in ${dailySyncDelay}ms")
    }

    /**
     * 立即触发每日同步
     */
    fun triggerImmediateDailySync() {
        if (!isLoggedIn() || !isDailySyncEnabled()) {
            return
        }

        // This also cancels any delayed run still waiting, so only this immediate run proceeds.
        syncJob?.cancel()
        syncJob = scope.launch {
            performDailySync()
        }
        Log.d(TAG, "Daily sync triggered immediately")
    }

    suspend fun performDailySync(): Boolean {
        // Checked again here because login or the switch may change during the delay, and because
        // this method is public.
        if (!isLoggedIn() || !isDailySyncEnabled()) {
            return false
        }

        return withContext(Dispatchers.IO) {
            try {
                // 第一步：PUSH - 上传脏数据
                val deviceId = getDeviceId()
                val records = mutableListOf<SyncFavoriteRecord>()

                // Only records the store reports as dirty are gathered, web first, then news.
                val dirtyWebFavorites = favoriteManager.getDirtyWebFavorites(appContext)
                dirtyWebFavorites.forEach { entity ->
                    records.add(entity.toSyncRecord(deviceId))
                }

                val dirtyNewsFavorites = favoriteManager.getDirtyNewsFavorites(appContext)
                dirtyNewsFavorites.forEach { entity ->
                    records.add(entity.toSyncRecord(deviceId))
                }

                // With nothing to push, the method goes straight to the pull.
                if (records.isEmpty()) {
                    Log.d(TAG, "No dirty records to push")
                } else {
                    Log.d(TAG, "Daily sync PUSH: ${records.size} dirty records")

                    when (val result = networkRepository.pushDailyFavorites(DailySyncRequest(records))) {
                        is NetworkResult.Success -> {
                            // Marks by url and newsId only the entities queried above, and only
                            // after the server accepted them.
                            dirtyWebFavorites.forEach { favoriteManager.markWebFavoriteSynced(appContext, it.url) }
                            dirtyNewsFavorites.forEach { favoriteManager.markNewsFavoriteSynced(appContext, it.newsId) }
                            Log.d(TAG, "Daily sync PUSH success")
                        }
                        is NetworkResult.Error -> {
                            Log.e(TAG, "Daily sync PUSH failed: ${result.exception}")
                            // A failed push returns false without pulling.
                            return@withContext false
                        }
                        else -> return@withContext false
                    }
                }

                // 第二步：PULL - 拉取云端变更
                val lastSyncVersion = getLastSyncVersion()
                Log.d(TAG, "Daily sync PULL from version: $lastSyncVersion")

                // A pull failure is only logged here and does not change the true returned below.
                val pullResult = pullAndMerge(lastSyncVersion)
                if (pullResult >= 0) {
                    Log.d(TAG, "Daily sync PULL success, merged $pullResult records")
                } else {
                    Log.e(TAG, "Daily sync PULL failed")
                }

                true

            } catch (e: Exception) {
                Log.e(TAG, "Daily sync exception", e)
                false
            }
        }
    }

    // ==================== 版本号管理 ====================

    fun getLastSyncVersion(): Long {
        // Is 0 before any successful pull, so the first pull asks for changes since version 0.
        return kv.decodeLong("favorite_last_sync_version", 0L)
    }

    private fun updateLastSyncVersion(version: Long) {
        val currentVersion = getLastSyncVersion()
        // Keeps the version monotonic. For example, with 120 stored and 95 pulled, 120 stays.
        if (version > currentVersion) {
            kv.encode("favorite_last_sync_version", version)
            Log.d(TAG, "Updated lastSyncVersion: $currentVersion -> $version")
        }
    }

    // ==================== 同步事件 ====================

    sealed class SyncEvent {
        object LoggedIn : SyncEvent()
        data class Progress(val message: String) : SyncEvent()
        data class Success(val mergedCount: Int) : SyncEvent()
        data class Error(val message: String) : SyncEvent()
    }
}
