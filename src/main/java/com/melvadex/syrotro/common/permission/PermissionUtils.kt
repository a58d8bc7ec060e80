/*
 * Wraps XXPermissions requests for notifications, camera, storage and media behind callback
 * helpers, and each helper first checks the grant and calls onGranted without asking if it is
 * already held. Requests pass a RationaleHandler as the description and send the outcome through
 * the small callback classes, which choose by whether the denied list is empty. The notification
 * path waits, asks for the runtime permission where one exists, then checks the system switch and
 * may show a dialog that leads to openNotificationSettings.
 */
package com.melvadex.syrotro.common.permission

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import com.melvadex.syrotro.common.component.CenterDialog
import com.hjq.permissions.permission.PermissionLists
import kotlinx.coroutines.launch
import com.hjq.permissions.XXPermissions

/**
 * Permission utility class for easy permission requests
 *
 * @Description: 权限工具类，提供简单的权限请求接口
 */
object PermissionUtils {

    /**
     * Check if notification is enabled
     */
    fun isNotificationEnabled(context: Context): Boolean {
        // Reads the system's per-app notification switch; the dialog decision below rests on this,
        // not on the permission result.
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        return notificationManager.areNotificationsEnabled()
    }

    /**
     * Show notification permission dialog if disabled
     */
    fun showDialogIfDisabled(activity: FragmentActivity) {
        if (!isNotificationEnabled(activity)) {
            showNotificationDialog(activity)
        }
    }

