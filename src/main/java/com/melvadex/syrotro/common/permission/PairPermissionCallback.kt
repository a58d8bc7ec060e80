/*
 * Picks onDenied when even one requested permission was denied and onGranted otherwise, skipping a
 * null action. PermissionUtils uses it for the images and video request.
 */
package com.melvadex.syrotro.common.permission

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.permission.base.IPermission

/**
 * Permission result callback for permission pair
 */
class PairPermissionCallback(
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
