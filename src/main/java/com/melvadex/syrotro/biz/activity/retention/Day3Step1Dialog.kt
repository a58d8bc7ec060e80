/*
 * Runs the first day-three step of the new-user retention flow. On creation it styles the open
 * button, loads the step image and reports a page view. Both the open button and a tap on the
 * dialog's root view call showDay3Step2, which dismisses this dialog and shows Day3Step2Dialog.
 * Only the button path also sends the open-click report.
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
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent

/**
 * 新用户第3天第1步弹窗
 */
class Day3Step1Dialog(activity: FragmentActivity) : BaseRetentionDialog(activity) {

    lateinit var btnOpen: TextView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day3_step1, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag(
            "NewUser", "Day3Step1Dialog.onViewCreated"
        )

        btnOpen = view.findViewById(R.id.btn_open)

        // 设置按钮背景
        BackgroundUtils.applyBackground(
            btnOpen,
            BackgroundUtils.solidColor("#FFD900")
                .withRadius(BackgroundUtils.radius(40))
        )

        // 加载图片
        Glide.with(activity).load(R.drawable.task_3_1)
            .into(view.findViewById<ImageView>(R.id.chi))

        // 点击事件
        btnOpen.setOnClickListener { onOpenClick(it) }
        // A tap on the root view also moves to step two, but it sends no click event, so the
        // reports count only button taps.
        view.setOnClickListener { onViewClick(it) }

        // 数据报告
        DataReport.reportEvent(
            ReportEvent("newUserActivity").apply {
                params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                params["type"] = "newuser_three_td_first_page"
            }
        )
    }

    private fun showDay3Step2() {
        // 销毁本页，开启下一页
        DebugLogger.debugWithTag(
            "NewUser", "Day3Step1Dialog.next: 显示Day3Step2Dialog"
        )
        dismiss()
        // The next step is built with the same activity, so the chain needs only the activity and
        // no other shared state.
        Day3Step2Dialog(activity).show()
    }

    private fun onOpenClick(view: View) {
        DebugLogger.debugWithTag(
            "NewUser", "Day3Step1Dialog: btnOpen点击"
        )
        // The report below runs after dismiss, using the activity this instance still holds.
        showDay3Step2()
        
        // 数据报告
        DataReport.reportEvent(
            ReportEvent("newUserActivity").apply {
                params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                params["type"] = "newuser_three_td_first_openclick"
            }
        )
    }

    private fun onViewClick(view: View) {
        DebugLogger.debugWithTag(
            "NewUser", "Day3Step1Dialog: view点击"
        )
        showDay3Step2()
    }
}
