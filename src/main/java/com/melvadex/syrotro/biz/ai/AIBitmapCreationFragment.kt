package com.melvadex.syrotro.biz.ai

import app.analytics.DebugLogger
import common.ToastHelper
import app.bitmap.BitmapCreatorParam
import com.melvadex.syrotro.biz.ai.data.BitmapTaskState
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.network.NetworkResult
import comparison.ComparatorUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class AIBitmapCreationFragment {

    // 点踩结果收集器
    private class DislikeResultCollector(
        private val messageId: String,
        private val chatData: AiChatData,
        private val previousStatus: Int,
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<NetworkResult<*>> {
        override suspend fun emit(value: NetworkResult<*>) {
            // Only Success and Error react; Loading and any other state are ignored.
            when (value) {
                is NetworkResult.Success -> {
                    DebugLogger.debugWithTag(
                        TAG,
                        "handleDislikeClick: 点踩成功, messageId=$messageId"
                    )
                    ToastHelper.show("感谢反馈")
                }

                is NetworkResult.Error -> {
                    DebugLogger.errorWithTag(
                        TAG,
                        "handleDislikeClick: 点踩失败, messageId=$messageId, " +
                                "error=${value.exception.message}"
                    )
                    // Rolls the item back to the status this collector was built with, then
                    // resubmits the whole list so the row redraws in that state.
                    chatData.operateStatus = previousStatus
                    fragment.adapter.g0(fragment.messages)
                    ToastHelper.show("操作失败")
                }

                else -> {}
            }
        }
    }

    // 重新生成结果收集器（错误项触发）
    private class RegenerateResultCollector(
        private val fragment: AIBitmapCreationFragment,
        private val creatorParams: BitmapCreatorParam
    ) : FlowCollector<NetworkResult<ImageGenerateResult>> {
        override suspend fun emit(value: NetworkResult<ImageGenerateResult>) {
            // Each emission switches to the main thread because the branches touch the fragment's
            // context, adapter and list.
            withContext(Dispatchers.Main) {
                when (value) {
                    is NetworkResult.Success -> {
                        // A safe cast, so missing or differently typed data gives a null taskId
                        // and falls through to the "taskId is empty" branch instead of throwing.
                        val value1 = value.data as? ImageGenerateResult
                        val taskId = value1?.taskId
                        if (!taskId.isNullOrEmpty()) {
                            DebugLogger.debugWithTag(
                                TAG,
                                "handleErrorItemClick: 重新生成成功, taskId=$taskId"
                            )
                            //通知创建任务管理
                            val bitmapTaskManager = BitmapTaskManager.obtain(fragment.requireContext())
                            // Params and task state are registered under taskId before the
                            // placeholder item is added and polling starts, so all of them share
                            // the same id.
                            bitmapTaskManager.putParams(taskId, creatorParams)
                            // The task starts as PROGRESSING, with progress 0 when the result
                            // reports none.
                            bitmapTaskManager.putTask(
                                taskId,
                                creatorParams.sessionId,
                                BitmapTaskState(
                                    BitmapTaskState.TaskState.PROGRESSING,
                                    value1?.progress ?: 0
                                )
                            )
                            //添加占位生成进度项
                            fragment.addGeneratingItem(taskId)
                            //轮询创建任务状态
                            fragment.startPollingTask(taskId)
                            fragment.viewModel.saveAgentHistory("agent-gen-image")
                            ToastHelper.show("已重新发送生成请求")
                        } else {
                            DebugLogger.errorWithTag(
                                TAG,
                                "handleErrorItemClick: 重新生成成功但taskId为空"
                            )
                            ToastHelper.show("生成失败，请重试")
                        }
                    }

                    is NetworkResult.Error -> {
                        DebugLogger.errorWithTag(
                            TAG,
                            "handleErrorItemClick: 重新生成失败, error=${value.exception.message}"
                        )
                        ToastHelper.show("生成失败：${value.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                        DebugLogger.debugWithTag(TAG, "handleErrorItemClick: 重新生成中...")
                    }
                    else -> {
                        DebugLogger.warnWithTag(TAG, "handleErrorItemClick: 未知结果类型")
                    }
                }
            }
        }
    }

    // 重新生成异常处理器
    private class RegenerateExceptionHandler(
        private val e: Exception
    ) {
        fun handle() {
            DebugLogger.errorWithThrowable(
                TAG,
                "handleErrorItemClick: 重新生成异常, error=${e.message}",
                e
            )
            ToastHelper.show("生成失败：${e.message}")
        }
    }

    // 点赞结果收集器
    private class LikeResultCollector(
        private val messageId: String,
        private val likeState: Ref.IntRef,
        private val chatData: AiChatData,
        private val previousStatus: Int,
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<NetworkResult<*>> {
        override suspend fun emit(value: NetworkResult<*>) {
            when (value) {
                is NetworkResult.Success -> {
                    DebugLogger.debugWithTag(
                        TAG,
                        "handleLikeClick: 点赞成功, messageId=$messageId"
                    )
                    // likeState is a shared Ref, so the toast reads its value when the result
                    // arrives: 1 shows "liked" and any other value shows "unliked".
                    ToastHelper.show(
                        if (likeState.element == 1) "已点赞" else "已取消点赞"
                    )
                }

                is NetworkResult.Error -> {
                    DebugLogger.errorWithTag(
                        TAG,
                        "handleLikeClick: 点赞失败, messageId=$messageId, " +
                                "error=${value.exception.message}"
                    )
                    // 恢复之前的状态
                    chatData.operateStatus = previousStatus
                    fragment.adapter.g0(fragment.messages)
                    ToastHelper.show("操作失败")
                }

                else -> {}
            }
        }
    }

    // 历史消息 视频会话
    private class VideoConfigCollector(
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<NetworkResult<*>> {
        override suspend fun emit(value: NetworkResult<*>) {
            when (value) {
                is NetworkResult.Error -> {
                    ToastHelper.show(value.exception.message)
                }

                is NetworkResult.Success -> {
                    // When the data is null, lastTaskId becomes null and no history is loaded.
                    val result1 = value.data as VideoGenerateResult?
                    fragment.lastTaskId = result1?.sessionId
                    // Stores the session id as lastTaskId and loads the chat messages for that id
                    // only when it is non-null.
                    fragment.lastTaskId?.let { fragment.historyViewModel.getAllChatMessages(it) }
                }

                else -> {}
            }
        }
    }

    // 聊天消息收集器
    private class ChatMessagesCollector(
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<List<AiChatData>?> {

        /**
         * A null list leaves the current messages untouched, while an empty list clears them.
         */
        override suspend fun emit(value: List<AiChatData>?) {
            value?.let { messages ->
                fragment.messages.clear()
                for (message in messages) {
                    DebugLogger.debugWithTag(TAG, " message $message")
                }
                // Replaces the whole list instead of merging, so the adapter always gets the
                // converted set from the latest emission.
                fragment.messages.addAll(fragment.convertMsg(messages))
                fragment.adapter.g0(fragment.messages)
                // 加载完成后滚动到底部
                fragment.viewBinding.recyclerView.post { scrollToLatest(fragment) }
            }
        }

        companion object {
            // 滚动到最新消息
            private fun scrollToLatest(fragment: AIBitmapCreationFragment) {
                // Clamped so an empty list scrolls to position 0 instead of -1. For example, 5
                // messages give index 4 and 0 messages give 0.
                val maxIndex = (fragment.messages.size - 1).coerceAtLeast(0)
                fragment.viewBinding.recyclerView.scrollToPosition(maxIndex)
            }
        }


    }

    // 聊天消息观察器
    private class ChatMessagesObserver(
        private val fragment: AIBitmapCreationFragment
    ) {
        suspend fun observe() {
            // Suspends for as long as chatMessages keeps emitting, and each emission goes through
            // a new ChatMessagesCollector pass.
            fragment.historyViewModel.chatMessages.collect(ChatMessagesCollector(fragment))
        }
    }

    // 消息时间比较器
    private class MessageTimeComparator : Comparator<AiChatData> {
        /**
         * Orders messages by createdAt after each side goes through parseTime.
         */
        override fun compare(o1: AiChatData, o2: AiChatData): Int = ComparatorUtils.compare(
            parseTime(o1.createdAt),
            parseTime(o2.createdAt)
        )
    }
}
