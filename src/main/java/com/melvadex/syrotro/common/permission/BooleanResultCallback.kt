/*
 * Turns an XXPermissions result into one Boolean, true only when no requested permission was
 * denied; with a null callback the result is dropped.
 */
package com.melvadex.syrotro.common.permission

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.permission.base.IPermission

/**
 * Boolean-based callback for simple permission checks
 */
class BooleanResultCallback(private val callback: ((Boolean) -> Unit)?) : OnPermissionCallback {
    override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
        callback?.invoke(deniedList.isEmpty())
    }
}
