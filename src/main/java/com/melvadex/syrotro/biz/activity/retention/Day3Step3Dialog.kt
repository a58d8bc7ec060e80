/*
 * Day-three, step-three popup that sends the user to an invite page. onViewCreated starts fetching
 * the "invite-draw" resource through an activity-scoped ProductListViewModel, and
 * LinkResultCollector stores the returned link in url. A tap anywhere on the view dismisses the
 * dialog. It then opens url if a link has arrived; otherwise it fetches again and lets
 * InviteResultCollector open the result.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import app.analytics.DebugLogger
import kotlinx.coroutines.launch

/**
 * 第三天每日浏览器活动的第三步弹窗
 */
class Day3Step3Dialog(
    activity: FragmentActivity
) : BaseRetentionDialog(activity) {
    
    /**
     * Obtained from the activity's ViewModelProvider, so this instance is shared with anything
     * else in that activity that asks for ProductListViewModel.
     */
    private lateinit var productListViewModel: ProductListViewModel
    /**
     * Written by LinkResultCollector when a fetch succeeds with data; until then it is
     * uninitialized, which invite checks with isInitialized.
     */
    lateinit var url: String
    /**
     * 创建视图
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day3_step3, container, false)
    }
    
    /**
     * 视图创建完成后的处理
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day3Step3Dialog.onViewCreated")
        
        // 绑定view点击
        view.setOnClickListener {
            onViewClick(it)
        }
        
        // 加载图片
        Glide.with(activity).load(R.drawable.task_3_3).into(
            view.findViewById<ImageView>(R.id.chi)
        )
        
        // 获取ProductListViewModel实例
        productListViewModel = ViewModelProvider(activity).get(ProductListViewModel::class.java)
        productListViewModel.init(activity)
        
        // 获取邀请页面链接
        activity.lifecycleScope.launch {
            // Collected in the activity's lifecycleScope, so the fetch keeps running after this
            // dialog is dismissed and stops only when the activity's lifecycle ends.
            productListViewModel.getResourceInfo("invite-draw").collect(LinkResultCollector(this@Day3Step3Dialog))
        }
        
        DataReport.reportEvent(ReportEvent("newUserActivity").also {
            it.params().put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            it.params().put("type", "newuser_three_td_thrid_page")
        })
    }
    
    private fun onViewClick(view:View){
        DebugLogger.debugWithTag("NewUser", "Day3Step3Dialog: view点击")
        invite()
        DataReport.reportEvent(ReportEvent("newUserActivity").also {
            it.params().put("deviceId", DeviceInfoUtils.getDeviceId(activity))
            it.params().put("type", "newuser_three_td_thrid_page")
        })
    }
    
    /**
     * 邀请好友
     */
    fun invite() {
        DebugLogger.debugWithTag("NewUser", "Day3Step3Dialog.invite: 邀请")
        this.dismiss()
        
        // 使用从getResourceInfo获取的URL
        if (::url.isInitialized && !TextUtils.isEmpty(url)) {
            WebViewActivity.openUrlFromSource(activity, url)
        } else {
            // 如果URL为空，重新获取
            activity.lifecycleScope.launch {
                productListViewModel.getResourceInfo("invite-draw").collect(InviteResultCollector(this@Day3Step3Dialog))
            }
        }
    }

}
