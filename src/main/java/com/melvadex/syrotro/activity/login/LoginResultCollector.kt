/*
 * Turns each state of the mobileLogin flow into UI and stored state. Success saves the token,
 * phone number and a logged-in flag in the default MMKV, emits true on ToggleEventBus, and resets
 * reward and new-user data. It then either finishes (returning user) or collects the
 * invitation-code config, and finally quits the auth page and reports device details. Error falls
 * back to phone login, and Loading shows the activity's loading state.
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

internal class LoginResultCollector(private val activity: LoginActivity) : FlowCollector<NetworkResult<LoginData>> {
    override suspend fun emit(value: NetworkResult<LoginData>) {
        return this.handleLoginResult(value)
    }

    private suspend fun handleLoginResult(result: NetworkResult<LoginData>) {
        when (result) {
            is NetworkResult.Success -> {
                // Saved before ToggleEventBus.emit, so anything reacting to that event finds these
                // keys already set.
                MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), result.data.token)
                MMKV.defaultMMKV().encode(PrefKeys.phoneKey(), result.data.phoneNumber)
                MMKV.defaultMMKV().encode(PrefKeys.loggedInKey(), true)
                ToggleEventBus.emit(true)
                
                activity.showLoading(false)
                CoinRewardUtils.reset()
                // resetData runs before refreshConfig, so the refreshed config is applied to
                // cleared data.
                NewUserManager.getInstance(activity).resetData()
                NewUserManager.getInstance(activity).refreshConfig(activity)
                // For newUser == false, the activity finishes right away. For true, collection
                // suspends here until the configActivity flow completes, and
                // InvitationCodeCollector handles its results.
                if (!result.data.newUser) {
                    activity.finish()
                } else {
                    activity.loginViewModel.configActivity("input-invitation-code")
                        .collect(InvitationCodeCollector(activity))
                }
                // Runs after both branches, including after finish() has been called.
                activity.mPhoneNumberAuthHelper.quitLoginPage()
                val reportEvent = ReportEvent("device")
                reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                // androidId falls back to "" when MMKV has no "AndroidId" value.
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
                activity.showLoading(false)
                activity.handleError(result.exception)
                // The toast shows after the error is handled. navigateToPhoneLogin then swaps the
                // page at most once.
                ToastHelper.show("一键登录失败切换到其他登录方式")
                activity.navigateToPhoneLogin()
            }

            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
        }
    }
}
