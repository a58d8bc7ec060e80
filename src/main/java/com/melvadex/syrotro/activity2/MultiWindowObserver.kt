package com.melvadex.syrotro.activity2

import com.melvadex.syrotro.window.FlowBus

suspend fun WebActivity.observeMultiWindow() {
    // StateFlow collection never completes normally, so nothing after this call in the coroutine
    // runs.
    FlowBus.intStateFlow.collect(multiWindowCollector())
}
