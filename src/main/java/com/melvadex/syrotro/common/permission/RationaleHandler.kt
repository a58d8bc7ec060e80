package com.melvadex.syrotro.common.permission

import com.hjq.permissions.OnPermissionDescription

/**
 * The description hook every request in PermissionUtils passes to XXPermissions; it adds no text of its own.
 */
class RationaleHandler : OnPermissionDescription