    /**
     * Open notification settings
     */
    fun openNotificationSettings(context: Context) {
        try {
            val packageName = context.packageName

            // API 26 and later have a page for one app's notification settings, keyed by
            // EXTRA_APP_PACKAGE, while older versions get the app details page through a package:
            // URI.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, packageName)
                }
            } else {
                Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", packageName, null)
                }
            }

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                // If that page cannot be started, the app details page is tried instead.
                val fallbackIntent =
                    Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", packageName, null)
                    }
                context.startActivity(fallbackIntent)
            }
        } catch (e: Exception) {
            // Reached when the fallback also throws; the toast says notification settings could
            // not be opened, and no exception leaves this method.
            ToastHelper.show("无法打开通知设置")
        }
    }

    /**
     * Request notification permission for Android 13+
     * @param context Context for permission check
     * @param callback Callback with the result
     */
    fun requestPostNotificationPermission(context: Context, callback: ((Boolean) -> Unit)?) {
        // The runtime notification permission exists only from Android 13, so below that, or when
        // it is already granted, the callback gets true without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = PermissionLists.getPostNotificationsPermission()
            if (!XXPermissions.isGrantedPermission(context, permission)) {
                XXPermissions.with(context)
                    .permission(permission)
                    .description(RationaleHandler())
                    .request(BooleanResultCallback(callback))
            } else {
                callback?.invoke(true)
            }
        } else {
            callback?.invoke(true)
        }
    }

    // Whether the notification request has already been made
    private var notificationRequested = false

    /**
     * Request notification permission in background and show dialog if disabled
     */
    fun requestNotificationPermissionIfNeeded(activity: FragmentActivity) {
        // After one completed attempt, later calls stop here for as long as this object lives. The
        // flag is set only once a result arrives, so a second call made during the first one's
        // wait is not stopped.
        if (notificationRequested) return
        activity.lifecycleScope.launch {
            kotlinx.coroutines.delay(1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The granted value is unused. A denial leaves notifications off, so the check 500
                // ms later shows the dialog, and a grant with notifications on shows nothing.
                requestPostNotificationPermission(activity) { granted ->
                    notificationRequested = true
                    activity.lifecycleScope.launch {
                        kotlinx.coroutines.delay(500)
                        showDialogIfDisabled(activity)
                    }
                }
            } else {
                // No prompt exists before Android 13, so the dialog check runs about 1.5 s after
                // the call (1000 + 500 ms).
                notificationRequested = true
                activity.lifecycleScope.launch {
                    kotlinx.coroutines.delay(500)
                    showDialogIfDisabled(activity)
                }
            }
        }
    }

    fun showNotificationDialog(activity: FragmentActivity) {
        // The delays above can outlast the activity, and a dialog cannot be shown on a finishing
        // or destroyed activity, so the call is dropped.
        if (activity.isFinishing || activity.isDestroyed) return

        val dialog = CenterDialog(
            activity,
            "发送通知",
            "检测到您未打开通知，精彩的资讯推荐及互动通知将无法收到，建议打开此功能。",
            true,
            "打开",
            "取消",
            CenterDialog.ButtonMode.TWO_BUTTON,
            Gravity.BOTTOM
        )

        // Only confirm leads anywhere; cancel and close just dismiss, and nothing is recorded.
        dialog.setConfirmAction {
            dialog.dismiss()
            openNotificationSettings(activity)
        }

        dialog.setCancelAction {
            dialog.dismiss()
        }

        dialog.setCloseAction {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Request single permission
     */
    fun requestSinglePermission(
        context: Context,
        onGranted: (() -> Unit)?,
        onDenied: (() -> Unit)?
    ) {
        // Despite the name, only the camera permission is checked and requested; when it is held,
        // onGranted runs at once.
        if (XXPermissions.isGrantedPermission(context, PermissionLists.getCameraPermission())) {
            onGranted?.invoke()
            return
        }

        XXPermissions.with(context)
            .permission(PermissionLists.getCameraPermission())
            .description(RationaleHandler())
            .request(SinglePermissionCallback(onDenied, onGranted))
    }

    /**
     * Request file permissions (storage)
     */
    fun requestFilePermissions(
        context: Context,
        onGranted: (() -> Unit)?,
        onDenied: (() -> Unit)?
    ) {
        // Below Android R (API 30), read and write storage are needed together. If either is
        // missing, both are requested, and a denial also opens the settings screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!XXPermissions.isGrantedPermissions(
                    context,
                    arrayOf(PermissionLists.getReadExternalStoragePermission(), PermissionLists.getWriteExternalStoragePermission())
                )
            ) {
                XXPermissions.with(context)
                    .permission(PermissionLists.getReadExternalStoragePermission())
                    .permission(PermissionLists.getWriteExternalStoragePermission())
                    .description(RationaleHandler())
                    .request(StorageSettingsCallback(onDenied, context, onGranted))
            } else {
                onGranted?.invoke()
            }
        } else {
            // From Android R on, all-files access is requested instead, with the same denial
            // handling.
            if (!XXPermissions.isGrantedPermissions(
                    context,
                    arrayOf(PermissionLists.getManageExternalStoragePermission())
                )
            ) {
                XXPermissions.with(context)
                    .permission(PermissionLists.getManageExternalStoragePermission())
                    .description(RationaleHandler())
                    .request(MediaSettingsCallback(onDenied, context, onGranted))
            } else {
                onGranted?.invoke()
            }
        }
    }

    /**
     * Request permission pair (video + images)
     */
    fun requestPermissionPair(
        context: Context,
        onGranted: (() -> Unit)?,
        onDenied: (() -> Unit)?
    ) {
        // Both must be held to skip the request; with only one granted, both are asked for again.
        if (XXPermissions.isGrantedPermissions(
                context,
                arrayOf(
                    PermissionLists.getReadMediaImagesPermission(),
                    PermissionLists.getReadMediaVideoPermission()
                )
            )
        ) {
            onGranted?.invoke()
            return
        }

        // onDenied runs if either of the two is in the denied list.
        XXPermissions.with(context)
            .permission(PermissionLists.getReadMediaVideoPermission())
            .permission(PermissionLists.getReadMediaImagesPermission())
            .description(RationaleHandler())
            .request(PairPermissionCallback(onDenied, onGranted))
    }
}
