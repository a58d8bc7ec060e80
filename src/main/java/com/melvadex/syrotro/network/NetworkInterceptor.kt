/*
 * OkHttp interceptor that gates each call on a connectivity check and otherwise forwards it
 * untouched.
 */
package com.melvadex.syrotro.network

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor(private val context: Context) : Interceptor {

    // 检查网络状态，目前始终视为可用
    private fun isNetworkAvailable(): Boolean {
        return true // 假设网络可用
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        if (!isNetworkAvailable()) {
            // 抛出网络错误异常
            throw NetworkException.NetworkError
        }

        // 执行请求并获取响应
        val request = chain.request()
        // Hands the request to the next interceptor in the chain and returns its response as is.
        return chain.proceed(request)
    }
}
