/*
 * Robolectric tests for the theme, font size and settings screens. They check which activity a
 * click starts, through started(), and what is stored in MMKV or reported by ThemeManager,
 * FontScaleManager and WebFilterPrefs. JobSupport.freshProcess runs before each test, and
 * closeWindows and a night-mode reset run after. exitRefused lets a test continue through the
 * app's own process exit when a setting restarts the app.
 */
package com.melvadex.syrotro.jobs

import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.AboutActivity
import com.melvadex.syrotro.activity.AdActivity
import com.melvadex.syrotro.activity.CollectionActivity
import com.melvadex.syrotro.activity.CutAcitivty
import com.melvadex.syrotro.activity.FontSizeSettingActivity
import com.melvadex.syrotro.activity.LicenseActivity
import com.melvadex.syrotro.activity.MeaningSettingActivity
import com.melvadex.syrotro.activity.NightModeActivity
import com.melvadex.syrotro.activity.PrivacyPermissionActivity
import com.melvadex.syrotro.activity.TranslationActivity
import com.melvadex.syrotro.activity.WebSafeActivity
import com.melvadex.syrotro.activity.WebSettingsActivity
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.dialog.MoreBottomSheetFragment
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.room.BrowserDatabase
import com.syrotro.utils.FontScaleManager
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.WebFilterPrefs
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Settings: night mode, font size, the settings hub and the settings screens behind it. */
@RunWith(RobolectricTestRunner::class)
class BrowseSettingsJobsTest {
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    @After
    fun closeWindows() = JobSupport.closeWindows()


    @After
    fun dayAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * This throws a NullPointerException when nothing was started or the intent has no component.
     */
    private fun started(): String = nextStarted()!!.component!!.className

    /** Opens the web page's More sheet and waits for its items. */
    private fun moreSheet(web: WebActivity): MoreBottomSheetFragment {
        web.binding.ivRightIcon.performClick()
        lateinit var sheet: MoreBottomSheetFragment
        // The sheet is added asynchronously under the tag "MoreBottomSheet"; the wait holds until
        // its list adapter has at least one item.
        assertTrue(idleUntil {
            (web.supportFragmentManager.findFragmentByTag("MoreBottomSheet") as? MoreBottomSheetFragment)?.also { sheet = it }
                ?.view?.findViewById<RecyclerView>(R.id.rv)?.let { (it.adapter?.itemCount ?: 0) > 0 } == true
        })
        return sheet
    }

