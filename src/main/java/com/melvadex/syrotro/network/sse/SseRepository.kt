package com.melvadex.syrotro.network.sse

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.melvadex.syrotro.network.NetworkConfig
import com.melvadex.syrotro.network.NetworkException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * SSE 仓库层
 * 对 SSE 流式接口进行安全封装，转换为 Flow 流
 */
class SseRepository private constructor(private val context: Context) {

    companion object {
        private const val TAG = "SseRepository"
        
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: SseRepository? = null
        
        fun getInstance(context: Context): SseRepository {
            return INSTANCE ?: synchronized(this) {
                // The instance is checked again under the lock so two threads cannot each build
                // one. Only the application context is kept.
                INSTANCE ?: SseRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    private val sseManager: SseManager = SseManager.getInstance(context)

    /**
     * 安全 SSE 调用
     * 通用方法，将 SSE 调用转换为 AINetworkResult 包装的 Flow 流
     *
     * @param path API 路径
     * @param body 请求体
     * @return 包装后的事件 Flow 流
     */
    fun safeSsecall(path: String, body: RequestBody): Flow<AINetworkResult<AISSEEventData>> = callbackFlow<AINetworkResult<AISSEEventData>> {
        val listener = object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                Log.d(TAG, "SSE 连接已打开")
                // trySend never suspends inside an OkHttp callback. If the buffer is full, the
                // value is dropped and the result is ignored.
                trySend(AINetworkResult.Open(url = path))
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                // Only the first 100 characters of the payload are logged.
                Log.d(TAG, "收到 SSE 事件: type=$type, data=${data.take(100)}")
                // A missing event type becomes an empty string so the type field is never null.
                val sseData = AISSEEventData(type = type ?: "", content = data)
                trySend(AINetworkResult.Event(data = sseData))
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                Log.e(TAG, "SSE 连接失败", t)
                // Timeouts map to TimeoutError, and connect or DNS failures map to NetworkError. A
                // null throwable is wrapped in UnknownError so an error value is always sent.
                val error = when (t) {
                    is NetworkException -> t
                    is SocketTimeoutException -> NetworkException.TimeoutError
                    is ConnectException -> NetworkException.NetworkError
                    is UnknownHostException -> NetworkException.NetworkError
                    else -> NetworkException.UnknownError(t ?: Exception("Unknown error"))
                }
                trySend(AINetworkResult.Failure(error))
                // The stream is over, so the flow completes.
                channel.close()
            }

            override fun onClosed(eventSource: EventSource) {
                Log.d(TAG, "SSE 连接已关闭")
                trySend(AINetworkResult.Close(url = path))
                channel.close()
            }
        }

        // The listener's callbacks push into this flow's channel. Calls made before the collector
        // reads are held in the channel buffer.
        val eventSource = sseManager.startListening(path, body, listener)

        // awaitClose keeps the callback flow open until the stream ends or the collector cancels.
        // It then stops this flow's own stream, never a newer one on the same path.
        awaitClose {
            sseManager.stopListening(path, eventSource)
        }
    }.catch { e ->
        Log.e(TAG, "SSE Flow 错误", e)
        val error = when (e) {
            is NetworkException -> e
            is SocketTimeoutException -> NetworkException.TimeoutError
            is ConnectException -> NetworkException.NetworkError
            is UnknownHostException -> NetworkException.NetworkError
            else -> NetworkException.UnknownError(e)
        }
        // This only catches exceptions thrown upstream, such as from startListening, and ends the
        // flow. Stream failures arrive as Failure from onFailure instead.
        emit(AINetworkResult.Error(error))
    }.flowOn(Dispatchers.IO)

    /**
     * 创建 AI 聊天 SSE 请求
     *
     * @param sessionId 可选的会话ID
     * @param message 用户消息
     * @param stream 是否流式响应
     * @param webSearch 是否联网搜索
     * @return 包装后的事件 Flow 流
     */
    fun chatSend(
        sessionId: String? = null,
        message: String,
        stream: Boolean = true,
        webSearch: Boolean = false
    ): Flow<AINetworkResult<AISSEEventData>> {
        val url = "${NetworkConfig.BASE_URL}/agent/ai/chat/send"
        val params = hashMapOf<String, Any>(
            "message" to message,
            "stream" to stream
        )
        // The map holds non-null values only, so sessionId is added just when present.
        sessionId?.let { params["sessionId"] = it }
        params["webSearch"] = webSearch

        val json = Gson().toJson(params)
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        
        return safeSsecall(url, body)
    }

    /**
     * 创建 AI 搜索 SSE 请求
     *
     * @param sessionId 可选的会话ID
     * @param message 搜索内容
     * @param stream 是否流式响应
     * @return 事件流
     */
    fun searchSend(
        sessionId: String? = null,
        message: String,
        stream: Boolean = true
    ): Flow<AINetworkResult<AISSEEventData>> {
        val url = "${NetworkConfig.BASE_URL}/agent/ai/search/send"
        val params = hashMapOf<String, Any>(
            "searchContent" to message,
            "stream" to stream
        )
        sessionId?.let { params["sessionId"] = it }

        val json = Gson().toJson(params)
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())

        return safeSsecall(url, body)
    }

    /**
     * 停止所有 SSE 连接
     */
    fun stopAll() {
        sseManager.stopAll()
    }

    /**
     * 停止聊天 SSE 连接
     */
    fun stopChat(path: String = "${NetworkConfig.BASE_URL}/agent/ai/chat/send") {
        sseManager.stopListening(path)
    }
}
