/*
 * Handles each polling result for one generation task. Every result is processed on the main
 * thread. A success maps the server status to a BitmapTaskState, stores that state in
 * BitmapTaskManager under the task's session, and updates the fragment's generating item. A
 * completed, failed or cancelled task cancels the fragment's polling job for this task, removes it
 * from pollingJobs and switches the item to its result. After such a terminal state or a
 * NetworkResult.Error, the shared stopFlag is set to true; nothing here sets it back to false.
 */
package com.melvadex.syrotro.biz.ai

import app.analytics.DebugLogger
import com.melvadex.syrotro.biz.ai.data.BitmapTaskState
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 轮询任务的 Flow 收集器
 * @param taskId 任务ID
 */
class PollingCollector(
    private val taskId: String,
    private val stopFlag: Ref.BooleanRef,
    private val fragment: AIBitmapCreationFragment
) : FlowCollector<NetworkResult<VideoGenerateResult>> {
    /**
     * The whole decision runs inside withContext(Main), which returns whether polling should stop;
     * the flag is written after leaving that block.
     */
    override suspend fun emit(value: NetworkResult<VideoGenerateResult>) {
        // 在主线程处理轮询结果，返回是否需要停止轮询
        val stopPolling = withContext(Dispatchers.Main) {
            var shouldStop = false
            when (value) {
                is NetworkResult.Success -> {
                    val result = value.data
                    DebugLogger.debugWithTag(TAG, "startPollingTask: 轮询结果已收到, taskId=$taskId success")
                    DebugLogger.debugWithTag(TAG,"Polling task $taskId result: $result")
                    val manager = BitmapTaskManager.obtain(fragment.requireContext())

                    // Status is checked before errorCode, so "failed" with an error code gives
                    // ERROR with progress 0. An unlisted status with an error code keeps the
                    // reported progress: status "running", errorCode set, progress 40 gives ERROR
                    // at 40. A null result falls to else and gives PROGRESSING at 0.
                    val state: BitmapTaskState = when {
                        result?.status == "completed" -> {
                            DebugLogger.debugWithTag(TAG, "startPollingTask: 任务已完成, taskId=$taskId")
                            // Completion forces progress to 100, whatever progress the server
                            // reported.
                            BitmapTaskState(BitmapTaskState.TaskState.COMPLETE, 100)
                        }
                        result?.status == "failed" -> BitmapTaskState(BitmapTaskState.TaskState.ERROR, 0)
                        result?.status == "cancelled" -> BitmapTaskState(BitmapTaskState.TaskState.CANCELED, 0)
                        result?.errorCode != null -> {
                            DebugLogger.errorWithTag(TAG, "startPollingTask: 任务失败, taskId=$taskId, errorCode=${result.errorCode}, errorMessage=${result.errorMessage}")
                            BitmapTaskState(BitmapTaskState.TaskState.ERROR, result.progress ?: 0)
                        }
                        else -> {
                            DebugLogger.debugWithTag(TAG, "startPollingTask: 任务进行中, taskId=$taskId, status=${result?.status}, progress=${result?.progress}")
                            BitmapTaskState(BitmapTaskState.TaskState.PROGRESSING, result?.progress ?: 0)
                        }
                    }

                    // Stored params supply the session id and image count; when none are stored,
                    // the session id is empty and the image count defaults to 1.
                    val params = manager.getParams(taskId)
                    manager.putTask(taskId, params?.sesssionId ?: "", state)
                    DebugLogger.debugWithTag(TAG, "startPollingTask: 任务状态已更新, taskId=$taskId, state=${state.state}, progress=${state.progress}")
                    //更新UI
                    withContext(Dispatchers.Main) {
                        // Already on Main, so this nested withContext does not switch threads.
                        fragment.updateGeneratingItemProgress(taskId,state.progress,state.state,params?.imageCount ?: 1)
                    }
                    
                            // 如果任务已完成/错误/取消，停止轮询
                            if (state.state == BitmapTaskState.TaskState.COMPLETE ||
                                    state.state == BitmapTaskState.TaskState.ERROR ||
                                    state.state == BitmapTaskState.TaskState.CANCELED) {
                        // COMPLETE, ERROR and CANCELED are the terminal states; PROGRESSING keeps
                        // polling.
                        DebugLogger.debugWithTag(TAG, "startPollingTask: 任务结束，停止轮询, taskId=$taskId, state=${state.state}")
                        //任务结束，停止轮询
                        fragment.pollingJobs[taskId]?.cancel()
                                // The job is cancelled first, then dropped from the map, so
                                // finished tasks are no longer tracked.
                                fragment.pollingJobs.remove(taskId)
                        //更新为结果
                        fragment.updateGeneratingItemToResult(taskId, result)
                        // Reported as the result of the Main block and turned into the stop flag
                        // below.
                        shouldStop = true
                    }
                }
                is NetworkResult.Error -> {
                    DebugLogger.debugWithTag(TAG, "startPollingTask: 轮询结果已收到, taskId=$taskId success")
                    DebugLogger.errorWithTag(TAG,"Polling task $taskId error: ${value.exception.message}")
                    // An Error stops polling but, unlike a terminal success, leaves the manager,
                    // the UI and pollingJobs unchanged.
                    shouldStop = true
                }
                else -> {
                    // 其他结果不停止轮询
                }
            }
            // The last expression of the lambda is the value returned by withContext.
            shouldStop
        }

        // Only ever set to true here.
        if (stopPolling) {
            DebugLogger.debugWithTag(TAG, "startPollingTask: 设置停止标志, taskId=$taskId")
            stopFlag.element = true
        }
    }

    companion object {
        private const val TAG = "AIBitmapCreation"
    }
}
