package com.melvadex.syrotro.common.permission

import android.content.Context
import permissionkit.PermissionCallback
import permissionkit.PermissionRequester
import permissiontype.PermissionType

/**
 * Permission result callback for all-files access permission (opens settings if denied)
 */
class MediaSettingsCallback(
    private val onDenied: (() -> Unit)?,
    private val context: Context,
    private val onGranted: (() -> Unit)?
) : PermissionCallback {
    override fun onResult(grantedList: List<PermissionType>, deniedList: List<PermissionType>) {
        // onDenied runs first, then the app settings page opens on every denial of all-files
        // access.
        if (deniedList.isNotEmpty()) {
            onDenied?.invoke()
            PermissionRequester.openAppSettings(context)
        } else {
            onGranted?.invoke()
        }
    }
}
