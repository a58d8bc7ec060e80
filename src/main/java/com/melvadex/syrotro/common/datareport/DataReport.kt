/*
 * Buffers analytics events in memory and sends them in batches through a network repository,
 * either when ten events have built up or five seconds after a timer starts. A single shared
 * instance must have init called first, which sets up the network manager and an IO coroutine
 * scope. Each reportEvent call launches a coroutine that appends the event under a mutex, then
 * either drains the cache to send it at once or starts the timer. Sending happens outside the
 * lock. A failed send puts the batch back at the front of the cache and starts the timer again, so
 * those events go out with the next flush.
 */
package com.melvadex.syrotro.common.datareport

import android.content.Context
import app.analytics.DebugLogger
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 数据上报统一入口类
 * 提供事件上报功能，自动缓存事件直到达到10条或超过5秒才上报
 */
class DataReport private constructor() {

    companion object {
        @Volatile
        private var instance: DataReport? = null

        fun getInstance(): DataReport {
            // The volatile read lets later calls skip the lock, and the second check inside
            // synchronized stops two threads from both creating an instance.
            return instance ?: synchronized(this) {
                instance ?: DataReport().also { instance = it }
            }
        }

        /**
         * 上报事件
         * 事件会被缓存，直到达到10条或超过5秒才上报
         */
        fun reportEvent(event: ReportEvent) {
            getInstance().reportEvent(event)
        }
    }

    // 应用上下文
    private var appContext: Context? = null

    // 懒加载dataReport接口
    private val dataReport: NetworkRepository by lazy {
        // This throws if read before init sets networkManager, including through getRepository.
        networkManager.repository
    }

    // 上报事件缓存列表
    private val cache = mutableListOf<ReportEvent>()

    // 缓存的协程作用域
    private lateinit var scope: CoroutineScope

    // Mutex用于同步访问共享状态
    private val mutex = Mutex()

    // 定时上报任务的Job
    private var flushJob: Job? = null

    @Volatile
    private var initialized = false

    private lateinit var networkManager: NetworkManager

    /**
     * 初始化方法
     * @param context 应用上下文
     */
    fun init(context: Context) {
        // Repeated calls keep the first context, network manager and scope.
        if (initialized) {
            DebugLogger.debugWithTag("DataReport", "DataReport already initialized")
            return
        }
        appContext = context.applicationContext
        networkManager = NetworkManager.getInstance(context)

        // With SupervisorJob, one child coroutine that fails does not cancel the other launches in
        // this scope.
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        initialized = true
        DebugLogger.debugWithTag("DataReport", "DataReport initialized")
    }

    /**
     * 上报事件
     * 事件会被存储到缓存中，直到达到10条或超过5秒才上报
     * @param event 要上报的事件数据
     */
    fun reportEvent(event: ReportEvent) {
        // Events reported before init are dropped.
        if (!initialized) {
            DebugLogger.errorWithTag("DataReport", "DataReport not initialized, please call init() first")
            return
        }

        // Caching runs off the caller's thread on IO workers, so the cache order of concurrent
        // calls follows who gets the mutex first, not the call order.
        scope.launch {
            var eventsToReport: List<ReportEvent>? = null

            mutex.withLock {
                cache.add(event)
                DebugLogger.debugWithTag("DataReport", "Event cached: ${event.eventName}, cache size: ${cache.size}")

                // For example, the ninth event starts or keeps the timer, and the tenth drains all
                // ten events and cancels the timer.
                if (cache.size >= 10) {
                    // 达到10条，立即上报
                    eventsToReport = drainCache(stopTimer = true)
                } else {
                    // 启动定时器
                    startFlushTimer()
                }
            }

            // The network call happens after the lock is released, so a slow send does not block
            // new events from being cached.
            eventsToReport?.let { events ->
                if (events.isNotEmpty()) {
                    doReport(events)
                }
            }
        }
    }

