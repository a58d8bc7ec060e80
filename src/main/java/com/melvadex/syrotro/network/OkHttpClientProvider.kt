/*
 * Builds a fresh OkHttpClient on each call, with timeouts in seconds from NetworkConfig, retry on
 * connection failure, and three application interceptors run in the order added.
 */
package com.melvadex.syrotro.network

import android.content.Context
import android.content.pm.ApplicationInfo

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientProvider(private val context: Context) {

    fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // 1. 配置超时时间
        builder.connectTimeout(NetworkConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(NetworkConfig.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(NetworkConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)

        // 2. 配置重连机制
        builder.retryOnConnectionFailure(true)

        // 3. 添加拦截器
        builder.addInterceptor(HeaderInterceptor(context)) // 自定义请求头
        // Runs after HeaderInterceptor, since application interceptors execute in registration
        // order.
        builder.addInterceptor(NetworkInterceptor(context)) // 自定义网络检查拦截器

        // 日志拦截器
        val logging = HttpLoggingInterceptor()
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // BODY logs full headers and bodies only in debuggable builds; other builds log nothing.
        logging.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Added last, so it logs the request with the headers added above.
        builder.addInterceptor(logging)

        return builder.build()
    }
}
