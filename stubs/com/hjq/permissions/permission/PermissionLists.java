// Stand-in for XXPermissions' PermissionLists (com.hjq.permissions.permission, not served here): the
// permissions the app asks for, each checked against the system's current grant.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() { }

    private static IPermission of(String name) {
        return new IPermission() {
            @Override public String getPermissionName() { return name; }

            @Override public boolean isGrantedPermission(Context context) {
                if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
                    return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
                }
                if (Manifest.permission.POST_NOTIFICATIONS.equals(name) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    return true;
                }
                // Only MANAGE_EXTERNAL_STORAGE and POST_NOTIFICATIONS get version handling in this
                // stub. READ_MEDIA_IMAGES and READ_MEDIA_VIDEO go straight to checkSelfPermission,
                // which reports them denied before Android 13, whereas the library falls back to
                // the older storage permission there.
                return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            }

            @Override public String toString() { return name; }
        };
    }

    public static IPermission getCameraPermission() { return of(Manifest.permission.CAMERA); }
    public static IPermission getRecordAudioPermission() { return of(Manifest.permission.RECORD_AUDIO); }
    public static IPermission getAccessFineLocationPermission() { return of(Manifest.permission.ACCESS_FINE_LOCATION); }
    public static IPermission getPostNotificationsPermission() { return of(Manifest.permission.POST_NOTIFICATIONS); }
    public static IPermission getReadMediaImagesPermission() { return of(Manifest.permission.READ_MEDIA_IMAGES); }
    public static IPermission getReadMediaVideoPermission() { return of(Manifest.permission.READ_MEDIA_VIDEO); }
    public static IPermission getReadExternalStoragePermission() { return of(Manifest.permission.READ_EXTERNAL_STORAGE); }
    public static IPermission getWriteExternalStoragePermission() { return of(Manifest.permission.WRITE_EXTERNAL_STORAGE); }
    public static IPermission getManageExternalStoragePermission() { return of(Manifest.permission.MANAGE_EXTERNAL_STORAGE); }
}
