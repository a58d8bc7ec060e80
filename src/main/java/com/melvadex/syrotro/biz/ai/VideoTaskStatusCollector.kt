/*
 * Receives each polled result for one video generation task and mirrors it into the activity's
 * pending task record under taskId. Running states advance progressRef by a random step. Completed
 * results copy the final fields, and failed results set the failure status and error message. Each
 * handled status is pushed back through notifyTaskChanged, and completed and failed results also
 * call cancelTask. Loading and Error results leave the record and the counter untouched.
 */
package com.melvadex.syrotro.biz.ai

import android.util.Log

import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.network.NetworkResult

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class VideoTaskStatusCollector(
    private val activity: AIVideoCreationActivity,
    private val taskId: String,
    private val progressRef: Ref.IntRef
) : FlowCollector<NetworkResult<VideoGenerateResult>> {

    override suspend fun emit(value: NetworkResult<VideoGenerateResult>) {
        handleResult(value)
    }

    suspend fun handleResult(result: NetworkResult<VideoGenerateResult>) {
        // The record may be absent. Every update below is null-safe, and notifyTaskChanged is
        // still called, with null.
        val taskData = activity.pendingTaskData[taskId]

        when (result) {
            is NetworkResult.Loading -> {}
            is NetworkResult.Success -> {
                val taskStatus = result.data as VideoGenerateResult?
                if (taskStatus == null) return

                // A status other than the five listed falls through with no update and no
                // notification.
                when (taskStatus.status) {
                    "running",
                    "pending",
                    "processing" -> {
                        // Example: from 90, a step of 12 gives 102, which is clamped to 99.
                        // Progress therefore stays below 100 until the completed branch runs.
                        progressRef.element += (5..15).random()
                        progressRef.element = progressRef.element.coerceAtMost(99)

                        taskData?.apply {
                            videoStatus = taskStatus.status
                            progress = progressRef.element
                            taskStatus.messageId?.let { messageId = it }
                        }
                        Log.d("VideoProgress", "taskId=$taskId, progress=${taskData?.progress}")
                        activity.notifyTaskChanged(taskData)
                    }

                    "completed" -> {
                        taskData?.apply {
                            videoStatus = taskStatus.status
                            // The server's progress is used here, and 100 is used when it is
                            // missing.
                            progress = taskStatus.progress ?: 100
                            videoUrl = taskStatus.resultData?.videoUrl
                            coverUrl = taskStatus.coverUrl
                            errorMessage = taskStatus.errorMessage
                            taskStatus.messageId?.let { messageId = it }
                        }
                        Log.e("completed", "taskId=$taskId, url=${taskStatus.videoUrl}")
                        // notifyTaskChanged runs before cancelTask, so the final state is
                        // published before tracking stops.
                        activity.notifyTaskChanged(taskData)
                        taskData?.videoStatus = "completed"
                        activity.cancelTask(taskId)
                    }

                    "failed" -> {
                        taskData?.videoStatus = "failed"
                        taskData?.errorMessage =
                            taskStatus.errorMessage ?: "视频生成失败"
                        activity.notifyTaskChanged(taskData)
                        activity.cancelTask(taskId)
                    }
                }
            }
            is NetworkResult.Error -> {}
        }
    }
}
