/*
 * Tracks the newest app version announced to the app and shows the update dialog for it.
 * setUpdateVersion stores the description, version and download URL in the default MMKV.
 * isUpdateAvailable and showPendingUpdateDialog read these values back, so they depend on an
 * earlier save. Outside forced updates it also emits an empty string on readOnlyUpdateFlow.
 */
package com.syrotro.utils

import android.app.Activity
import android.content.Context

import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.VersionDate
import com.melvadex.syrotro.dialog.VersionUpdateDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

object VersionUtils {

    private val updateFlow = MutableSharedFlow<String>()
    val readOnlyUpdateFlow: SharedFlow<String> = updateFlow

    fun isUpdateAvailable(): Boolean {
        val lastVersion = MMKV.defaultMMKV().getString("last_version", "") ?: ""
        return isVersionNewer(currentVersion = DeviceInfoUtils.getVersionName(DeviceInfoUtils.getApplication()), lastVersion)
    }

    /**
     * Returns true when lastVersion is higher than currentVersion, comparing the dot-separated
     * parts as numbers; non-numeric or missing parts count as 0. Example: current "1.2" and last
     * "1.10.0" first differ at 10 > 2, so the result is true. "1.0" and "1" are equal, so the
     * result is false.
     */
    fun isVersionNewer(currentVersion: String, lastVersion: String): Boolean {
        val currentParts = currentVersion.split(".").map { it.toIntOrNull() ?: 0 }
        val lastParts = lastVersion.split(".").map { it.toIntOrNull() ?: 0 }
        val maxLength = maxOf(currentParts.size, lastParts.size)

        for (i in 0 until maxLength) {
            val currentPart = currentParts.getOrElse(i) { 0 }
            val lastPart = lastParts.getOrElse(i) { 0 }

            if (lastPart > currentPart) return true
            if (lastPart < currentPart) return false
        }

        return false  // 两个版本号相等，不算更新
    }

    fun setUpdateVersion(versionDate: VersionDate, context: Context, activity: Activity) {
        MMKV.defaultMMKV().putString("version_des", versionDate.versionDescription)
        MMKV.defaultMMKV().putString("last_version", versionDate.latestVersion)
        MMKV.defaultMMKV().putString("download_url", versionDate.downloadUrl)

        // A forced update shows a dialog with forceUpdate true and skips the flow emission below.
        if (versionDate.needForceUpdate && isUpdateAvailable()) {
            VersionUpdateDialog(
                context = context,
                url = versionDate.downloadUrl,
                activity = activity,
                forceUpdate = true
            ).show()
        } else {
            if(isUpdateAvailable()) {
                showPendingUpdateDialog(context, activity)
            }
            // The flow has no replay, so only collectors that are already subscribed receive this
            // value.
            CoroutineScope(Dispatchers.Main).launch {
                updateFlow.emit("")
            }
        }
    }

    fun showPendingUpdateDialog(context: Context, activity: Activity) {
        val downloadUrl = MMKV.defaultMMKV().getString("download_url", "") ?: ""
        if (isUpdateAvailable()) {
            VersionUpdateDialog(
                context = context,
                url = downloadUrl,
                activity = activity,
                forceUpdate = false
            ).show()
        }
    }

}
