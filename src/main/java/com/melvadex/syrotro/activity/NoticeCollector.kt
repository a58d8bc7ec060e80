/*
 * Logs each Boolean notice from a collected flow and, only for true, asks the owning
 * OutPhoneActivity to show its cancel dialog.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

// 负责收集通知的类
internal class NoticeCollector(
private val activity: OutPhoneActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(isActive: Boolean) {
        onNoticeReceived(isActive)
    }

    private fun onNoticeReceived(isActive: Boolean) {
        Log.d("AActivity", "收到通知: $isActive")
        if (isActive) {
            activity.showCancelDialog()
        }
    }
}
