/*
 * Picks onDenied when any permission was denied and onGranted otherwise, and either may be null.
 * PermissionUtils uses it for all-files access from Android R on.
 */
package com.melvadex.syrotro.common.permission

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission

/**
 * Permission result callback for all-files access permission (opens settings if denied)
 */
class MediaSettingsCallback(
    private val onDenied: (() -> Unit)?,
    private val context: Context,
    private val onGranted: (() -> Unit)?
) : OnPermissionCallback {
    override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
        if (deniedList.isNotEmpty()) {
            onDenied?.invoke()
            // Runs after onDenied, so the caller reacts before the user is sent to the permission
            // settings screen.
            XXPermissions.startPermissionActivity(context)
        } else {
            onGranted?.invoke()
        }
    }
}
