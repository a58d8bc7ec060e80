/*
 * Handles each emission of the one-click mobile login flow for OneClickLoginActivity. Loading
 * shows the activity's loading state, and Error reports the exception and then falls back to phone
 * login. Success stores the session in default MMKV, resets coin rewards and new-user data, and
 * closes the SDK auth page. It then reports a device event before passing the newUser flag to
 * AppSession.
 */
package com.melvadex.syrotro.activity.login

import android.os.Build
import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.CoinRewardUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import kotlinx.coroutines.flow.FlowCollector
import com.melvadex.syrotro.activity.login.AppSession

class OneClickLoginResultCollector(private val activity: OneClickLoginActivity) : FlowCollector<NetworkResult<LoginData>> {
    override suspend fun emit(result: NetworkResult<LoginData>) {
        Log.e("TAG", "mobileLogin result：${result.javaClass.simpleName}")
        when (result) {
            is NetworkResult.Success -> {
                activity.showLoading(false)

                // The token and phone number are stored first, and the login flag is set to true
                // only after both are written.
                MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), result.data.token)
                MMKV.defaultMMKV()
                    .encode(PrefKeys.phoneNumberKey(), result.data.phoneNumber)

                MMKV.defaultMMKV().encode(PrefKeys.loginStateKey(), true)
                CoinRewardUtils.reset()

                // getResultWithToken only hid the SDK loading state, so the auth page is still
                // open at this point and is closed here.
                activity.phoneNumberAuthHelper.quitLoginPage()
                // New-user data is reset and then its config is refreshed, both for the account
                // that just logged in.
                NewUserManager.getInstance(activity).resetData()
                NewUserManager.getInstance(activity).refreshConfig(activity)

                val device = ReportEvent("device")
                device.params()["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                device.params()["androidId"] = MMKV.defaultMMKV().getString("AndroidId", "")
                device.params()["imei"] = DeviceInfoUtils.getImei()
                device.params()["macAddress"] = DeviceInfoUtils.getMacAddress()
                device.params()["phoneOs"] = "Android"
                device.params()["phoneOsVersion"] = Build.VERSION.RELEASE
                device.params()["phoneBrand"] = Build.BRAND
                device.params()["phoneModelVersion"] = Build.DEVICE
                DataReport.reportEvent(device)
                // Called last, after the session is stored and the device event is sent.
                AppSession.onLoginSuccess(result.data.newUser)
            }

            is NetworkResult.Error -> {
                activity.showLoading(false)
                activity.handleError(result.exception)
                // navigateToPhoneLogin ignores repeated calls, so a second Error emission cannot
                // open PhoneLoginActivity twice.
                activity.navigateToPhoneLogin()
            }

            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
        }
    }
}