    @Test
    fun nightModeFromTheWebPagesMoreSheet() {
        val web = launch(WebActivity::class.java, Intent().putExtra("URL", "https://pages.example/night"))
        val list = moreSheet(web).requireView().findViewById<RecyclerView>(R.id.rv)
        // The list is measured and laid out so its rows exist as children to search by title.
        list.measure(0, 0); list.layout(0, 0, 1080, 1200)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title).text == "夜间模式" }.performClick()
        // One tap is expected to both store DARK and switch AppCompat to MODE_NIGHT_YES.
        assertEquals(ThemeManager.ThemeMode.DARK, ThemeManager.loadThemeMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(qualifiers = "night")
    fun followingTheSystemAtNightIsNightMode() {
        ThemeManager.saveThemeMode(ThemeManager.ThemeMode.FOLLOW_SYSTEM)
        assertTrue(ThemeManager.isNightModeActive())
    }

    @Test
    fun loggedOutTheSheetsHeaderOpensLogin() {
        val web = launch(WebActivity::class.java, Intent().putExtra("URL", "https://pages.example/head"))
        moreSheet(web).requireView().findViewById<View>(R.id.head).performClick()
        assertEquals(OneClickLoginActivity::class.java.name, started())
    }

    @Test
    fun nightModeScreenLeavesFollowSystem() {
        val screen = launch(NightModeActivity::class.java)
        // By default the screen follows the system with its day choice disabled. Turning the
        // switch off stores LIGHT and enables the choices.
        assertTrue(screen.binding.switchFollowSystem.isChecked)
        assertFalse(screen.binding.rbDayMode.isEnabled)
        screen.binding.switchFollowSystem.performClick()
        assertEquals(ThemeManager.ThemeMode.LIGHT, ThemeManager.loadThemeMode())
        assertTrue(screen.binding.rbDayMode.isEnabled)
    }

    @Test
    fun fontSizeIsChosenPreviewedAndSavedOnConfirm() {
        val screen = launch(FontSizeSettingActivity::class.java)
        val selector = screen.binding.fontSizeSelector
        assertTrue(selector.width > 0)
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point, 10 ms apart, form a tap at the selector's far right
        // edge (x = width - 1), which is expected to pick index 4.
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, selector.width - 1f, 10f, 0))
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, selector.width - 1f, 10f, 0))
        assertEquals(4, selector.selectedIndex)

        // Leaving through the title bar's child at index 2 asks whether to apply the change.
        screen.binding.titleBar.getChildAt(2).performClick()
        val confirm = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm)
        // Confirming saves the level and restarts the app, which exits the process, so the click
        // runs under exitRefused.
        exitRefused { confirm.performClick() }
        // The saved level's scaleIndex is written under "font_scale_level". The next check, with a
        // default of 0, proves a non-zero value was stored.
        assertEquals(FontScaleManager.getSavedLevel().scaleIndex, MMKV.defaultMMKV().getInt("font_scale_level", -1))
        assertTrue(MMKV.defaultMMKV().getInt("font_scale_level", 0) != 0)
        // The restart is expected to start the package's launch activity.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className, started())
    }

    /** Runs [block], which ends the process the way the app restarts itself; the exit is refused so the test goes on. */
    private fun exitRefused(block: () -> Unit) {
        // checkExit throws, so System.exit raises a SecurityException instead of ending the test
        // JVM. The empty checkPermission lets every other check pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: java.security.Permission?) {}
        })
        // The SecurityException from the exit is swallowed. The finally clause removes the manager
        // whether or not block throws.
        try { block() } catch (e: SecurityException) { } finally { System.setSecurityManager(null) }
    }

    @Test
    fun settingsHubOpensEachSettingsScreen() {
        val web = launch(WebActivity::class.java, Intent().putExtra("URL", "https://pages.example/settings"))
        moreSheet(web).requireView().findViewById<View>(R.id.translation).performClick()
        val hub = launch(TranslationActivity::class.java, nextStarted()!!)
        // Each hub row is paired with the activity it must start. The assertion message is the
        // row's own label, so a failure names the row.
        val rows = mapOf(
            hub.binding.itemNightMode to NightModeActivity::class.java, hub.binding.itemFontSetting to FontSizeSettingActivity::class.java,
            hub.binding.itemWebsettings to WebSettingsActivity::class.java, hub.binding.itemLook to WebSafeActivity::class.java,
            hub.binding.itemMeaningsetting to MeaningSettingActivity::class.java, hub.binding.itemPrivacy to PrivacyPermissionActivity::class.java,
            hub.binding.itemAbout to AboutActivity::class.java)
        for ((row, target) in rows) {
            row.root.performClick()
            assertEquals(row.tvText.text.toString(), target.name, started())
        }
        // While logged out, the log-out row is hidden and the phone row starts the login screen.
        assertEquals(View.GONE, hub.binding.itemOut.visibility)
        hub.binding.itemPhone.root.performClick()
        assertEquals("logged out: the login first", OneClickLoginActivity::class.java.name, started())
    }

    @Test
    fun aboutOpensLicencesAndClearsTheCache() {
        // A history row is seeded so the count of 0 at the end shows the cache clear reached the
        // database.
        runBlocking { BrowserDatabase.getDatabase(app).historyDao().insert(com.melvadex.syrotro.room.HistoryItem(title = "t", url = "https://pages.example/c", visitTime = java.util.Date())) }
        val about = launch(AboutActivity::class.java)
        about.binding.itemLicense.root.performClick()
        assertEquals(LicenseActivity::class.java.name, started())

        about.binding.itemClearCache.root.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { JobSupport.toastText() == "缓存清理成功，应用即将退出" })
        // Clearing the cache is followed by the app quitting, so the screen is already finishing.
        assertTrue(about.isFinishing)
        assertEquals(0, runBlocking { BrowserDatabase.getDatabase(app).historyDao().getCount() })
    }

    @Test
    fun webSettingsSwitchJavaScriptOff() {
        val settings = launch(WebSettingsActivity::class.java)
        settings.binding.itemJs.root.performClick()
        val cut = launch(CutAcitivty::class.java, nextStarted()!!)
        assertTrue(cut.binding.switchFollowSystem.isChecked)
        cut.binding.switchFollowSystem.performClick()
        // The reads default to true, so a missing key reads as true. The false JavaScript value
        // proves it was written, while cookies are expected to stay at their default.
        assertFalse(MMKV.defaultMMKV().getBoolean(PrefKeys.getJavaScriptKey(), true))
        assertTrue(MMKV.defaultMMKV().getBoolean(PrefKeys.getCookieKey(), true))
    }

    @Test
    fun personalisedContentAndAdsSwitches() {
        val screen = launch(MeaningSettingActivity::class.java)
        screen.binding.personality.switchFollowSystem.performClick()
        // A default of true means only an actual write of false passes; the toast confirms the
        // switch was turned off.
        assertFalse(MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.personalRecKey(), true))
        assertTrue(JobSupport.toastText().orEmpty().startsWith("关闭后"))

        screen.binding.adSettings.root.performClick()
        val ads = launch(AdActivity::class.java, nextStarted()!!)
        ads.binding.settingItem.switchFollowSystem.performClick()
        assertFalse(MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.key, true))
    }

    @Test
    fun permissionStatusAndPolicyPage() {
        val collection = launch(CollectionActivity::class.java)
        assertEquals("去开启", collection.binding.cameraItem.tvStatus.text.toString())
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // The status is read from a new launch made after the camera permission is granted.
        assertEquals("去管理", launch(CollectionActivity::class.java).binding.cameraItem.tvStatus.text.toString())

        val policy = launch(PrivacyPermissionActivity::class.java)
        // The policy screen loads its page into its own WebView.
        assertEquals("https://policy.example/PrivacyPolicy.html", shadowOf(policy.binding.webView).lastLoadedUrl)
    }

    @Test
    fun webSafetySwitchesAndCount() {
        WebFilterPrefs.instance.addFilterCount(3)
        val screen = launch(WebSafeActivity::class.java)
        // The count added through WebFilterPrefs is expected on screen as exactly "3条 ", including
        // the trailing space.
        assertEquals("3条 ", screen.binding.tvCount.text.toString())
        screen.binding.switchAdFilter.performClick()
        assertFalse(WebFilterPrefs.instance.isFilterEnabled())
    }
}
