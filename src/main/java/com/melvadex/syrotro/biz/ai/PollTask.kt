package com.melvadex.syrotro.biz.ai

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Polls one image task every 3 seconds, the first poll 3 seconds after the start, until
 * PollingCollector sets the stop flag (task finished, failed, cancelled, or a network error).
 */
internal suspend fun pollTask(taskId: String, fragment: AIBitmapCreationFragment) {
    val stopFlag = Ref.BooleanRef()
    while (!stopFlag.element) {
        delay(3000L)
        fragment.viewModel.getAgentTask(taskId).collect(PollingCollector(taskId, stopFlag, fragment))
    }
}
