package com.melvadex.syrotro.viewmodel

import app.analytics.AnalyticsTracker
import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.data.OutData
import com.melvadex.syrotro.data.UnReadMessageData
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 登录视图模型
 */
class LoginViewModel : BaseViewModel() {

    /**
     * 发送短信验证码
     */
    fun sendSms( phone: String): Flow<NetworkResult<String>> = flow {
        Log.d("NetworkRepository", "sendSmsCode called, returning hardcoded success")
        emit(NetworkResult.Loading)
        emit(repository.sendSmsCode(phone))
    }
    /**
     * 发送注销短信验证码
     */
    fun sendSmsOutCode( phone: String): Flow<NetworkResult<String>> = flow {
        Log.d("NetworkRepository", "sendSmsCode called, returning hardcoded success")
        emit(NetworkResult.Loading)
        emit(repository.sendSmsOutCode(phone))
    }

    /**
     * 提交验证码
     */
    fun submitCode(code: String): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.submitCode(code))
    }

    /**
     * 短信验证码登录
     */
    fun loginBySms( phone: String,  code: String): Flow<NetworkResult<LoginData>> = flow {
        emit(NetworkResult.Loading)
        val result = repository.loginBySms(phone, code)
        if (result is NetworkResult.Success) {
            setLoginData(phone, result.data)
            AnalyticsTracker.onLogin("sms_code", result.data)
        }
        emit(result)
    }

    /**
     * 一键登录
     */
    fun mobileLogin( token: String): Flow<NetworkResult<LoginData>> = flow {
        emit(NetworkResult.Loading)
        val result = repository.mobileLogin(token)
        if (result is NetworkResult.Success) {
            setLoginData(result.data.phoneNumber, result.data)
            AnalyticsTracker.onLogin("one_key", result.data)
        }
        emit(result)
    }

    /**
     * 配置活动
     */
    fun configActivity( path: String): Flow<NetworkResult<ActivityInfoData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.configActivity(path))
    }

    /**
     * 设置用户的登录数据信息，存入本地缓存
     */
    private fun setLoginData(phone: String, data: LoginData) {
        // 保存用户登录信息到 MMKV
        MMKV.defaultMMKV().encode(PrefKeys.loggedInKey(), true)
        MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), data.token)
        MMKV.defaultMMKV().encode(PrefKeys.phoneKey(), phone)
    }

    /**
     * 注销登录
     */
    fun outLogin(): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        val result = repository.outLogin()
        if (result is NetworkResult.Success) {
            AnalyticsTracker.onLogout()
        }
        emit(result)
    }

    /**
     * 注销校验验证码
     */
    fun outPhone( code: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.outPhone(code))
    }
/**
 * 注销验证码
 */
    fun outcode(): Flow<NetworkResult<OutData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.outcode())
    }


    /**
     * 获取未读消息数量
     */
    fun getUnReadMessageCount(): Flow<NetworkResult<UnReadMessageData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getUnReadMessageCount())
    }
}
