/*
 * Completes an SMS login from the result of loginViewModel.loginBySms. On Success it writes the
 * login flag, the token and the phone passed in at construction to the default MMKV store. It then
 * resets coin rewards and new-user data, reports device details, and lets the activity route
 * through onVerificationSuccess. On Error it resets the code inputs through onVerifyError and
 * reports the exception, and Loading only shows the spinner.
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

class SmsLoginResultCollector(
    private val phone: String,
    private val activity: VerificationCodeActivity,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) =
        handleResult(value as NetworkResult<LoginData>)

    suspend fun handleResult(result: NetworkResult<LoginData>) =
        when (result) {
            is NetworkResult.Success -> {
                val loginData = result.data
                Log.d("VerificationCode", "Login success: newUser=${loginData.newUser}")

                // 保存登录状态到 MMKV
                MMKV.defaultMMKV().encode(PrefKeys.loginFlagKey(), true)
                MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), loginData.token)
                // The stored phone is the number the activity passed in, not a value taken from
                // the response.
                MMKV.defaultMMKV().encode(PrefKeys.phoneKey(), phone)

                // resetData runs before refreshConfig, so the refreshed config lands on cleared
                // new-user state.
                CoinRewardUtils.reset()
                // 重置新用户管理器数据
                NewUserManager.getInstance(activity).resetData()
                NewUserManager.getInstance(activity).refreshConfig(activity)

                activity.showLoading(false)

                DataReport.reportEvent(
                    ReportEvent("device").apply {
                        params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
                        // androidId comes from MMKV under the key AndroidId, with an empty string
                        // when absent; the other identifiers come from DeviceInfoUtils and Build.
                        params.put("androidId", MMKV.defaultMMKV().getString("AndroidId", ""))
                        params.put("imei", DeviceInfoUtils.getImei())
                        params.put("macAddress", DeviceInfoUtils.getMacAddress())
                        params.put("phoneOs", "Android")
                        params.put("phoneOsVersion", Build.VERSION.RELEASE)
                        params.put("phoneBrand", Build.BRAND)
                        params.put("phoneModelVersion", Build.DEVICE)
                    }
                )

                // Routing comes last, after the session is stored and the spinner hidden, because
                // onVerificationSuccess may close the screen.
                activity.onVerificationSuccess(loginData.newUser)
            }
            is NetworkResult.Error -> {
                // Every login error goes through onVerifyError, whatever the exception, so the
                // wrong-code toast and box reset happen before handleError reports it.
                Log.e("VerificationCode", "Login failed: ${result.exception}")
                activity.onVerifyError()
                activity.showLoading(false)
                activity.handleError(result.exception)
            }
            is NetworkResult.Loading -> {
                activity.showLoading(true)
            }
        }
}
