package com.melvadex.syrotro.common.permission

import permissionkit.PermissionCallback
import permissiontype.PermissionType

/**
 * Boolean-based callback for simple permission checks
 */
class BooleanResultCallback(private val callback: ((Boolean) -> Unit)?) : PermissionCallback {
    override fun onResult(grantedList: List<PermissionType>, deniedList: List<PermissionType>) {
        // True only when nothing was denied. An empty denied list counts as granted.
        callback?.invoke(deniedList.isEmpty())
    }
}
