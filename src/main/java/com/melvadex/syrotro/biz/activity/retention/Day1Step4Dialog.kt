/*
 * Shows a withdrawal dialog in the new-user flow and handles its two buttons. The withdraw button
 * checks the locally stored bind state and binds WeChat first when no nickname is present. It then
 * starts a transfer whose results go to TransferCollector. The other button dismisses the dialog
 * and opens the invite-code popup. The view model is fetched from the activity's ViewModelProvider
 * at the end of onViewCreated, so it must be set before any transfer runs. Page views and withdraw
 * clicks are reported as newUserActivity events keyed by device id.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.account.AccountBind
import com.melvadex.syrotro.biz.account.BindWechatDialogFragment
import com.melvadex.syrotro.biz.campaign.retention.newuser.InviteCodeManager
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserViewModel
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.common.wx.WXManager
import com.melvadex.syrotro.myapp.MyApplication
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import app.analytics.DebugLogger
import kotlinx.coroutines.launch

/**
 * 提现弹窗
 */
class Day1Step4Dialog(
    activity: FragmentActivity,
    val newUserFlow: Boolean = false
) : BaseRetentionDialog(activity) {

    /**
     * Assigned in onViewCreated and read by startTransfer; reading it before onViewCreated runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NewUserViewModel

    private lateinit var btnWithdraw: TextView
    private lateinit var btnBye: TextView
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day1_step4, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog.onViewCreated")

        btnWithdraw = view.findViewById(R.id.btn_withdraw)
        // Solid yellow fill with radius-40 corners; the exit button below gets a 2-unit white
        // border with the same radius.
        BackgroundUtils.applyBackground(btnWithdraw, BackgroundUtils.solidColor("#FFD900").cornerRadius(BackgroundUtils.radius(40)))

        btnBye = view.findViewById(R.id.btn_bye)
        BackgroundUtils.applyBackground(
            btnBye,
            BackgroundUtils.margin(2, ContextCompat.getColor(context, android.R.color.white))
                .cornerRadius(BackgroundUtils.radius(40))
        )

        // 加载图片
        val ivChi = view.findViewById<ImageView>(R.id.chi)
        Glide.with(activity).load(R.drawable.task_1_4).into(ivChi)

        // withdraw() only starts binding or asynchronous transfer work, so this click report is
        // sent whether or not either later succeeds.
        btnWithdraw.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog: btnWithdraw点击")
            withdraw()
            // 埋点
            val reportEvent = ReportEvent("newUserActivity")
            reportEvent.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            reportEvent.params.put("type", "newuser_three_od_fourth_withdrawclick")
            DataReport.reportEvent(reportEvent)
        }

        btnBye.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog: btnBye点击")
            exit()
        }

        // Scoped to the activity rather than the dialog, so the same NewUserViewModel instance
        // outlives dismissal and is shared with anything else using this activity's provider; init
        // runs on every view creation.
        viewModel = ViewModelProvider(activity).get(NewUserViewModel::class.java)
        viewModel.init(activity)
        // 埋点
        val reportEvent = ReportEvent("newUserActivity")
        reportEvent.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
        reportEvent.params.put("type", "newuser_three_od_fourth_page")
        DataReport.reportEvent(reportEvent)
    }

    private fun withdraw() {
        DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog: 提现")
        val bindState = AccountBind.getLocalBindState()
        // A null bind state and an empty nickname both count as unbound, so either case goes
        // through WeChat binding instead of a direct transfer.
        if (TextUtils.isEmpty(bindState?.nickname)) {
            bindWechat()
        } else {
            startTransfer(false)
        }
    }

    /**
     * The transfer starts in onBindStateUpdated rather than onBindSuccess, so it waits for the
     * refreshed bind state. Cancel, bind errors and unbind callbacks only log or do nothing and
     * leave the dialog open.
     */
    fun bindWechat() {
        WXManager.bindWX(activity, object : BindWechatDialogFragment.OnBindListener{
            override fun onBindRequested() {}

            override fun onUnbindRequested() {}

            override fun onBindSuccess() {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindSuccess")
                val reportEvent = ReportEvent("newUserActivity")
                reportEvent.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
                reportEvent.params.put("type", "newuser_three_activity_bind")
                DataReport.reportEvent(reportEvent)
            }

            override fun onUnbindSuccess() {}

            override fun onCancel() {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindCancel")
            }

            override fun onBindStateUpdated() {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindStateSuccess")
                startTransfer(false)
            }

            override fun onUnbindError(errorMsg: String) {}

            override fun onBindError(errorMsg: String) {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindFailed ${errorMsg}")
            }
        })
    }

    /**
     * Runs in the activity's lifecycleScope, so collection continues after this dialog is
     * dismissed and stops only when the activity is destroyed. Each emitted result is handed to
     * TransferCollector, and false is the only value passed here.
     */
    private fun startTransfer(cancel: Boolean) {
        activity.lifecycleScope.launch {
            viewModel.transfer(cancel).collect(TransferCollector(this@Day1Step4Dialog))
        }
    }

    /**
     * Builds an OpenBusinessView request for WeChat's merchant transfer page. The package string
     * is URL-encoded so characters such as & or = cannot split the query. A false return from
     * sendReq, or any exception, shows a toast instead.
     */
    internal fun launchWechatPay(packageInfo: String) {
        try {
            val req = WXOpenBusinessView.Req().apply {
                businessType = "requestMerchantTransfer"
                query = "mchId=YOUR_MCH_ID&appId=YOUR_WECHAT_APP_ID&package=${Uri.encode(packageInfo)}"
            }
            val api = MyApplication.getWxApi()
            if (!api.sendReq(req)) {
                Toast.makeText(activity, "无法调起微信，请检查是否安装了微信", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "调起微信失败", Toast.LENGTH_SHORT).show()
        }
    }

    fun exit() {
        DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog: 退出")
        // The dialog is dismissed before the invite-code popup is requested, so the popup appears
        // with this dialog already gone.
        dismiss()
        InviteCodeManager.getInstance(activity).showInviteCodePopup(activity)
    }
}
