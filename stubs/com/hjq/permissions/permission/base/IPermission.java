// Stand-in for XXPermissions' permission type (com.hjq.permissions.permission.base, not served here).
package com.hjq.permissions.permission.base;

import android.content.Context;

public interface IPermission {
    String getPermissionName();

    boolean isGrantedPermission(Context context);
}
