/*
 * Handles the outcome of an image generation request on the main thread. A success with a
 * non-empty taskId stores the request parameters and a PROGRESSING state in BitmapTaskManager,
 * adds a generating item to the fragment, starts polling and saves agent history. A success
 * without a taskId only logs an error. Success and error both dismiss the input dialog, while
 * loading leaves it open.
 */
package com.melvadex.syrotro.biz.ai

import app.bitmap.BitmapCreatorParam
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.DebugLogger

internal class ResultForwarder(
    private val fragment: AIBitmapCreationFragment,
    private val creatorParams: BitmapCreatorParam,
    private val dialog: com.melvadex.syrotro.biz.ai.component.AIBitmapInputDialog,
) : FlowCollector<com.melvadex.syrotro.network.NetworkResult<com.melvadex.syrotro.data.ai.ImageGenerateResult>> {
    override suspend fun emit(value: com.melvadex.syrotro.network.NetworkResult<com.melvadex.syrotro.data.ai.ImageGenerateResult>) {
        forwardResult(value)
    }

    private suspend fun forwardResult(
        result: com.melvadex.syrotro.network.NetworkResult<com.melvadex.syrotro.data.ai.ImageGenerateResult>
    ) {
        // Every branch touches the fragment or the dialog, so all handling switches to
        // Dispatchers.Main; emit suspends until this block finishes.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            if (result is com.melvadex.syrotro.network.NetworkResult.Success) {
                val generateResult = result.data
                val taskId = generateResult?.taskId
                // Rejects both a missing payload and an empty id, because generateResult?.taskId
                // is null whenever data is null.
                if (!taskId.isNullOrEmpty()) {
                    DebugLogger.debugWithTag(
                        "AIBitmapCreation",
                        "Image generate success, taskId: $taskId, progress=${generateResult?.progress}"
                    )
                    val taskManager = BitmapTaskManager.obtain(fragment.requireContext())
                    // The request parameters and the task state below are both stored under the
                    // same taskId, before any polling begins.
                    taskManager.putParams(taskId, creatorParams)
                    DebugLogger.debugWithTag(
                        "AIBitmapCreation",
                        "Image generate: 已保存任务参数, taskId=$taskId"
                    )
                    // A missing progress value falls back to 0; for example, a null progress
                    // yields PROGRESSING at 0.
                    val taskState = com.melvadex.syrotro.biz.ai.data.BitmapTaskState(
                        com.melvadex.syrotro.biz.ai.data.BitmapTaskState.TaskState.PROGRESSING,
                        generateResult?.progress ?: 0
                    )
                    taskManager.putTask(taskId, creatorParams.sesssionId, taskState)
                    DebugLogger.debugWithTag(
                        "AIBitmapCreation",
                        "Image generate: 已更新任务状态为进行中, taskId=$taskId, progress=${taskState.progress}"
                    )
                    fragment.addGeneratingItem(taskId)
                    DebugLogger.debugWithTag(
                        "AIBitmapCreation",
                        "Image generate: 开始轮询任务状态, taskId=$taskId"
                    )
                    // Polling starts only after the generating item for this taskId has been added
                    // to the fragment.
                    fragment.startPollingTask(taskId)
                    fragment.viewModel.saveAgentHistory("agent-gen-image")
                } else {
                    DebugLogger.errorWithTag(
                        "AIBitmapCreation",
                        "Image generate success but taskId is null"
                    )
                }
                // The dialog is dismissed whether or not a taskId came back; the isAdded check
                // skips dialogs that are no longer attached.
                if (dialog.isAdded) {
                    dialog.dismiss()
                }
            } else if (result is com.melvadex.syrotro.network.NetworkResult.Error) {
                DebugLogger.errorWithTag(
                    "AIBitmapCreation",
                    "Image generate error: ${result.exception.message}"
                )
                if (dialog.isAdded) {
                    dialog.dismiss()
                }
            } else if (result is com.melvadex.syrotro.network.NetworkResult.Loading) {
                // Loading only logs, so the dialog stays open until a Success or Error arrives.
                DebugLogger.debugWithTag(
                    "AIBitmapCreation",
                    "Image generate loading..."
                )
            } else {
                DebugLogger.warnWithTag(
                    "AIBitmapCreation",
                    "Unknown result type: $result"
                )
            }
        }
    }
}
