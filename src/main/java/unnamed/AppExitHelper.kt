package unnamed

import android.app.Activity
import android.os.Process

/**
 * Ends the app after its caches were cleared (AboutActivity): every activity of the task is finished,
 * then the process is ended, so the next start opens with empty caches.
 */
object AppExitHelper {

    fun exitApp(activity: Activity) {
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
