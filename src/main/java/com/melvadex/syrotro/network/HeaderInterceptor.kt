package com.melvadex.syrotro.network

import android.content.Context
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored login token (as a Bearer Authorization header, left out while logged out) and
 * the stored device id to every request, and takes the server time from each response's Date header.
 */
class HeaderInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val mmkv = MMKV.defaultMMKV()
        val token = mmkv.getString(PrefKeys.tokenKey(), "")
        if (!token.isNullOrEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
        // DeviceInfoUtils.getDeviceId stores it there at start
        val deviceId = mmkv.getString(PrefKeys.getDeviceIdKey(), "")
        if (!deviceId.isNullOrEmpty()) {
            builder.header("deviceId", deviceId)
        }
        val response = chain.proceed(builder.build())
        response.headers.getDate("Date")?.let { ServerTime.update(it.time) }
        return response
    }
}
