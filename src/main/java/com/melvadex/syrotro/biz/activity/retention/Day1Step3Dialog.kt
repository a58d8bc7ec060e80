/*
 * Shows the third Day1 step, where the user can withdraw the first-day amount or close the dialog.
 * The amount comes from NewUserManager's cached config; when that config is null, it is fetched
 * through viewModel.getConfig(). On withdraw, a user with no local WeChat nickname is sent through
 * WeChat binding first, and the transfer starts from onBindStateUpdated; otherwise the transfer
 * starts at once. A successful transfer opens WeChat's merchant-transfer confirmation, sets
 * NewUserManager's step to 5 and mineFlag to reward, and opens Day1Step5Dialog. Closing the dialog
 * leads to Day1Step4Dialog instead.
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.account.AccountBind
import com.melvadex.syrotro.biz.account.BindWechatDialogFragment
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserViewModel
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.common.wx.WXManager
import com.melvadex.syrotro.myapp.MyApplication
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import kotlinx.coroutines.launch
import app.analytics.DebugLogger
import app.analytics.ToastHelper

/**
 * 留存引导 - Day1 步骤3：绑定微信/提现。
 */
class Day1Step3Dialog(
    activity: FragmentActivity,
    val reward: Boolean = false
) : BaseRetentionDialog(activity) {

    /**
     * Both buttons are assigned in onViewCreated before their listeners are attached.
     */
    private lateinit var btnClose: ImageView
    private lateinit var btnWithdraw: TextView
    /**
     * These are nullable, so setAmount does nothing if it is called before onViewCreated has found
     * tv_num.
     */
    private var tvTitle: TextView? = null
    private var tvNum: TextView? = null
    /**
     * Taken from the activity's ViewModelProvider, so it is scoped to the activity, not to this
     * dialog. transfer needs it, and it is set only in onViewCreated.
     */
    lateinit var viewModel: NewUserViewModel

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater.inflate(R.layout.dialog_day1_step3, group, false)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.onViewCreated")

        btnClose = view.findViewById(R.id.btn_close)
        btnWithdraw = view.findViewById(R.id.btn_withdraw)
        tvTitle = view.findViewById(R.id.tv_title)
        tvNum = view.findViewById(R.id.tv_num)

        btnClose.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog: btnClose点击")
            showStep4()
        }

        // onWithdraw only starts asynchronous work, so the click event below is reported whether
        // the bind or transfer later succeeds or fails.
        btnWithdraw.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog: btnWithdraw点击")
            onWithdraw()

            DataReport.reportEvent(ReportEvent("newUserActivity").apply {
                getParams()["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                getParams()["type"] = "newuser_three_od_third_withdrawclick"
            })
        }

        viewModel = ViewModelProvider(activity).get(NewUserViewModel::class.java)
        viewModel.init(activity)

        // A cached config avoids a fetch. The shown amount is simply firstDay's toString.
        if (NewUserManager.getInstance(activity).config != null) {
            val amount = NewUserManager.getInstance(activity).config?.firstDay.toString()
            DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog: 使用已有配置，设置金额=$amount")
            setAmount(amount)
        } else {
            DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog: 配置为空，开始获取配置")
            // Collected in the activity's lifecycleScope, not the dialog's. Any result other than
            // Success is ignored, so tv_num keeps its layout text.
            activity.lifecycleScope.launch {
                viewModel.getConfig().collect { result ->
                    if (result is NetworkResult.Success) {
                        val amount = result.data.firstDay.toString()
                        DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog: 获取配置成功，设置金额=$amount")
                        setAmount(amount)
                    }
                }
            }
        }

        // A page-view event is reported every time this view is created.
        DataReport.reportEvent(ReportEvent("newUserActivity").apply {
            getParams()["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
            getParams()["type"] = "newuser_three_od_third_page"
        })
    }

    private fun onWithdraw() {
        DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.withdraw: 提现")
        val bindState = AccountBind.getLocalBindState()
        // TextUtils.isEmpty treats a null bind state, a null nickname and an empty nickname the
        // same way, and each of them leads to binding.
        if (TextUtils.isEmpty(bindState?.nickname)) {
            bindWechat()
        } else {
            transfer(false)
        }
    }

    private fun bindWechat() {
        // Of these callbacks, only onBindStateUpdated continues to the transfer. onBindSuccess
        // only reports an event, a bind error shows a toast, and cancelling only logs.
        WXManager.bindWX(activity, object : BindWechatDialogFragment.OnBindListener {
            override fun onBindRequested() {}

            override fun onUnbindRequested() {}

            override fun onBindSuccess() {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindSuccess")

                DataReport.reportEvent(ReportEvent("newUserActivity").apply {
                    getParams()["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                    getParams()["type"] = "newuser_three_activity_bind"
                })
            }

            override fun onUnbindSuccess() {}

            override fun onBindError(errorMsg: String) {
                ToastHelper.show("绑定微信失败")
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindFailed $errorMsg")
            }

            override fun onBindStateUpdated() {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindStateSuccess")
                transfer(false)
            }

            override fun onUnbindError(errorMsg: String) {}

            override fun onCancel() {
                DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.doBindWechat: onBindCancel")
            }
        })
    }

    /**
     * The flag is forwarded to viewModel.transfer. Both callers in this class pass false.
     */
    private fun transfer(cancel: Boolean) {
        activity.lifecycleScope.launch {
            viewModel.transfer(cancel).collect { result ->
                if (result is NetworkResult.Success) {
                    DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.transfer: 转账成功")
                    // A null data object or null package info becomes an empty string.
                    launchWeChatPay(result.data?.getPackageInfo().orEmpty())
                    dismiss()
                    NewUserManager.getInstance(activity).step = 5
                    NewUserManager.getInstance(activity).mineFlag = reward
                    Day1Step5Dialog(activity, reward).show()
                } else if (result is NetworkResult.Error) {
                    ToastHelper.show("提现失败，请重试")
                }
            }
        }
    }

    /**
     * 调起微信商家转账确认。
     */
    private fun launchWeChatPay(packageInfo: String) {
        try {
            // packageInfo is URI-encoded so that characters such as & or = in it cannot split the
            // query string.
            val req = WXOpenBusinessView.Req().apply {
                businessType = "requestMerchantTransfer"
                query = "mchId=YOUR_MCH_ID&appId=YOUR_WECHAT_APP_ID&package=" + 
                        android.net.Uri.encode(packageInfo)
            }
            // If sendReq returns false, the user sees an install hint. Any exception is caught and
            // shows a generic failure toast, so the dialog flow continues.
            val sent = MyApplication.wxApi.sendReq(req)
            if (!sent) {
                Toast.makeText(activity, "无法调起微信，请检查是否安装了微信", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "调起微信失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Closing performs no transfer and passes reward on to step 4.
     */
    private fun showStep4() {
        DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.plsStep: 显示Day1Step4Dialog")
        dismiss()
        Day1Step4Dialog(activity, reward).show()
    }

    /**
     * Public, so code outside this class can also update the amount.
     */
    fun setAmount(amount: String) {
        DebugLogger.debugWithTag("NewUser", "Day1Step3Dialog.setAmount: amount=$amount")
        tvNum?.text = amount
    }
}
