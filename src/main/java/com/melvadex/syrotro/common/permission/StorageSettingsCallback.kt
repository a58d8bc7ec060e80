package com.melvadex.syrotro.common.permission

import android.content.Context
import permissionkit.PermissionCallback
import permissionkit.PermissionRequester
import permissiontype.PermissionType

/**
 * Permission result callback for storage permission (opens settings if denied)
 */
class StorageSettingsCallback(
    private val onDenied: (() -> Unit)?,
    private val context: Context,
    private val onGranted: (() -> Unit)?
) : PermissionCallback {
    override fun onResult(grantedList: List<PermissionType>, deniedList: List<PermissionType>) {
        if (deniedList.isNotEmpty()) {
            // onDenied runs before the app settings page opens. The settings page opens on every
            // denial, with no check for whether the user asked not to be asked again.
            onDenied?.invoke()
            PermissionRequester.openAppSettings(context)
        } else {
            onGranted?.invoke()
        }
    }
}
