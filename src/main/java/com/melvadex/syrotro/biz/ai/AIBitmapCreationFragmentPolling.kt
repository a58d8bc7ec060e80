/*
 * Polls the server for the status of one agent image task until it reports "succeeded" or
 * "failed", or until the calling coroutine is cancelled. Each round waits three seconds, then
 * collects the flow from `viewModel.getAgentTask`. On success it hides the loading indicator,
 * normalizes each result's URLs, appends them to the shared `generatedImageList` and refreshes the
 * fragment's adapter. Errors and other statuses are logged and polling continues.
 */
package com.melvadex.syrotro.biz.ai

import app.analytics.DebugLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * 轮询 Agent 任务
 */
internal suspend fun AIBitmapCreationFragment.pollAgentTask(taskId: String) {
    // pollCount is used only in log messages; shouldStop ends the loop and is set from inside the
    // collect lambda.
    var pollCount = 0
    var shouldStop = false
    while (!shouldStop) {
        try {
            // The delay comes before the request, so the first query goes out three seconds after
            // the call; the third goes out after nine seconds of waiting plus the time of the
            // earlier requests.
            delay(3000L)
            pollCount++
            DebugLogger.debugWithTag(
                "AIBitmapCreation",
                "startPollingTask: 第${pollCount}次轮询, taskId=$taskId"
            )
            // collect suspends until this flow completes, so a shouldStop set inside is seen only
            // after the whole flow has been consumed.
            viewModel.getAgentTask(taskId).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        DebugLogger.debugWithTag("AIBitmapCreation", "startPollingTask: 轮询中...")
                    }
                    is Resource.Success -> {
                        val result = resource.data
                        // A null status or any value other than "succeeded" or "failed" matches
                        // neither branch, so the loop polls again.
                        val status = result?.data?.result?.status
                        val resultList = result?.data?.result?.result
                        DebugLogger.debugWithTag(
                            "AIBitmapCreation",
                            "startPollingTask: 轮询成功, status=$status, resultList.size=${resultList?.size ?: 0}"
                        )
                        if (status == "succeeded") {
                            DebugLogger.debugWithTag(
                                "AIBitmapCreation",
                                "startPollingTask: 任务完成, status=$status, taskId=$taskId"
                            )
                            showLoading(false)
                            shouldStop = true
                            val processedResultList = resultList?.map { item ->
                                DebugLogger.debugWithTag(
                                    "AIBitmapCreation",
                                    "startPollingTask: 原始item: url=${item.url.take(50)}..., rawUrl=${item.rawUrl.take(50)}..."
                                )
                                // url and rawUrl both go through normalizeImageUrl before being
                                // stored; the log above shows only the first 50 characters of
                                // each.
                                item.copy(
                                    url = normalizeImageUrl(item.url),
                                    rawUrl = normalizeImageUrl(item.rawUrl)
                                )
                            }
                            processedResultList?.forEachIndexed { index, item ->
                                DebugLogger.debugWithTag(
                                    "AIBitmapCreation",
                                    "startPollingTask: 处理后item[$index]: url=${item.url.take(50)}..., rawUrl=${item.rawUrl.take(50)}..."
                                )
                            }
                            // Appends to the list in the companion object instead of replacing it,
                            // so results from earlier tasks stay; a null result list adds nothing.
                            AIBitmapCreationFragment.generatedImageList += (processedResultList ?: emptyList())
                            adapter.notifyDataSetChanged()
                        } else if (status == "failed") {
                            DebugLogger.debugWithTag(
                                "AIBitmapCreation",
                                "startPollingTask: 任务完成, status=$status, taskId=$taskId"
                            )
                            showLoading(false)
                            shouldStop = true
                        }
                    }
                    is Resource.Error -> {
                        // An Error resource is only logged and does not set shouldStop, so the
                        // next round retries.
                        DebugLogger.errorWithThrowable(
                            "AIBitmapCreation",
                            "startPollingTask: 轮询失败, taskId=$taskId, error=${resource.message}",
                            Throwable(resource.message)
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            DebugLogger.debugWithTag("AIBitmapCreation", "startPollingTask: 轮询任务被取消, taskId=$taskId")
            shouldStop = true
            // This clause must come before the generic Exception catch, because
            // CancellationException is an Exception; without it cancellation would be logged and
            // swallowed and the loop would keep running.
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and the loop retries after the next delay, with no
            // limit on the number of attempts.
            DebugLogger.errorWithThrowable(
                "AIBitmapCreation",
                "startPollingTask: 轮询异常, taskId=$taskId, error=${e.message}",
                e
            )
        }
    }
    // Reached only after a "succeeded" or "failed" status, since cancellation leaves through the
    // rethrow.
    DebugLogger.debugWithTag("AIBitmapCreation", "startPollingTask: 轮询循环结束, taskId=$taskId, 总轮询次数=$pollCount")
}
