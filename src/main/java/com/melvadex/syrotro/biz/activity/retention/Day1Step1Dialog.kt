/*
 * First step of the day-one new-user popup. After the base class creates the view, onViewCreated
 * wires up the rule icon, the OK button and the whole root view, loads the image, reports the page
 * event and records step 1 in NewUserManager. Both the OK button and a tap anywhere else lead to
 * dismissAndProceed. That method closes the dialog and then, depending on the stored login flag,
 * shows Day1Step2Dialog or starts login. showStep2 is only passed on to Day1Step2Dialog.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.activity.login.LoginHelper
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import app.analytics.DebugLogger

/**
 * 第一天每日浏览器活动第一步弹窗
 */
class Day1Step1Dialog(
    activity: FragmentActivity,
    private val showStep2:Boolean = false,
) : BaseRetentionDialog(activity) {
    /**
     * Bound in onViewCreated, so it is only usable once the dialog has been shown.
     */
    private lateinit var btnOk: TextView
    
    /**
     * 创建视图
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day1_step1, container, false)
    }
    
    /**
     * 视图创建完成后的处理
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog.onViewCreated")
        
        // 绑定规则点击
        view.findViewById<android.widget.ImageView>(R.id.rule).setOnClickListener {
            openRulePage(it)
        }
        
        // 绑定okclick点击
        btnOk = view.findViewById(R.id.btn_ok)
        btnOk.setOnClickListener {
            onOkClick(it)
        }
        
        // 设置按钮背景
        BackgroundUtils.applyBackground(btnOk, BackgroundUtils.solidColor("#FFD900").cornerRadius(BackgroundUtils.radius(40)))
        
        Glide.with(activity).load(R.drawable.task_1_1).into(
            view.findViewById<ImageView>(R.id.chi)
        )
        
        // 绑定view点击
        view.setOnClickListener {
            // The root fills the full-screen window, so a tap anywhere except the rule icon and OK
            // button also closes the dialog and proceeds; those two handle their own clicks. This
            // path sends no okclick report.
            onRootClick(it)
        }
        
        // 其他初始化
        DataReport.reportEvent(ReportEvent("newUserActivity").also {
            it.params().put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            it.params().put("type", "newuser_three_od_first_page")
        })

        // 记录步骤
        NewUserManager.getInstance(activity).step = 1
    }


    /**
     * 关闭并进入下一步骤
     */
    fun dismissAndProceed() {
        DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog.next: 开始关闭Dialog")
        
        // 先关闭弹窗
        if (this.isShowing) {
            // When the dialog is showing, proceedToNextStep runs 100 ms after dismiss. It is
            // posted on the activity's decor view, so it runs on the main thread even if the
            // dismissal itself was posted; when the dialog is not showing it runs at once.
            this.dismiss()
            // 延迟一下再进行下一步操作，确保弹窗完全关闭
            activity.window.decorView.postDelayed({
                proceedToNextStep()
            }, 100)
        } else {
            // 如果不是显示状态，直接进行下一步
            proceedToNextStep()
        }
    }
    
    /**
     * 进入下一步骤
     */
    private fun proceedToNextStep() {
        // Reads the login flag from the default MMKV store; a missing key counts as not logged in,
        // so the login flow starts.
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginFlagKey(), false)
        DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog.next: isLogin=$isLogin")
        if (isLogin) {
            // 已登录，显示第二个弹窗
            DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog.next: 已登录，显示Day1Step2Dialog")
            Day1Step2Dialog(activity, showStep2).show()
        } else {
            // 未登录，走登录流程
            DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog.next: 未登录，跳转登录")
            LoginHelper.startLogin(activity)
        }
    }

    fun openRulePage(it: View) {
        WebViewActivity.openUrl(activity, "https://h5.activity.example/NewUserActivity.html")
    }

    fun onOkClick(it: View) {
        DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog: btnOk点击")
        
        // 关闭当前弹窗并进行下一步
        dismissAndProceed()
        
        // Sent after dismissAndProceed returns, so when the dialog was showing this report goes
        // out before the delayed next step runs.
        DataReport.reportEvent(ReportEvent("newUserActivity").also {
            it.params().put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            it.params().put("type", "newuser_three_od_first_okclick")
        })
    }

    fun onRootClick(it: View) {
        DebugLogger.debugWithTag("NewUser", "Day1Step1Dialog: view点击")
        
        // 关闭当前弹窗并进行下一步
        dismissAndProceed()
    }
}
