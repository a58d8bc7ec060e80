/*
 * End-to-end Robolectric tests of the first start. The launcher intent's activity is built, the
 * privacy dialog is answered, and the main screen is driven by tapping tabs. Each test then waits
 * for server data to show up as visible text. idleUntil is the waiting step: it drains the main
 * looper and polls a condition until a timeout, because data arrive from other threads.
 * agreeToMainScreen is the shared path for the consent tests, and the MMKV privacy flag is what
 * the tests set and check.
 */
package com.melvadex.syrotro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melvadex.syrotro.jobs.JobSupport
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start job as a launcher runs it, against the stand-in server (started by LocalServer). The README's start command runs
 * [launcherToMainScreenWithTheServersTabs], which prints the screen's activity and visible texts and
 * saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartFromLauncherTest {
    /**
     * Runs after each test, so windows opened by one test do not leak into the next.
     */
    @After
    fun closeWindows() = JobSupport.closeWindows()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun launchFromLauncher(): Activity {
        // The launch intent comes from the manifest's launcher entry. The !! fails the test if the
        // app has none.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /**
     * Polls every 50 ms with real sleeps, 15 s by default, so background threads make progress.
     * The last call to done() lets a condition that turns true at the deadline still count.
     */
    private fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    private fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // isShown is false when any ancestor is hidden, so whole hidden subtrees are skipped.
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    /** From the launcher through the privacy dialog (同意) to the main screen it starts. */
    private fun agreeToMainScreen(): TabActivity {
        val welcome = launchFromLauncher()
        assertTrue(welcome is WelcomeActivity)
        // The dialog the welcome screen opened. The !! fails the test when none was shown.
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.getPrivacyAgreedKey(), false))

        lateinit var next: Intent
        // Consumes the next started activity from Robolectric's queue and keeps it in next.
        assertTrue(idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        assertEquals(TabActivity::class.java.name, next.component!!.className)
        // Robolectric only records the intent, so the test builds the main screen from it.
        return Robolectric.buildActivity(TabActivity::class.java, next).setup().get()
    }

    /** Taps the tab (bottom or home channel) that shows [name], once it shows. */
    private fun tapTab(root: View, name: String) {
        assertTrue("tab $name", idleUntil { textView(root, name) != null })
        var v: View? = textView(root, name)
        // The label itself is usually not clickable, so the loop climbs to the first parent that
        // is a TabView or is clickable.
        while (v != null && !v.javaClass.name.endsWith("TabView") && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    private fun textView(view: View, text: String): TextView? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        // Depth-first, returning the first visible match.
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun launcherToMainScreenWithTheServersTabs() {
        val main = agreeToMainScreen()
        val root = main.window.decorView
        // Waits until the server's three tab labels are all visible.
        assertTrue("the server's tabs", idleUntil { visibleTexts(root).containsAll(listOf("资讯", "视频", "小尺AI")) })

        println("activity: ${main.javaClass.name}")
        println("texts: ${visibleTexts(root)}")
        // Measures and lays out at the window's current size before drawing, so the bitmap matches
        // the screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument has no effect.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun afterTheConsentTheDramaTabListsTheRanking() {
        val root = agreeToMainScreen().window.decorView
        tapTab(root, "短剧")
        assertTrue(idleUntil { visibleTexts(root).contains("逆风归来") })
    }

    @Test
    fun afterTheConsentTheDiscoverTabShowsTheContentWidget() {
        val root = agreeToMainScreen().window.decorView
        tapTab(root, "发现")
        assertTrue(idleUntil { visibleTexts(root).any { it.startsWith("发现：内容 SDK") } })
    }

    @Test
    fun theCoinMallAndTheGamesAreOnTheMainScreen() {
        val root = agreeToMainScreen().window.decorView
        tapTab(root, "金币")
        assertTrue("products", idleUntil { visibleTexts(root).contains("保温杯") })
        tapTab(root, "游戏")
        assertTrue("game tabs", idleUntil { visibleTexts(root).containsAll(listOf("消消乐", "跳一跳")) })
    }

    @Test
    fun refusingThePrivacyPolicyEndsTheApp() {
        val welcome = launchFromLauncher()
        // Taps the refuse button instead of agree.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvRefuse).performClick()
        assertTrue(welcome.isFinishing)
        assertFalse(MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.getPrivacyAgreedKey(), false))
        // Refusing must start no further screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSecondLaunchSkipsTheDialog() {
        // Presetting the flag stands for a consent given on an earlier launch.
        MMKV.defaultMMKV().encode(PrefKeys.LoginKeys.getPrivacyAgreedKey(), true)
        launchFromLauncher()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(idleUntil { shadowOf(app).nextStartedActivity?.component?.className == TabActivity::class.java.name })
    }
}
