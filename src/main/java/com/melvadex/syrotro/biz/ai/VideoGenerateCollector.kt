/*
 * Follows one video generation request through its network results, updating the pending task
 * entry stored under taskKey and notifying the activity. A success with a real task id moves the
 * entry under that id and starts polling. Missing data, a missing id or an error is reported
 * through onQuestionFailed.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class VideoGenerateCollector(
    private val activity: AIVideoCreationActivity,
    private val taskKey: String,
    private val scope: CoroutineScope
) : FlowCollector<NetworkResult<VideoGenerateResult>> {

    override suspend fun emit(result: NetworkResult<VideoGenerateResult>) {
        handleResult(result)
    }

    private suspend fun handleResult(result: NetworkResult<VideoGenerateResult>) {
        // This is null when nothing is stored under taskKey. The ?. writes below then do nothing,
        // but the !! throws once a task id arrives.
        val data = activity.pendingTaskData[taskKey]
        when (result) {
            is NetworkResult.Loading -> {
                data?.videoStatus = "processing"
                activity.notifyTaskChanged(data)
            }

            is NetworkResult.Success -> {
                result.data?.let {
                    data?.taskId = it.taskId
                    data?.messageId = it.messageId
                    data?.videoStatus = it.status ?: "processing"
                    data?.progress = it.progress ?: 0
                    activity.notifyTaskChanged(data)

                    val realTaskId = it.taskId
                    if (realTaskId != null) {
                        // Removing before inserting leaves the entry reachable only under the
                        // server's task id from here on.
                        activity.pendingTaskData.remove(taskKey)
                        activity.pendingTaskData[realTaskId] = data!!
                        activity.startPollingTaskStatus(realTaskId)
                    } else {
                        activity.onQuestionFailed(taskKey, "视频生成失败：返回数据为空")
                    }
                } ?: activity.onQuestionFailed(taskKey, "视频生成失败：返回数据为空")

                // 保存智能体使用记录
                activity.aiViewModel.saveAgentHistory(activity.agentConfigData?.agentId.toString())
            }

            is NetworkResult.Error -> {
                activity.onQuestionFailed(taskKey, result.exception.message ?: "视频生成失败")
            }
        }

    }
}
