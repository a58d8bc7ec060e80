/*
 * Wraps the repository's SMS code and SMS login calls as cold flows that emit Loading and then the
 * repository's result. init must run before either flow is collected, because the repository is
 * resolved lazily from the NetworkManager that init sets.
 */
package com.melvadex.syrotro.activity.login

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginViewModel : ViewModel() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, which surfaces on the
     * first repository access.
     */
    private lateinit var networkManager: NetworkManager

    // 首次使用时从 NetworkManager 获取仓库
    private val repository: NetworkRepository by lazy { networkManager.repository }

    /**
     * 初始化 NetworkManager
     */
    fun init(context: Context) {
        this.networkManager = NetworkManager.getInstance(context)
    }

    /**
     * 验证码登录
     */
    fun loginBySms(phone: String, code: String): Flow<NetworkResult<LoginData>> = flow {
        // Nothing runs until the flow is collected, and each new collection repeats the request.
        emit(NetworkResult.Loading)
        val result = repository.loginBySms(phone, code)
        emit(result)
    }

    /**
     * 发送验证码
     */
    fun sendSms(phone: String): Flow<NetworkResult<String>> = flow {
        Log.d("NetworkRepository", "sendSmsCode called, returning hardcoded success")

        emit(NetworkResult.Loading)
        val result = repository.sendSmsCode(phone)
        emit(result)
    }
}
