/*
 * Shows the third step of the second-day new-user flow and turns a tap into a coin transfer.
 * Tapping the yellow button or anywhere on the root view calls chargeCoin(false), which collects
 * transferGold(2, cancel) from the activity-scoped NewUserViewModel. A Success result closes this
 * dialog and opens Day2Step4Dialog, while an Error leaves it open with a retry toast.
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
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.applyBackground
import com.syrotro.utils.radius
import com.syrotro.utils.solidColor
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserViewModel
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.network.NetworkResult
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

class Day2Step3Dialog(activity: FragmentActivity) : BaseRetentionDialog(activity) {
    /**
     * Assigned only at the end of onViewCreated. chargeCoin reads it, so calling chargeCoin before
     * the view is created throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NewUserViewModel
    private lateinit var btnPeng: TextView
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day2_step3,container,false)
    }

    override fun onViewCreated(root: View) {
        super.onViewCreated(root)
        DebugLogger.debugWithTag("NewUser", "Day2Step3Dialog.onViewCreated")
        btnPeng = root.findViewById(R.id.btn_peng)
        btnPeng.applyBackground(solidColor("#FFD900").withRadius(radius(40)))
        Glide.with(activity).load(R.drawable.task_2_4).into(root.findViewById<ImageView>(R.id.chi))
        btnPeng.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day2Step3Dialog: btnPeng点击")
            // The transfer starts before the report is sent, and the report goes out whatever the
            // transfer's outcome. A tap on the root view below starts the same transfer but sends
            // no report.
            onNextClick()
            DataReport.reportEvent(ReportEvent("newUserActivity").apply {
                params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                params["type"] = "newuser_three_sd_fourth_openclick"
            })
        }
        root.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day2Step3Dialog: view点击")
            onNextClick()
        }
        // Scoped to the activity, so this dialog and Day2Step4Dialog share one NewUserViewModel
        // instance. The click listeners above can only fire after this assignment.
        viewModel = ViewModelProvider(activity).get(NewUserViewModel::class.java)
        viewModel.init(activity)
    }
    private fun onNextClick(){
        DebugLogger.debugWithTag("NewUser", "Day2Step3Dialog.next")
        chargeCoin(false)
    }

    /**
     * cancel is passed straight to transferGold. The taps in this dialog always pass false.
     */
    fun chargeCoin(cancel: Boolean) {
        // Runs in the activity's scope, so the collection outlives dismiss() and ends only when
        // the activity is destroyed.
        activity.lifecycleScope.launch {
            viewModel.transferGold(2,cancel).collect {
                when(it){
                    is NetworkResult.Success -> {
                        DebugLogger.debugWithTag("NewUser", "Day1Step4Dialog.transfer: 转账成功")
                        dismiss()
                        Day2Step4Dialog(activity).show()
                    }
                    is NetworkResult.Error -> {
                        // The dialog is not dismissed here, so the user can tap again to retry.
                        ToastHelper.show("请再砸一次试试看")
                    }
                    else -> {}
                }
            }
        }
    }
}
