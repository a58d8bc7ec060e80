/*
 * Turns each HistorySyncManager sync state into either a message on the activity's sync dialog or
 * a write into Ref holders that the caller reads later. Idle and Progress only update the dialog
 * text. Success records the uploaded count. Error also sets the error flag and stores its message.
 */
package com.melvadex.syrotro.activity.history

import com.melvadex.syrotro.sync.HistorySyncManager
import kotlin.jvm.internal.Ref

/**
 * 登录同步对话框状态处理器
 */
internal class LoginSyncStateHandler(
        private val activity: HistoryActivity,
        private val historyUploadedCount: Ref.IntRef,
        private val hasError: Ref.BooleanRef,
        private val errorMessage: Ref.ObjectRef<String?>
) {
    /**
     * Holders are never reset here, so a Success after an Error leaves hasError true.
     */
    suspend operator fun invoke(state: HistorySyncManager.SyncState) {
        when (state) {
            is HistorySyncManager.SyncState.Idle -> {
                // When syncDialog is null, message updates are silently skipped.
                activity.syncDialog?.updateMessage("正在准备同步...")
            }
            is HistorySyncManager.SyncState.Progress -> {
                activity.syncDialog?.updateMessage(state.message)
            }
            is HistorySyncManager.SyncState.Success -> {
                historyUploadedCount.element = state.uploadedCount
            }
            is HistorySyncManager.SyncState.Error -> {
                hasError.element = true
                errorMessage.element = state.message
                historyUploadedCount.element = state.uploadedCount
            }
        }
    }
}
