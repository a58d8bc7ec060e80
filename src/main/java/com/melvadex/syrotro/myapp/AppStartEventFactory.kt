/*
 * Assembles one AppStart record from the clock, two values in the default MMKV store and the
 * device helpers in DeviceInfo. createStartEvent is the only entry point and calls each private
 * getter once per event, so nothing is kept between calls. sessionId is always empty, platform is
 * always "Android" and launchFrom is always "icon"; only coldStart changes with the caller.
 */
package com.melvadex.syrotro.myapp

import android.content.Context
import com.tencent.mmkv.MMKV
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.data.AppStartEventData
import com.melvadex.syrotro.data.AppStartProperties
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppStartEventFactory(private val context: Context) {

    /**
     * Each call reads stored values and device details again. isColdStart is reported as
     * coldStart.
     */
    fun createStartEvent(isColdStart: Boolean): AppStartEventData {
        return AppStartEventData(
            eventTime = getTimestamp(),
            eventName = "AppStart",
            userId = getStoredLongValue(),
            deviceId = getStoredString(),
            sessionId = getEmptyValue(),
            platform = getPlatform(),
            appVersion = getAppVersion(context),
            properties = AppStartProperties(
                vendor = getManufacturer(),
                model = getDeviceModel(),
                osType = getOsName(),
                osVersion = getOsVersion(),
                coldStart = isColdStart,
                launchFrom = "icon"
            )
        )
    }

    private fun getTimestamp(): String {
        // Local time in the default locale to the second, with no time zone in the text.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date())
    }

    private fun getStoredLongValue(): String {
        val mmkv = MMKV.defaultMMKV()
        val longKey = PrefKeys.longKey()
        // A missing key yields "0" rather than an empty string.
        return mmkv.getLong(longKey, 0L).toString()
    }

    private fun getStoredString(): String {
        val mmkv = MMKV.defaultMMKV()
        val stringKey = PrefKeys.stringKey()
        // A missing key yields the empty default.
        return mmkv.getString(stringKey, "").toString()
    }

    private fun getPlatform(): String {
        return "Android"
    }

    private fun getEmptyValue(): String {
        return ""
    }
}
