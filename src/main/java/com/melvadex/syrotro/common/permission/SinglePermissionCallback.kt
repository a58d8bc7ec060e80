/*
 * Picks onDenied when the denied list is non-empty and onGranted otherwise, skipping a null
 * action. PermissionUtils uses it for the camera request.
 */
package com.melvadex.syrotro.common.permission

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.permission.base.IPermission

/**
 * Permission result callback for single permission
 */
class SinglePermissionCallback(
    private val onDenied: (() -> Unit)?,
    private val onGranted: (() -> Unit)?
) : OnPermissionCallback {
    override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
        if (deniedList.isNotEmpty()) {
            onDenied?.invoke()
        } else {
            onGranted?.invoke()
        }
    }
}
