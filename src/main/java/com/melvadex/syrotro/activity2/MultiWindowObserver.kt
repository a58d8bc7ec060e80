/*
 * Suspends collecting FlowBus.intStateFlow, writing each window count to the window button until
 * the calling coroutine is cancelled.
 */
package com.melvadex.syrotro.activity2

import com.melvadex.syrotro.window.FlowBus
import kotlinx.coroutines.flow.FlowCollector

suspend fun WebActivity.observeMultiWindow() {
    FlowBus.intStateFlow.collect(multiWindowCollector())
}

/**
 * 把窗口数量写到窗口按钮上
 */
fun WebActivity.multiWindowCollector(): FlowCollector<Int> = FlowCollector { count ->
    binding.windowCount.text = count.toString()
}
