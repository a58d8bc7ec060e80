package com.melvadex.syrotro.network.sse

import android.annotation.SuppressLint
import android.content.Context

import com.melvadex.syrotro.network.HeaderInterceptor
import com.melvadex.syrotro.network.NetworkConfig
import com.melvadex.syrotro.network.NetworkInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.sse.RealEventSource
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.sse.EventSourceListener

/**
 * SSE 管理器
 *
 * 负责：
 * 1. 管理 OkHttpClient 配置（支持 SSE 长连接）
 * 2. 创建 EventSource 请求
 * 3. 管理多个 SSE 连接
 * 4. 提供启动/停止 SSE 的接口
 */
class SseManager private constructor(context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: SseManager? = null

        fun getInstance(context: Context): SseManager {
            // The second check inside the lock stops two racing threads from both creating an
            // instance.
            return INSTANCE ?: synchronized(this) {
                // Only the application context is kept, so a passed Activity is never held by the
                // static field.
                INSTANCE ?: SseManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /** OkHttpClient 实例，SSE 长连接适配 */
    private val okHttpClient: OkHttpClient = createSseOkHttpClient(context)

    /** 管理多个 SSE 请求 */
    private val sourceMap = mutableMapOf<String, RealEventSource>()

    /**
     * 创建 SSE 专用 OkHttpClient
     *
     * - 连接超时与读写超时用于普通 HTTP 请求
     * - SSE 长连接允许无限读取
     */
    private fun createSseOkHttpClient(context: Context): OkHttpClient {
        // Read timeout 0 keeps a stream open while idle between events; connect and write still
        // fail after 10 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS) // 连接超时
            .readTimeout(0, TimeUnit.SECONDS)     // 0：不限制
            .writeTimeout(10, TimeUnit.SECONDS)   // 写超时
            .retryOnConnectionFailure(true)
            .addInterceptor(HeaderInterceptor(context))
            .addInterceptor(NetworkInterceptor(context))
            .addInterceptor(HttpLoggingInterceptor().apply {
                // BASIC logs only request and response lines, so the streamed body is not read by
                // the logger.
                level = HttpLoggingInterceptor.Level.BASIC
            })
            .build()
    }

    /**
     * 通用创建 SSE + POST 请求
     *
     * @param path SSE 接口路径
     * @param body RequestBody 请求体
     * @return Request 对象
     */
    fun createRequest(path: String, body: RequestBody): Request {
        // 拼接最终请求 URL
        val fullUrl = when {
            // 1. 如果是完整 URL → 直接使用
            path.startsWith("http://") || path.startsWith("https://") -> path

            // 2. 正常情况 → 使用 baseUrl + path
            else -> {
                // Plain concatenation, so the slash between base and path must come from one of
                // them.
                NetworkConfig.BASE_URL + path
            }
        }
        return Request.Builder()
            .url(fullUrl)
            .post(body)
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "text/event-stream")
            .addHeader("Cache-Control", "no-cache")
            .build()
    }

    /**
     * 启动 SSE 连接
     * @param path SSE 接口路径
     * @param body 请求体
     * @param listener SSE 事件监听
     */
    @Synchronized
    fun startListening(path: String, body: RequestBody, listener: EventSourceListener): RealEventSource {
        // One connection per path: a repeated path cancels the previous stream instead of leaving
        // it running unreferenced.
        stopListening(path) // 避免重复连接
        val request = createRequest(path, body)
        val eventSource = RealEventSource(request, listener)
        eventSource.connect(okHttpClient)
        sourceMap[path] = eventSource
        return eventSource
    }

    /**
     * 停止 SSE 连接
     */
    @Synchronized
    fun stopListening(path: String) {
        // An unknown path is a no-op; the entry is removed before it is cancelled.
        sourceMap.remove(path)?.cancel()
    }

    /**
     * 停止指定的 SSE 连接；该路径已换成新连接时只取消这一条
     */
    @Synchronized
    fun stopListening(path: String, eventSource: RealEventSource) {
        sourceMap.remove(path, eventSource)
        eventSource.cancel()
    }

    /**
     * 停止所有 SSE 连接
     */
    @Synchronized
    fun stopAll() {
        sourceMap.values.forEach { it.cancel() }
        // Entries are cancelled first, then cleared in one step.
        sourceMap.clear()
    }
}
