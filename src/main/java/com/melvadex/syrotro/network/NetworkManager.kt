/*
 * Process-wide singleton exposing the shared NetworkRepository plus two helpers that run a
 * repository call in a LifecycleOwner's or ViewModel's scope, so the call is cancelled with that
 * owner, and route its NetworkResult to callbacks. As member extensions, the helpers resolve only
 * where a NetworkManager is an implicit receiver, e.g. inside with(manager).
 */
package com.melvadex.syrotro.network

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NetworkManager(private val context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: NetworkManager? = null

        fun getInstance(context: Context): NetworkManager {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from both
                // constructing; storing applicationContext keeps no Activity alive.
                INSTANCE ?: NetworkManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    // 直接持有 NetworkRepository 作为业务数据仓库的入口
    val repository: NetworkRepository = NetworkRepository.getInstance(context)

    /**
     * 提供一个便捷的扩展函数或方法来执行网络请求
     *
     * 用法示例 (在 Activity/Fragment 或 ViewModel 中):
     * ```
     * networkManager.launchRequest(
     * { repository.getVideoList() }, // 调用业务 Repository 的方法
     * onSuccess = { data -> /* 更新 UI */ },
     * onError = { exception -> /* 显示错误 */ },
     * onLoading = { /* 显示加载中 */ }
     * )
     * ```
     */
    fun <T> LifecycleOwner.launchRequest(
        request: suspend () -> NetworkResult<T>,
        onSuccess: (T) -> Unit,
        onError: (NetworkException) -> Unit,
        onLoading: (() -> Unit)? = null
    ) = lifecycleScope.launch {
        // Example: a Success(list) result calls onLoading, then onSuccess(list); a Loading result
        // calls onLoading twice.
        onLoading?.invoke()
        when (val result = request()) {
            is NetworkResult.Success -> onSuccess(result.data)
            is NetworkResult.Error -> onError(result.exception)
            is NetworkResult.Loading -> onLoading?.invoke()
        }
    }

    // 适用于 ViewModel
    fun <T> ViewModel.launchRequest(
        request: suspend () -> NetworkResult<T>,
        onSuccess: (T) -> Unit,
        onError: (NetworkException) -> Unit,
        onLoading: (() -> Unit)? = null
    ) = viewModelScope.launch {
        // Same flow as the LifecycleOwner version, but bound to viewModelScope.
        onLoading?.invoke()
        when (val result = request()) {
            is NetworkResult.Success -> onSuccess(result.data)
            is NetworkResult.Error -> onError(result.exception)
            is NetworkResult.Loading -> onLoading?.invoke()
        }
    }
}
