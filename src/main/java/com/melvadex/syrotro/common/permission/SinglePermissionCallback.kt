package com.melvadex.syrotro.common.permission

import permissionkit.PermissionCallback
import permissiontype.PermissionType

/**
 * Permission result callback for single permission
 */
class SinglePermissionCallback(
    private val onDenied: (() -> Unit)?,
    private val onGranted: (() -> Unit)?
) : PermissionCallback {
    override fun onResult(grantedList: List<PermissionType>, deniedList: List<PermissionType>) {
        // Any denial wins. onGranted runs only when the denied list is empty.
        if (deniedList.isNotEmpty()) {
            onDenied?.invoke()
        } else {
            onGranted?.invoke()
        }
    }
}
