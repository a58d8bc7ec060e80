/*
 * Shows the day-three, step-two reward dialog. It inflates the layout, styles the claim button,
 * loads an image and fills the coin text, either from the config cached in NewUserManager or, when
 * none is cached, from a config request. Tapping the button or the root view both go through next
 * and then startTransfer; the only difference is the cancel flag given to transferGold. A
 * successful transfer dismisses this dialog and opens Day3Step3Dialog, while an error only shows a
 * toast and leaves the dialog open. Showing the page and clicking the button each send one
 * newUserActivity report carrying the device id.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserViewModel
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.BackgroundUtils

import app.analytics.DebugLogger
import app.analytics.ToastHelper

import kotlinx.coroutines.launch

/**
 *  描述：第三天第二步弹窗
 */
class Day3Step2Dialog(activity: FragmentActivity) : BaseRetentionDialog(activity) {

    /**
     * Assigned in onViewCreated before its click listener is set, so the listener never sees it
     * uninitialised.
     */
    private lateinit var btnGet: TextView
    /**
     * Readable from outside but set only here; null until onViewCreated runs. Taken from the
     * activity's ViewModelProvider, so it is the same instance any other code in that activity
     * gets for NewUserViewModel.
     */
    var viewModel: NewUserViewModel? = null
        private set

    /**
     * Holds only the cached config; a config fetched over the network is shown but not stored
     * here.
     */
    private var userConfig: NewUserConfig? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day3_step2, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.onViewCreated")
        btnGet = view.findViewById(R.id.btn_get)
        BackgroundUtils.applyBackground(
            btnGet,
            BackgroundUtils.solidColor("#FFD900").cornerRadius(BackgroundUtils.radius(40))
        )
        Glide.with(activity).load(R.drawable.task_3_2).into(view.findViewById<ImageView>(R.id.chi))

        // The claim path calls next with cancel=false.
        btnGet.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog: btnGet点击")
            next() // 去领取
            DataReport.reportEvent(
                ReportEvent("newUserActivity").apply {
                    params()["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                    params()["type"] = "newuser_three_td_second_acceptclick"
                })
        }

        // A tap on the root view that no clickable child consumes still runs the transfer, but
        // with cancel=true.
        view.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog: view点击")
            next(cancel = true)
        }

        viewModel = ViewModelProvider(activity)[NewUserViewModel::class.java]
        viewModel?.init(activity)
        
        // 优先使用用户自己的配置，如果为空再获取
        userConfig = NewUserManager.getInstance(activity).config
        if (userConfig != null) {
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog: userConfig不为空，开始转账")
            // With thirdDay = 50 the label reads "金币+50".
            view.findViewById<TextView>(R.id.coinText).text = "金币+${userConfig!!.thirdDay}"
        } else {
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.next: userConfig为空，开始获取配置")
            // 页面显示时获取配置
            activity.lifecycleScope.launch {
                // Only Success and Error states are handled. Other result states are ignored, so
                // the label keeps its layout text until one of those two arrives.
                viewModel?.getConfig()?.collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            val config = result.data
                            view.findViewById<TextView>(R.id.coinText).text = "金币+${config.thirdDay}"
                        }

                        is NetworkResult.Error -> {
                            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.next: 获取配置失败")
                            ToastHelper.show("发生错误，请重试")
                        }

                        else -> {}
                    }
                }
            }
        }

        DataReport.reportEvent(
            ReportEvent("newUserActivity").apply {
                params()["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                params()["type"] = "newuser_three_td_second_page"
            })
    }

    /**
     * Both click paths end here, and cancel only changes what transferGold receives.
     */
    private fun next(cancel: Boolean = false) {
        DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.next: cancel=$cancel")
        // 直接开始转账流程
        activity.lifecycleScope.launch {
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.next: 使用已有配置，开始转账")
            startTransfer(cancel)
        }
    }

    private fun startTransfer(cancel: Boolean) {
        DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.transfetGold: cancel=$cancel")
        activity.lifecycleScope.launch {
            // The result is null when viewModel is null, and then nothing happens and no toast
            // appears.
            val result = viewModel?.transferGold(3, cancel)
            result?.collect {
                when (it) {
                    is NetworkResult.Success -> {
                        // 转账成功，显示第三天第三步
                        DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.transfetGold: 转账成功，显示Day3Step3Dialog")
                        // Dismissing before showing the next step keeps only one dialog of the
                        // sequence on screen.
                        dismiss()
                        Day3Step3Dialog(activity).show()
                    }

                    is NetworkResult.Error -> {
                        DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.transfetGold: 转账失败")
                        ToastHelper.show("发生错误，请重试")
                    }

                    else -> {}
                }
            }
        }
    }


}
