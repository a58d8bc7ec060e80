/*
 * Runs the fifth day-one step of the new-user retention flow as a dialog. On creation it styles
 * the yes button, loads the step image, wires both buttons and reports a page view. Close
 * dismisses the dialog and, unless skipInvite is set, opens the invite-code popup. Yes dismisses
 * the dialog, hands off to PermissionUtils for the notification prompt, then reports an open-click
 * event. Both paths dismiss this dialog before showing the next UI.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics.DebugLogger
import com.bumptech.glide.Glide
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.campaign.retention.newuser.InviteCodeManager
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.common.permission.PermissionUtils

/**
 * 新用户第一天第5步弹窗
 *
 * @param skipInvite 是否跳过邀请码弹窗
 */
class Day1Step5Dialog(
    activity: FragmentActivity,
    private val skipInvite: Boolean = false
) : BaseRetentionDialog(activity) {

    /**
     * Both buttons are lateinit and are only assigned in onViewCreated, so reading them before the
     * view exists throws.
     */
    lateinit var btnClose: ImageView
    lateinit var btnYes: TextView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day1_step5, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag(
            "NewUser", "Day1Step5Dialog.onViewCreated"
        )

        btnClose = view.findViewById(R.id.btn_close)
        btnYes = view.findViewById(R.id.btn_yes)

        // 设置按钮背景
        BackgroundUtils.applyBackground(
            btnYes,
            BackgroundUtils.solidColor("#FFD900")
                .withRadius(BackgroundUtils.radius(40))
        )

        // 加载图片
        Glide.with(activity).load(R.drawable.task_1_5)
            .into(view.findViewById<ImageView>(R.id.chi))

        // 点击事件
        btnClose.setOnClickListener { onCloseClick(it) }
        btnYes.setOnClickListener { onYesClick(it) }

        // 数据报告
        DataReport.reportEvent(
            ReportEvent("newUserActivity").apply {
                params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                // This type value marks the page view; the yes handler sends the same event name
                // with a different type, so the two can be told apart.
                params["type"] = "newuser_three_od_fifth_page"
            }
        )
    }

    private fun onCloseClick(view: View) {
        DebugLogger.debugWithTag(
            "NewUser", "Day1Step5Dialog: btnClose点击"
        )
        // Dismissing first means the invite popup is not shown on top of this dialog.
        dismiss()
        // 未跳过时关闭后弹出邀请码弹窗
        if (!skipInvite) {
            // Passing skipInvite = true ends the flow here, with no invite popup.
            InviteCodeManager.getInstance(activity).showInviteCodePopup(activity)
        }
    }

    private fun onYesClick(view: View) {
        DebugLogger.debugWithTag(
            "NewUser", "Day1Step5Dialog: btnYes点击"
        )
        // 唤醒系统消息通知权限
        requestNotificationPermission()
        
        // 数据报告
        DataReport.reportEvent(
            ReportEvent("newUserActivity").apply {
                params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                params["type"] = "newuser_three_od_fifth_openclick"
            }
        )
    }

    fun requestNotificationPermission() {
        DebugLogger.debugWithTag(
            "NewUser", "Day1Step5Dialog.promiseStep: 唤醒系统开启消息通知权限"
        )
        // This method is public, so it dismisses the dialog itself rather than relying on its
        // caller. From onYesClick the click report is sent after this, once the dialog is already
        // gone.
        dismiss()
        PermissionUtils.showDialogIfDisabled(activity)
    }
}
