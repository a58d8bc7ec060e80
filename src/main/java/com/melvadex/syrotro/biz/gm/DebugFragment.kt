/*
 * A debug screen that shows one row per DebugItemType and sends each tap to an action: an
 * environment picker, Day1Step1Dialog, a web page, or setting an MMKV flag. The adapter's click
 * callback picks the action by the item's type alone and never reads its title. Switching
 * environment writes check_client to the default MMKV store, then schedules a relaunch of
 * WelcomeActivity and ends the process through restartApp.
 */
package com.melvadex.syrotro.biz.gm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.WelcomeActivity
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.activity.retention.Day1Step1Dialog
import com.melvadex.syrotro.databinding.FragmentGmDebugBinding
import com.melvadex.syrotro.myapp.MyApplication
import com.syrotro.utils.ClientChecker
import app.debug.DebugItem
import kotlin.system.exitProcess

class DebugFragment : BaseFragment<FragmentGmDebugBinding>() {

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGmDebugBinding {
        return FragmentGmDebugBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // 初始化RecyclerView
        val adapter = DebugListAdapter { item ->
            when (item.type) {
                DebugItemType.SWITCH_ENV -> switchEnvironment()
                DebugItemType.FZH_DEBUG -> openFzhDebug()
                DebugItemType.DY_DEBUG -> openDYDebug()
                DebugItemType.CSJ_DEBUG -> openCSJDebug()
                DebugItemType.DARMA_TENCENT -> dramaTencent()
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // 提交数据
        val debugItems = listOf(
            DebugItem(DebugItemType.SWITCH_ENV, ""),
            DebugItem(DebugItemType.FZH_DEBUG, ""),
            DebugItem(DebugItemType.DY_DEBUG, ""),
            DebugItem(DebugItemType.CSJ_DEBUG, ""),
            DebugItem(DebugItemType.DARMA_TENCENT, "")
        )
        // Each type appears once in this list, which matters because the adapter's diff treats
        // rows with equal type as the same item.
        adapter.submitList(debugItems)
    }


    private fun openFzhDebug() {
        // This uses the host activity, so it has to run while the fragment is attached, since
        // requireActivity throws otherwise.
        Day1Step1Dialog(requireActivity()).show()

    }

    private fun openDYDebug() {
        WebViewActivity.openUrlFromSource(requireActivity(), "http://dev-activity.example/coin")
    }

    private fun openCSJDebug() {
        // 暂无实现
    }

    /**
     * 切换环境
     */
    private fun switchEnvironment() {
        val items = arrayOf("", "")
        val currentEnv = if (ClientChecker.isDebug()) "" else ""

        MaterialAlertDialogBuilder(requireContext())
            .setTitle("选择环境:  当前环境为: $currentEnv")
            .setItems(items) { dialog, which ->
                when (which) {
                    0 -> switchToProduction()
                    1 -> switchToTest()
                }
                dialog.dismiss()
            }
            .setNegativeButton("", null)
            .show()
    }

    /**
     * 切换到生产环境
     */
    private fun switchToProduction() {
        // The choice is stored before restarting because restartApp ends the process and nothing
        // after it runs.
        MMKV.defaultMMKV().encode("check_client","release")
        restartApp()
    }

    /**
     * 切换到测试环境
     */
    private fun switchToTest() {
        MMKV.defaultMMKV().encode("check_client","debug")
        restartApp()
    }

    /**
     * 重启应用
     */
    private fun restartApp() {
        val context = MyApplication.application
        val intent = Intent(context, WelcomeActivity::class.java)
        // Request code 0 with FLAG_IMMUTABLE builds a launch intent for WelcomeActivity that the
        // receiver cannot alter.
        val restartIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm has to be registered before exitProcess. RTC at the current time plus 500 ms
        // starts WelcomeActivity about half a second after the process has ended.
        alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent)
        exitProcess(0)
    }

    private fun dramaTencent() {
        val mmkv = MMKV.defaultMMKV()
        // Only sets the flag to true. Nothing in this screen sets it back, so it stays true in
        // MMKV until other code changes it.
        mmkv.putBoolean("drama_rewardvideo_pan_fail",true)
    }

    companion object {

        /**
         * @return 实例
         */
        fun create(): DebugFragment {
            return DebugFragment()
        }
    }
}
