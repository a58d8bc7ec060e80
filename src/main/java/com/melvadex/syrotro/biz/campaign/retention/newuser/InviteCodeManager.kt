/*
 * Shows a new-user invite code dialog and, when the user either submits a code successfully or
 * closes the dialog, opens the pending link stored in AppSession. showInviteCodePopup fetches the
 * "input-invitation-code" activity config on the IO dispatcher and builds the dialog only when
 * that config carries an image URL. The dialog's cancel and submit callbacks go through companion
 * helpers back into this manager. Both exit paths record the same analytics event and then consume
 * the pending link. A single shared instance is handed out by getInstance.
 */
package com.melvadex.syrotro.biz.campaign.retention.newuser

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.melvadex.syrotro.activity.login.AppSession
import app.analytics.AnalyticsTracker
import unnamed.InviteCodeDialog

/**
 * 新用户邀请码弹窗管理器
 * 负责邀请码弹窗的显示、提交以及之后的待跳转链接处理
 */
class InviteCodeManager {

    /**
     * Navigate to pending link if exists
     */
    private fun navigateToPendingLinkIfExists(activity: FragmentActivity) {
        // The link is read first and then cleared before any navigation. If opening it throws, it
        // is still gone and will not be retried on a later call.
        val pendingLink = AppSession.getPendingLink()
        Log.d("NewUser", "navigateToPendingLinkIfExists: link=$pendingLink")
        
        // 无论是否跳转成功，都清除 pending link，避免重复跳转
        AppSession.clearPendingLink()
        
        // A null or empty link means nothing is opened. The clear above still happens.
        if (!pendingLink.isNullOrEmpty()) {
            Log.d("NewUser", "Navigating to pending link: $pendingLink")
            try {
                WebViewActivity.openUrlFromSource(activity,pendingLink)
            } catch (e: Exception) {
                Log.e("NewUser", "Error navigating to link", e)
            }
        }
    }

    /**
     * 显示邀请码弹窗，带指定图片
     */
    private fun showPopupDialog(activity: FragmentActivity, imageUrl: String) {
        // Showing a dialog on a finishing or destroyed activity would fail, so the popup is
        // silently skipped in that case.
        if (activity.isFinishing || activity.isDestroyed) return

        val dialog = InviteCodeDialog(activity, imageUrl, true)
        
        // 关闭按钮点击
        dialog.setOnCancel {
            // Closing follows the same exit path as a successful submit: dismiss, track the event,
            // then navigate to the pending link.
            onDialogClosed(dialog, this, activity)
        }
        
        // 提交按钮点击：提交邀请码
        dialog.setOnSubmit { code -> 
            onCodeSubmitted(this, activity, dialog, code)
        }

        dialog.show()
    }

    /**
     * 显示邀请码弹窗
     * 先调用 configActivity 获取配置，配置中有图片时才显示弹窗
     */
    fun showInviteCodePopup(activity: FragmentActivity) {
        // The coroutine is bound to the activity's lifecycleScope, so leaving the activity cancels
        // the config request and no dialog is shown.
        activity.lifecycleScope.launch {
            try {
                val configResult = withContext(Dispatchers.IO) {
                    NetworkManager.getInstance(activity).repository.configActivity("input-invitation-code")
                }
                
                when (configResult) {
                    is NetworkResult.Success -> {
                        val data = configResult.data
                        // A null payload or an empty imgUrl is treated as "no campaign", and the
                        // popup is not shown.
                        if (data != null && data.imgUrl.isNotEmpty()) {
                            showPopupDialog(activity, data.imgUrl)
                        }
                    }
                    is NetworkResult.Error -> {
                        Log.e("NewUser", "Failed to get invite code config: ${configResult.exception}")
                    }
                    // Loading is not expected from a finished call and is ignored.
                    NetworkResult.Loading -> {}
                }
            } catch (e: Exception) {
                Log.e("NewUser", "Error showing invite code popup", e)
            }
        }
    }

    /**
     * 提交邀请码
     */
    private fun submitInviteCode(activity: FragmentActivity, code: String, dialog: InviteCodeDialog) {
        activity.lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    NetworkManager.getInstance(activity).repository.submitCode(code)
                }
                
                when (result) {
                    is NetworkResult.Success -> {
                        ToastHelper.show("助力成功")
                        // The dialog is dismissed only on success. On an error or exception it
                        // stays open so the user can correct the code and submit again.
                        dialog.dismiss()
                        
                        AnalyticsTracker.trackInviteCodeEvent()
                        
                        // Navigation runs only after a successful submit. A failed submit leaves
                        // the pending link in place until the dialog is closed.
                        navigateToPendingLinkIfExists(activity)
                    }
                    is NetworkResult.Error -> {
                        ToastHelper.show("提交失败，请重试")
                    }
                    is NetworkResult.Loading -> {}
                }
            } catch (e: Exception) {
                Log.e("NewUser", "Error submitting invite code", e)
                ToastHelper.show("提交失败，请重试")
            }
        }
    }
    
    companion object {
        @Volatile
        private var instance: InviteCodeManager? = null

        fun getInstance(context: Context): InviteCodeManager {
            // Double-checked locking: the fast path reads the volatile field without a lock. Only
            // a caller that sees null enters the synchronized block and checks again, so
            // concurrent first calls create one instance.
            return instance ?: synchronized(this) {
                instance ?: InviteCodeManager().also {
                    instance = it
                    DebugLogger.debugWithTag("NewUser", "getInstance: InviteCodeManager")
                }
            }
        }

        /**
         * Takes the manager explicitly because companion functions have no instance receiver for
         * the private navigation method.
         */
        private fun onDialogClosed(dialog: InviteCodeDialog, manager: InviteCodeManager, activity: FragmentActivity) {
            Log.d("NewUser", "Invite code dialog closed")
            dialog.dismiss()
            
            AnalyticsTracker.trackInviteCodeEvent()
            
            manager.navigateToPendingLinkIfExists(activity)
        }

        private fun onCodeSubmitted(manager: InviteCodeManager, activity: FragmentActivity, dialog: InviteCodeDialog, code: String) {
            // Logs the raw code before forwarding it, since the dialog reports it unchanged.
            Log.d("NewUser", "Submitting invite code: $code")
            manager.submitInviteCode(activity, code, dialog)
        }
    }
}
