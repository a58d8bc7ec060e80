// Stand-in for XXPermissions (com.hjq.permissions, getActivity/XXPermissions; not served here). No system
// dialog can be shown here, so a request reports each permission as the system grants it now.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import com.hjq.permissions.permission.base.IPermission;
import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * The description hook is ignored here; in the library it is used to explain a permission to
     * the user around the system dialog.
     */
    public XXPermissions description(OnPermissionDescription description) {
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            (permission.isGrantedPermission(context) ? granted : denied).add(permission);
        }
        if (callback != null) callback.onResult(granted, denied);
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return permission.isGrantedPermission(context);
    }

    public static boolean isGrantedPermissions(Context context, IPermission[] permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context)) return false;
        }
        return true;
    }

    /** Opens this app's details page in the system settings. */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
