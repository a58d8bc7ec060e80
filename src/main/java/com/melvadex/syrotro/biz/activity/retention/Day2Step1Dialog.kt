/*
 * Shows the day-2 first retention dialog, which prefetches the "earn-coin" resource link and, when
 * the user taps, closes and opens that link in WebViewActivity. onViewCreated styles the follow
 * button and loads its image. It also starts the prefetch in the activity's lifecycleScope and
 * reports the page-view event. The prefetch stores the link in url, and proceedToNext reads it. If
 * url is missing or empty when proceedToNext runs, it requests the resource again and opens the
 * result directly. productListViewModel is assigned inside onViewCreated before any click can be
 * delivered, so proceedToNext can rely on it.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import kotlinx.coroutines.launch

/**
 * Day2 Step1Dialog
 * 新人第2天第1个弹框 - 关注我们
 */
class Day2Step1Dialog(activity: FragmentActivity) : BaseRetentionDialog(activity) {

    /**
     * Assigned in onViewCreated; its click reports the followclick event only after proceedToNext
     * has already dismissed the dialog and started navigation.
     */
    private lateinit var btnFollow: TextView
    /**
     * Set only when the prefetch gets a Success with non-null data. On Error or null data it stays
     * uninitialized, which is why proceedToNext checks isInitialized before reading it.
     */
    lateinit var url:String
    /**
     * Activity-scoped instance from ViewModelProvider(activity), so the dialog shares it with
     * anything else in the same activity that asks for ProductListViewModel.
     */
    private lateinit var productListViewModel: ProductListViewModel

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day2_step1, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        
        DebugLogger.debugWithTag("NewUser", "Day2Step1Dialog.onViewCreated")
        
        // 初始化控件
        btnFollow = view.findViewById(R.id.btn_follow)

        BackgroundUtils.applyBackground(btnFollow,
            BackgroundUtils.solidColor("#FFD900").cornerRadius(BackgroundUtils.radius(40))
        )

        // 使用Glide加载图片
        val chiImage = view.findViewById<ImageView>(R.id.chi)
        // Glide.with(activity) ties the image request to the activity's lifecycle rather than to
        // the dialog.
        Glide.with(activity)
            .load(R.drawable.task_2_1)
            .into(chiImage)

        // 设置按钮点击事件
        btnFollow.setOnClickListener {
            // A button click both navigates and reports followclick. A background click only
            // navigates.
            DebugLogger.debugWithTag("NewUser", "Day2Step1Dialog: btnFollow点击")

            // 进入下一步
            proceedToNext()
            val event = ReportEvent("newUserActivity")
            event.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            event.params.put("type", "newuser_three_sd_first_followclick")
            DataReport.reportEvent(event)
        }

        // 设置背景点击事件（点击背景也可以跳转到下一步）
        view.setOnClickListener {
            // Background taps skip the followclick event but still go through proceedToNext,
            // including its second_page event when url is ready.
            proceedToNext()
        }

        productListViewModel = ViewModelProvider(activity)[ProductListViewModel::class.java]
        
        // 确保 ViewModel 的 Context 已初始化
        productListViewModel.init(activity)

        // Launched in the activity's lifecycleScope, so collection continues after the dialog is
        // dismissed and stops only when that scope ends or the flow completes.
        activity.lifecycleScope.launch {
            productListViewModel.getResourceInfo("earn-coin")
                .collect { result ->
                    when (result) {
                        is com.melvadex.syrotro.network.NetworkResult.Success -> {
                            val activityData = result.data
                            activityData?.let {
                                val link = it.link
                                // A later Success emission overwrites url. A Success carrying null
                                // data leaves the previous value unchanged.
                                url = link
                            }
                        }
                        is com.melvadex.syrotro.network.NetworkResult.Error -> {
                            // 错误时可以记录日志，但不使用默认值
                        }
                        is com.melvadex.syrotro.network.NetworkResult.Loading -> {}
                    }
                }
        }

        // Reported once per onViewCreated, independent of whether the link prefetch succeeds.
        val event = ReportEvent("newUserActivity")
        event.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
        event.params.put("type", "newuser_three_sd_first_page")
        DataReport.reportEvent(event)
    }

    /**
     * 关闭弹框并打开活动页面，链接尚未获取时重新请求
     */
    private fun proceedToNext() {
        DebugLogger.debugWithTag("NewUser", "Day2Step1Dialog.next")
        // Dismissed first, so the dialog closes even when no link is available and nothing opens.
        dismiss()
        // Both checks are needed because url must be initialized and non-empty. An empty link
        // falls through to the fresh request below.
        if (::url.isInitialized && !TextUtils.isEmpty(url)){
            WebViewActivity.openUrlFromSource(activity,url,"","&operate=instruct")
            val event = ReportEvent("newUserActivity")
            event.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            event.params.put("type", "newuser_three_sd_second_page")
            DataReport.reportEvent(event)
            // Returning here prevents the fallback request from opening the page a second time.
            return;
        }

        // Fallback request on Success with non-null data opens the link without storing it in url,
        // so a later call would fetch again. Null data shows a toast. Error and Loading do
        // nothing, and this path never reports the second_page event.
        activity.lifecycleScope.launch {
            productListViewModel.getResourceInfo("earn-coin")
                .collect { result ->
                    when (result) {
                        is com.melvadex.syrotro.network.NetworkResult.Success -> {
                            val activityData = result.data
                            activityData?.let {
                                val link = it.link
                                WebViewActivity.openUrlFromSource(activity,link,"","&operate=instruct")
                            } ?: run {
                                ToastHelper.show("发生错误，请重试")
                            }
                        }
                        is com.melvadex.syrotro.network.NetworkResult.Error -> {
                            // 错误时可以记录日志，但不使用默认值
                        }
                        is com.melvadex.syrotro.network.NetworkResult.Loading -> {}
                    }
                }
        }
    }
}
