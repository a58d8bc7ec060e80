package com.melvadex.syrotro.common.permission

import permissionkit.PermissionCallback
import permissiontype.PermissionType

/**
 * Permission result callback for permission pair
 */
class PairPermissionCallback(
    private val onDenied: (() -> Unit)?,
    private val onGranted: (() -> Unit)?
) : PermissionCallback {
    override fun onResult(grantedList: List<PermissionType>, deniedList: List<PermissionType>) {
        // If either permission of the pair is denied, the whole pair is treated as denied.
        if (deniedList.isNotEmpty()) {
            onDenied?.invoke()
        } else {
            onGranted?.invoke()
        }
    }
}
