/*
 * Top-level helpers that describe the device for event reports. Manufacturer, model and OS version
 * come from Build. When the maker name contains HUAWEI, getOsName and getOsVersion each probe a
 * vendor BuildEx class by reflection, and any failure there falls back to the plain Android
 * values.
 */
package com.melvadex.syrotro.myapp

import android.content.Context
import android.os.Build
import java.util.Locale

fun getAppVersion(context: Context): String {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // A null versionName and a failed package lookup both give the same fixed fallback.
        packageInfo.versionName ?: "1.0.1"
    } catch (e: Exception) {
        "1.0.1"
    }
}

fun getDeviceModel(): String {
    return Build.MODEL
}

fun getOsName(): String {
    // 检查是否为华为设备且运行HarmonyOS
    val manufacturer = Build.MANUFACTURER.uppercase(Locale.ROOT)
    // Upper-casing with Locale.ROOT keeps the match independent of the device language.
    val isHuawei = manufacturer.contains("HUAWEI")

    return if (isHuawei && isHarmonyOs()) {
        "HarmonyOS"
    } else {
        "Android"
    }
}

fun getOsVersion(): String {
    // 检查是否为华为设备且运行HarmonyOS
    val manufacturer = Build.MANUFACTURER.uppercase(Locale.ROOT)
    val isHuawei = manufacturer.contains("HUAWEI")

    return if (isHuawei && isHarmonyOs()) {
        getHuaweiOsVersion()
    } else {
        Build.VERSION.RELEASE
    }
}

fun getManufacturer(): String {
    return Build.MANUFACTURER.uppercase(Locale.ROOT)
}

private fun isHarmonyOs(): Boolean {
    return try {
        val buildExClass = Class.forName("com.huawei.system.BuildEx")
        val getOsBrandMethod = buildExClass.getMethod("getOsBrand")
        val osBrand = getOsBrandMethod.invoke(buildExClass) as String
        // Only the brand text harmony, in any letter case, counts as HarmonyOS; a missing class or
        // method returns false instead.
        osBrand.equals("harmony", ignoreCase = true)
    } catch (e: Exception) {
        false
    }
}

private fun getHuaweiOsVersion(): String {
    return try {
        val buildExClass = Class.forName("com.huawei.system.BuildEx")
        val getOsVersionMethod = buildExClass.getMethod("getOsVersion")
        getOsVersionMethod.invoke(buildExClass) as String
    } catch (e: Exception) {
        Build.VERSION.RELEASE
    }
}
