/*
 * Consumes the server-sent event stream of a chat send. Each Event is logged and then handed to
 * runOnMainThread, which decodes its content and binds it into the last row of the chat adapter.
 * Close, Failure, Error and Loading are only logged, and Open is ignored. None of these other
 * states change the adapter.
 */
package com.melvadex.syrotro.biz.ai

import com.google.gson.Gson
import com.galtelix.eventbus.ext.runOnMainThread
import com.syrotro.utils.ChatMessageBinder
import com.melvadex.syrotro.data.AiQuestionData
import com.melvadex.syrotro.network.sse.AINetworkResult
import com.melvadex.syrotro.network.sse.AISSEEventData
import app.analytics.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

class SseEventCollector(private val fragment: AiHomeFragment) : FlowCollector<AINetworkResult<AISSEEventData>> {
    private suspend fun handleSseResult(result: AINetworkResult<AISSEEventData>) {
        when (result) {
            is AINetworkResult.Event -> {
                DebugLogger.errorWithTag("SseRepository", "收到 SSE 事件: ${result.data}")
                // The Gson decode and the adapter binding both run inside this block, not on the
                // collecting coroutine.
                runOnMainThread {
                    appendSseEvent(result, fragment)
                }
            }

            is AINetworkResult.Close -> {
                // A closed stream leaves the last row as the last event left it.
                DebugLogger.errorWithTag("DebugFragment", "SSE 连接已关闭: ${result.url}")
            }

            is AINetworkResult.Failure -> {
                DebugLogger.errorWithThrowable(
                    "DebugFragment",
                    "SSE 连接失败: ${result.exception.message}",
                    result.exception
                )
            }

            is AINetworkResult.Open -> {}

            is AINetworkResult.Error -> {
                DebugLogger.errorWithThrowable(
                    "DebugFragment",
                    "SSE 错误: ${result.exception.message}",
                    result.exception
                )
            }

            is AINetworkResult.Loading -> {
                DebugLogger.errorWithTag("DebugFragment", "SSE 加载中...")
            }
        }
    }

    override suspend fun emit(value: AINetworkResult<AISSEEventData>) {
        handleSseResult(value)
    }

    /**
     * Kept in the companion object, so the fragment is passed in explicitly instead of read from
     * the instance.
     */
    companion object {
        private fun appendSseEvent(result: AINetworkResult.Event<AISSEEventData>, fragment: AiHomeFragment) {
            val content = result.data.content
            // Gson returns null for empty content, and such an event is dropped without touching
            // the adapter.
            val data = Gson().fromJson(content, AiQuestionData::class.java) ?: return
            // Always targets whichever row is currently last, so every event of a stream updates
            // that same final row.
            ChatMessageBinder.bindEvent(
                chatAdapter = fragment.chatAdapter,
                position = fragment.chatAdapter.itemCount - 1,
                aiQuestionData = data!!,
                isInternet = fragment.mBinding.tvNetworkSearch.isSelected
            )
        }
    }


}
