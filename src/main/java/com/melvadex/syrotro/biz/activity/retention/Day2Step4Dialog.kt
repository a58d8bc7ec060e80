/*
 * Shows the last second-day step with the coin amount taken from NewUserConfig.secondDay, and
 * closes on any tap on the root view. The amount comes from NewUserManager's cached config when
 * one is present. Otherwise the activity-scoped NewUserViewModel fetches it with getConfig(), the
 * text is filled from the Success data, and an Error shows a retry toast.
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
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.network.NetworkResult
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

class Day2Step4Dialog(activity: FragmentActivity) : BaseRetentionDialog(activity) {
    var viewModel: NewUserViewModel? = null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day2_step4, container, false)
    }

    override fun onViewCreated(root: View) {
        super.onViewCreated(root)
        DebugLogger.debugWithTag("NewUser", "Day2Step4Dialog.onViewCreated")
        Glide.with(activity).load(R.drawable.task_2_5).into(root.findViewById<ImageView>(R.id.chi))
        root.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day2Step4Dialog: view")
            // Tapping only closes the dialog. No transfer or report happens at this step.
            dismiss()
        }
        viewModel = ViewModelProvider(activity).get(NewUserViewModel::class.java)
        viewModel?.init(activity)
        // Read on each view creation. If the manager has no config yet, this stays null and the
        // network path below is taken.
        userConfig = NewUserManager.getInstance(activity).config
        if (userConfig != null){
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog: userConfig不为空，开始转账")
            val mCoinText = root.findViewById<TextView>(R.id.coinText)
            // The !! is needed because userConfig is a mutable property, so Kotlin cannot
            // smart-cast it after the null check.
            mCoinText.text = "金币+${userConfig!!.secondDay}"
        }else{
            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.next: userConfig为空，开始获取配置")
            // The fetched config only fills the text. It is not stored in userConfig.
            activity.lifecycleScope.launch {
                viewModel?.getConfig()?.collect {
                    when(it){
                        is NetworkResult.Success -> {
                            val mCoinText = root.findViewById<TextView>(R.id.coinText)
                            mCoinText.text = "金币+${it.data.secondDay}"
                        }
                        is NetworkResult.Error -> {
                            DebugLogger.debugWithTag("NewUser", "Day3Step2Dialog.next: 获取配置失败")
                            ToastHelper.show("发生错误，请重试")
                        }else -> {}
                    }
                }
            }
        }
    }
    /**
     * Declared after onViewCreated but initialized when the instance is constructed, so it is null
     * until onViewCreated assigns it.
     */
    private var userConfig: NewUserConfig? = null
}
