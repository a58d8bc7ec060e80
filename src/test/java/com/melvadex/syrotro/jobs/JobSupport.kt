package com.melvadex.syrotro.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melvadex.syrotro.LocalServer
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.login.AppSession
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.myapp.MyApplication
import com.melvadex.syrotro.room.BrowserDatabase
import com.syrotro.utils.BusyGuard
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the job tests share: the app, waiting on the main looper, logging in through the app's own one-click login. */
object JobSupport {
    val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Runs the main looper until [done] holds (network answers arrive on other threads) or the time is up. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(30)
        }
        return done()
    }

    /** Starts a screen; the main screen as a user's app has it after the first launch ([afterFirstLaunch]). */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T {
        if (type == TabActivity::class.java) afterFirstLaunch()
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()
    }

    /** As after the first launch: the privacy consent stored and the SDKs started, as MyApplication does at a start. */
    fun afterFirstLaunch() {
        MMKV.defaultMMKV().encode(PrefKeys.LoginKeys.getPrivacyAgreedKey(), true)
        MyApplication.runInitSdksFromCompanion()
    }

    /**
     * Takes the test's windows off the screen, as closing the app does. Else a network answer that comes after the test
     * lays out its screens at the next test's start, before Robolectric has made that test's app.
     */
    fun closeWindows() {
        val windows = android.view.WindowManagerGlobal.getInstance()
        windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let { windows.removeView(it, true) } }
    }

    /** The next activity the app asked to start, waiting for it. */
    fun nextStarted(): Intent? {
        var next: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next
    }

    fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    /**
     * Process-wide state as a new app process has it. Robolectric keeps the app's singletons from one test to the next
     * (only the Application and its storage are new): the click guard's last tap (on another test's clock) and the
     * database and download manager opened on an earlier test's storage.
     */
    fun freshProcess() {
        BusyGuard::class.java.getDeclaredField("last").apply { isAccessible = true }.setLong(null, 0L)
        BrowserDatabase.closeDatabase()
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The latest toast's text, plain or in the styled view (android.R.id.message) the app's toasts carry. */
    fun toastText(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * As on a device, for downloads: the package manager knows the app's own uid, there is a shared storage volume,
     * the manifest's download provider is created at start (Robolectric creates no providers by itself), the disk has room.
     */
    fun deviceForDownloads() {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider::class.java, app.packageName + ".com.liulishuo.okdownload")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("shared")
    }

    /** A test's own call to a public method of the shared stand-in server (LocalServer's; the test sees its own copy of the class, hence reflection). */
    fun stubServer(method: String, vararg args: String): Any? {
        val server = System.getProperties()[LocalServer.SERVER_KEY]!!
        return server.javaClass.getMethod(method, *args.map { String::class.java }.toTypedArray()).invoke(server, *args)
    }

    /** The shown TextView whose text is [text]. */
    fun textView(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the shown text the way a finger does: on the nearest clickable view that holds it. */
    fun clickText(root: View, text: String) {
        var v: View? = textView(root, text) ?: error("no view shows $text: ${visibleTexts(root)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /** As idleUntil, but the main looper's clock moves on too, so posted-with-delay work runs. */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean): Boolean =
        idleUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Logs in the way the app's login gates do: the one-click login screen, its carrier token, the server's login. */
    fun logIn() {
        launch(OneClickLoginActivity::class.java)
        assertTrue("logged in", idleUntil { AppSession.isLoggedIn() })
        shadowOf(app).clearNextStartedActivities()
    }
}
