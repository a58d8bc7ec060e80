/*
 * Turns each emission of the one-click login flow into steps on DialogLoginActivity. Loading shows
 * the loading state. Error hides it and falls back to the phone login. Success writes the login to
 * the default MMKV store before touching the page, then sends one device report.
 */
package com.melvadex.syrotro.activity.login

import android.os.Build
import app.analytics.ToastHelper
import com.syrotro.utils.CoinRewardUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.ToggleEventBus
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * mobileLogin 的结果（弹窗登录页）：成功时保存登录信息，新用户弹出欢迎弹窗，老用户关闭页面；
 * 失败时切换到手机号登录。
 */
internal class DialogLoginResultCollector(private val activity: DialogLoginActivity) : FlowCollector<NetworkResult<LoginData>> {
    override suspend fun emit(value: NetworkResult<LoginData>) {
        when (value) {
            is NetworkResult.Success -> {
                // Token, phone number and logged-in flag are written before the page reacts, so
                // code run from finish or the welcome dialog already finds the new login stored.
                MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), value.data.token)
                MMKV.defaultMMKV().encode(PrefKeys.phoneKey(), value.data.phoneNumber)
                MMKV.defaultMMKV().encode(PrefKeys.loggedInKey(), true)
                ToggleEventBus.emit(true)

                activity.showLoading(false)
                // Coin data and new-user data are reset, then the new-user config is fetched again
                // for the account that just logged in.
                CoinRewardUtils.reset()
                NewUserManager.getInstance(activity).resetData()
                NewUserManager.getInstance(activity).refreshConfig(activity)
                if (!value.data.newUser) {
                    activity.finish()
                } else {
                    activity.showWelcomeDialog(value.data.phoneNumber)
                }
                // Runs for new and old users alike, after either finish or the welcome dialog.
                activity.mPhoneNumberAuthHelper.quitLoginPage()
                val reportEvent = ReportEvent("device")
                reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                reportEvent.params["androidId"] = MMKV.defaultMMKV().getString("AndroidId", "")
                reportEvent.params["imei"] = DeviceInfoUtils.getImei()
                reportEvent.params["macAddress"] = DeviceInfoUtils.getMacAddress()
                reportEvent.params["phoneOs"] = "Android"
                reportEvent.params["phoneOsVersion"] = Build.VERSION.RELEASE
                reportEvent.params["phoneBrand"] = Build.BRAND
                reportEvent.params["phoneModelVersion"] = Build.DEVICE
                DataReport.reportEvent(reportEvent)
            }

            is NetworkResult.Error -> {
                // The loading state is hidden before the error is handled, the toast is shown and
                // the phone login takes over.
                activity.showLoading(false)
                activity.handleError(value.exception)
                ToastHelper.show("一键登录失败切换到其他登录方式")
                activity.showPhoneLogin()
            }

            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
        }
    }
}
