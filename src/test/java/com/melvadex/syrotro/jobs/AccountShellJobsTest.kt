/*
 * Covers the shell around the account screens: the update offer and its install intent, resuming
 * an update download from a server that ignores ranges, opening and clearing browser windows, and
 * the debug panel's token display. The tests reuse AccountScreens to build the main screen, open
 * the screens the app starts and find shown dialogs. The window tests share twoWindows, which
 * resets static window state before building the main screen, because earlier tests' screens are
 * never destroyed. The download test runs a real HTTP server on the loopback address and stops it
 * in a finally block.
 */
package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.clickText
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.GMActivity
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.dialog.VersionUpdateDialog
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.window.MultiWindowManager
import com.melvadex.syrotro.window.WindowManagerActivity
import com.sun.net.httpserver.HttpServer
import com.syrotro.utils.BusyGuard
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.VersionApkDownloadManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** The account group's shell jobs: app update, browser windows, the debug panel. */
@RunWith(RobolectricTestRunner::class)
class AccountShellJobsTest : AccountScreens() {
    @Test
    fun appUpdate() {
        // Sets the installed version name before the main screen is built, so the update check
        // reads this value; the test expects the server to offer something newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9.0"
        // Marks the app as allowed to request package installs, so accepting the update reaches
        // the install intent.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = mainScreen().get()
        lateinit var dialog: VersionUpdateDialog
        assertTrue("update offered", idleUntil { shownDialog<VersionUpdateDialog>()?.also { dialog = it } != null })
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // Accepting the offer must start a view intent with the APK MIME type, the intent the
        // system installer handles.
        val install = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        dialog.dismiss()
        clickText(main.window.decorView, "我的")
        // Once the dialog is closed, the 我的 tab still shows a red dot for the pending update.
        assertTrue("red dot on 我的", idleUntil { main.findViewById<View>(R.id.red_point)?.isShown == true })
    }

    @Test
    fun anUpdateResumedFromAServerWithoutRangesIsTheWholeFileOnly() {
        // a part file left by a closed update dialog, and a server that answers a range request with the whole file
        val apk = byteArrayOf(0x50, 0x4b, 5, 6) + ByteArray(18)
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // URL is built.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Sends 200 and the whole 22-byte body to every request and never answers 206, even when
        // the client asks for a range.
        server.createContext("/u.apk") { ex -> ex.sendResponseHeaders(200, apk.size.toLong()); ex.responseBody.use { it.write(apk) } }
        server.start()
        try {
            // Leaves a 10-byte part file behind, as a download stopped halfway would.
            File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk.part").writeBytes(ByteArray(10) { 7 })
            var done: File? = null
            // Progress is ignored and failures are rethrown, so only a completed file ends the
            // wait below.
            VersionApkDownloadManager(app, "update.apk.part", "update.apk")
                .download("http://127.0.0.1:${server.address.port}/u.apk", { _, _ -> }, { done = it }, { throw it })
            assertTrue(idleUntil { done != null })
            // The finished file has to equal the 22 served bytes; appending the full response to
            // the 10 stale bytes would give 32.
            assertArrayEquals(apk, done!!.readBytes())
        } finally {
            server.stop(0)
        }
    }

    /** The main screen with a second window opened from the window manager. */
    private fun twoWindows(): ActivityController<TabActivity> {
        // as a new process starts: no windows of earlier tests' main screens (never destroyed), no tap of theirs remembered
        MultiWindowManager.clearWindows()
        // Uses reflection to reset BusyGuard's private static last to 0, so an earlier test's tap
        // does not make this test's first tap look like a repeat.
        BusyGuard::class.java.getDeclaredField("last").apply { isAccessible = true }.setLong(null, 0L)
        val main = mainScreen()
        // Exactly one window must exist before a new one is added, which the cleared state above
        // makes possible.
        assertEquals(1, MultiWindowManager.windows.size)
        main.get().findViewById<View>(R.id.multiWindowLayout).performClick()
        opened(WindowManagerActivity::class.java).findViewById<View>(R.id.btnNew).performClick()
        // The new-window request comes back to the existing main screen as a new intent, not as a
        // second instance.
        main.newIntent(nextStarted()!!)
        assertEquals(2, MultiWindowManager.windows.size)
        // Opens the window manager again, so callers can take it with opened.
        main.get().findViewById<View>(R.id.multiWindowLayout).performClick()
        return main
    }

    @Test
    fun openAndCloseBrowserWindows() {
        twoWindows()
        val grid = opened(WindowManagerActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, grid.adapter!!.itemCount)
        // Closes the second card, index 1, leaving the first window open.
        grid.getChildAt(1).findViewById<View>(R.id.windowClose).performClick()
        // The close runs after a short delay, so the looper is moved on 400 ms before the counts
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(1, MultiWindowManager.windows.size)
        // Both the manager's window list and the grid's adapter must drop to one.
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun clearAllLeavesOneNewWindow() {
        val main = twoWindows()
        val manager = opened(WindowManagerActivity::class.java)
        manager.findViewById<View>(R.id.btnDelete).performClick()
        // Clearing all asks for confirmation first; confirming sends a new-window intent to the
        // main screen.
        shownDialog<ConfirmDialog>()!!.findViewById<View>(R.id.btn_confirm).performClick()
        main.newIntent(nextStarted()!!)
        assertEquals(1, MultiWindowManager.windows.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The grid updates after a delay, so the looper is moved on before its count is read.
        assertEquals(1, manager.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun debugPanelShowsTheToken() {
        logIn()
        val main = mainScreen().get()
        main.findViewById<View>(R.id.fabGm).performClick()
        val panel = opened(GMActivity::class.java)
        // The token stored at login is what the debug panel must show as text.
        val token = mmkv.decodeString(PrefKeys.tokenKey())!!
        assertTrue("token shown", idleUntil { visibleTexts(panel.window.decorView).contains(token) })
    }
}
