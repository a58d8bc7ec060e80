/*
 * Shows a toast from a Context or Fragment unless the owning Activity is finishing. A Fragment
 * with no Activity shows nothing.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

fun Context.showSafely(message: String?) {
    // 检查Activity状态
    if (this is Activity) {
        // Contexts that are not an Activity, such as the application, always reach the toast.
        if (this.isFinishing) return
    }
    ToastHelper.show(message)
}


fun Fragment.showSafely(message: String?) {
    val activity = activity
    if (activity != null && !activity.isFinishing) {
        ToastHelper.show(message)
    }
}
