/*
 * Picks onDenied when any permission was denied and onGranted otherwise, and either may be null.
 * PermissionUtils uses it for read and write storage below Android R.
 */
package com.melvadex.syrotro.common.permission

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission

/**
 * Permission result callback for storage permission (opens settings if denied)
 */
class StorageSettingsCallback(
    private val onDenied: (() -> Unit)?,
    private val context: Context,
    private val onGranted: (() -> Unit)?
) : OnPermissionCallback {
    override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
        if (deniedList.isNotEmpty()) {
            onDenied?.invoke()
            // Runs after onDenied, so a denial both notifies the caller and sends the user to the
            // permission settings screen.
            XXPermissions.startPermissionActivity(context)
        } else {
            onGranted?.invoke()
        }
    }
}