    /**
     * 立刻上报事件，并上报缓存的事件
     * 同步将当前事件加入缓存一起上报，取消定时器
     */
    private suspend fun reportEventImmediately(event: ReportEvent) {
        val eventsToReport = mutex.withLock {
            // The new event goes after the cached ones, so the batch stays oldest first.
            val reportList = mutableListOf<ReportEvent>().apply {
                addAll(cache)
                add(event)
            }
            cache.clear()
            flushJob?.cancel()
            flushJob = null
            reportList.toList()
        }

        if (eventsToReport.isNotEmpty()) {
            DebugLogger.debugWithTag("DataReport", "Report immediately with ${eventsToReport.size} events (including cached)")
            doReport(eventsToReport)
        }
    }

    /**
     * 上报缓存的数据
     */
    private suspend fun flushEvents() {
        val eventsToReport = mutex.withLock {
            drainCache(stopTimer = true)
        }

        if (!eventsToReport.isNullOrEmpty()) {
            doReport(eventsToReport)
        }
    }

    /**
     * 执行上报
     */
    suspend fun doReport(eventsToReport: List<ReportEvent>) {
        try {
            // The first send is the first read of the lazy repository, which needs networkManager
            // to be set by init.
            val result = dataReport.dataReport(eventsToReport)
            when (result) {
                is NetworkResult.Success -> {
                    DebugLogger.debugWithTag("DataReport", "Report success, ${eventsToReport.size} events")
                }
                is NetworkResult.Error -> {
                    // 上报失败，将事件重新加入缓存
                    DebugLogger.errorWithTag("DataReport", "Report error: ${result.exception.message}")
                    mutex.withLock {
                        // Inserting at index 0 puts the failed batch ahead of events cached since,
                        // so the oldest events are still sent first.
                        cache.addAll(0, eventsToReport)
                        DebugLogger.debugWithTag("DataReport", "Events re-cached, cache size: ${cache.size}")
                        startFlushTimer()
                    }
                }
                is NetworkResult.Loading -> {}
            }
        } catch (e: CancellationException) {
            DebugLogger.debugWithTag("DataReport", "Report cancelled")
            // Rethrowing lets cancellation reach the enclosing coroutine instead of being treated
            // as a failed send.
            throw e
        } catch (e: Exception) {
            DebugLogger.errorWithTag("DataReport", "Report exception: ${e.message}")
            mutex.withLock {
                cache.addAll(0, eventsToReport)
                startFlushTimer()
            }
        }
    }

    /**
     * 启动定时器，在一定时间后执行doReport
     */
    private fun startFlushTimer() {
        // 如果已经有定时器在运行，就不再启动
        if (flushJob?.isActive == true) return

        // While a timer is active, new events join its batch, so the five seconds count from when
        // the timer started, not from the latest event.
        flushJob = scope.launch {
            // 定时5秒
            delay(5000L)

            val eventsToReport = mutex.withLock {
                // The timer passes false because it is the running flushJob itself; it only clears
                // the reference so that a later event can start a new timer.
                drainCache(stopTimer = false)
            }

            if (!eventsToReport.isNullOrEmpty()) {
                DebugLogger.debugWithTag("DataReport", "Flush timer triggered, report size: ${eventsToReport.size}")
                scope.launch {
                    doReport(eventsToReport)
                }
            }
        }
    }

    /**
     * 清空缓存并清空定时器。必须在mutex内才能调用。
     */
    private fun drainCache(stopTimer: Boolean): List<ReportEvent>? {
        // An empty cache returns null; with stopTimer true, any running timer is left untouched.
        if (cache.isEmpty()) {
            if (!stopTimer) flushJob = null
            return null
        }

        val eventsToReport = cache.toList()
        cache.clear()
        if (stopTimer) {
            flushJob?.cancel()
        }
        // After a non-empty drain, flushJob is always null, so the next startFlushTimer call
        // launches a fresh timer.
        flushJob = null
        return eventsToReport
    }

    /**
     * 获取数据上报接口实例
     */
    fun getRepository(): NetworkRepository {
        return dataReport
    }
}
