/*
 * Suspends while collecting historyViewModel's operate-status signals, passing each one to an
 * OperateStatusCollector.
 */
package com.melvadex.syrotro.biz.ai

/**
 * 操作状态观察者。
 */
class OperateStatusObserver(
    private val activity: AIVideoCreationActivity
) {

    suspend fun observe() {
        activity.historyViewModel.operateStatusUpdated
            .collect(OperateStatusCollector(activity))
    }
}
