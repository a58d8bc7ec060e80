/*
 * Robolectric tests that drive the coin features end to end: web game tabs, an H5 page whose JsApi
 * bridge the test calls directly, reward ads, the floating activity widget and home icon, the
 * new-user retention dialogs and the Mine tab's coin balance. Each test starts from
 * JobSupport.freshProcess and ends with closeWindows. Results come back from other threads, so the
 * tests wait with idleUntil rather than asserting at once. Navigation is checked through
 * nextStarted, which reads the intent the app asked to start, because Robolectric starts no
 * activity by itself. The top-level find is also used by MallJobsTest in the same package.
 */
package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.clickText
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.biz.activity.retention.Day1Step1Dialog
import com.melvadex.syrotro.biz.activity.retention.Day1Step2Dialog
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.view.ActivityWidgetView
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.AboutActivity
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.data.LinkListData
import com.melvadex.syrotro.fragment.GameFragment
import com.melvadex.syrotro.fragment.WebViewFragment
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wendu.dsbridge.CompletionHandler

/** The first view of [type] under [root] that [where] accepts. */
internal fun <T : View> find(root: View, type: Class<T>, where: (T) -> Boolean = { true }): T? {
    // Depth-first and pre-order: the root is tested before its children, so the first match in
    // layout order wins. The where lambda only ever sees views that are already of type T.
    if (type.isInstance(root) && where(type.cast(root)!!)) return type.cast(root)
    // The ?.let return stops the walk at the first child subtree that yields a match; a leaf that
    // fails falls through to null.
    if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, where)?.let { return it }
    return null
}

/** Coins: web games, H5 pages and their JS bridge, reward ads, campaigns, coins. */
@RunWith(RobolectricTestRunner::class)
class CoinsJobsTest {
    /**
     * Runs before every test, so singletons a previous test left in the same JVM start out as in a
     * new process.
     */
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    /**
     * Runs after every test, so a late network answer cannot lay out this test's windows while the
     * next test starts.
     */
    @After
    fun closeWindows() = JobSupport.closeWindows()


    /** What a page's asynchronous bridge call gets back. */
    private class Answer : CompletionHandler<Any> {
        // Each complete(value) appends rather than replaces, so a test can wait for the first
        // answer and still see any that follow.
        val values = mutableListOf<Any?>()
        override fun complete(retValue: Any?) { values.add(retValue) }
        // Completion without a value and progress data are ignored, so only valued answers ever
        // reach values.
        override fun complete() {}
        override fun setProgressData(value: Any?) {}
    }

    /**
     * Opens the page the way the coin entry does (link, isNeedLogin, from=get_coin) and returns it
     * with its bridge. The jsApi!! fails the test if the WebViewFragment has not made its bridge
     * by the end of setup.
     */
    private fun h5(url: String): Pair<WebViewActivity, WebViewFragment.JsApi> {
        // as WebViewActivity.openUrlFromSource starts it
        val page = launch(WebViewActivity::class.java, Intent().putExtra("link", url).putExtra("isNeedLogin", true).putExtra("from", "get_coin"))
        // first() throws if setup attached no WebViewFragment.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().first()
        return page to fragment.jsApi!!
    }

    @Test
    fun playWebGamesInTheirTabs() {
        // One http link, which loads in a WebView, and one weixin: link, which is used to check
        // that foreign schemes are handed off.
        val games = listOf(LinkListData("消消乐", "https://games.example/match3"), LinkListData("棋牌", "weixin://dl/game"))
        // A bare FragmentActivity hosts the fragment, so only GameFragment's views sit under
        // android.R.id.content; commitNow makes them exist before the lookups below.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GameFragment.newInstance(games)).commitNow()
        val tabs = host.findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles are read in tab order and must match the list's order.
        assertEquals(listOf("消消乐", "棋牌"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The container's first child is expected to be the WebView showing the first tab's link.
        val first = host.findViewById<View>(R.id.webViewContainer).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }
        assertEquals("https://games.example/match3", shadowOf(first).lastLoadedUrl)
        // A link of another scheme is handed to the app that owns it.
        shadowOf(first).webViewClient.shouldOverrideUrlLoading(first, "weixin://dl/game")
        // The handed-off intent carries the link unchanged as its data.
        assertEquals("weixin://dl/game", nextStarted()!!.data.toString())
    }

    @Test
    fun anH5TaskPageDrivesTheAppThroughTheBridge() {
        // Logging in first gives the page a token to append.
        logIn()
        val (page, js) = h5("https://h5.example/task")
        // The token is read from the same MMKV key the app stores it under; the empty default
        // would make the URL end in token=.
        val token = MMKV.defaultMMKV().getString(PrefKeys.getTokenKey(), "")!!
        assertEquals("https://h5.example/task?token=$token", js.getWebView().url)
        js.showToast("任务完成")
        assertEquals("任务完成", JobSupport.toastText())
        // openPage takes JSON whose url is an activity class name and starts that activity.
        js.openPage("""{"url":"com.melvadex.syrotro.activity.AboutActivity"}""")
        assertEquals(AboutActivity::class.java.name, nextStarted()!!.component!!.className)
        // closePage finishes the activity that hosts the page.
        js.closePage(null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun openingAnUnknownPageFails() {
        val (_, js) = h5("https://h5.example/task")
        // For a class that does not exist, openPage returns the literal string {success:false} and
        // also shows a toast.
        assertEquals("{success:false}", js.openPage("""{"url":"com.example.NoSuchPage"}"""))
        assertEquals("打开失败", JobSupport.toastText())
    }

    @Test
    fun aRewardAdThatFillsNothingReportsFailureAndSwitchesProvider() {
        val (_, js) = h5("https://h5.example/coins")
        val answer = Answer()
        // The answer arrives later through the handler, not as the return value.
        js.startRewardAd("{}", answer)
        assertTrue(idleUntil { answer.values.isNotEmpty() })
        // The answer itself is the assert message, so a failure shows what came back.
        assertTrue(answer.values.first().toString(), answer.values.first().toString().contains("\"success\":false"))
        // The failed fill leaves this MMKV flag set.
        assertTrue(MMKV.defaultMMKV().getBoolean("drama_rewardvideo_pan_fail", false))
        // A second request, made with the flag set, is checked only through its toast.
        js.startRewardAd("{}", Answer())
        assertTrue(idleUntil { JobSupport.toastText() == "加载广告失败" })
    }

    @Test
    fun theFloatingActivityWidgetOpensItsPageOnceLoggedIn() {
        // Launching TabActivity first stores the privacy consent and starts the SDKs
        // (JobSupport.afterFirstLaunch).
        val main = launch(TabActivity::class.java)
        var widget: View? = null
        // The widget is added after the screen loads, so the test polls for it and keeps the view
        // it finds.
        assertTrue("widget", idleUntil { find(main.window.decorView, ActivityWidgetView::class.java)?.also { widget = it } != null })
        // While logged out, a tap leads to the one-click login screen.
        widget!!.performClick()
        assertEquals(OneClickLoginActivity::class.java.name, nextStarted()!!.component!!.className)
        logIn()
        // The same view, tapped after login, opens WebViewActivity with a link ending in
        // /h5/activity.
        widget!!.performClick()
        val page = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("link")!!.endsWith("/h5/activity"))
    }

    @Test
    fun theHomeActivityIconOpensItsPageOnceLoggedIn() {
        val main = launch(TabActivity::class.java)
        var icon: View? = null
        // The icon must be shown, not only present in the layout, before it is tapped.
        assertTrue("icon", idleUntil { main.findViewById<View>(R.id.left_icon)?.takeIf { it.isShown }?.also { icon = it } != null })
        icon!!.performClick()
        assertEquals(OneClickLoginActivity::class.java.name, nextStarted()!!.component!!.className)
        logIn()
        icon!!.performClick()
        assertTrue(nextStarted()!!.getStringExtra("link")!!.endsWith("/h5/activity"))
    }

    @Test
    fun aNewUserSeesTheFirstDaysStepsOnTheNextScreen() {
        NewUserManager.getInstance(app).isShowed = false // a new app process; the manager outlives Robolectric's app
        logIn()
        // The dialog is expected on the screen opened after login; AboutActivity serves as that
        // screen.
        launch(AboutActivity::class.java)
        var step1: Day1Step1Dialog? = null
        assertTrue(idleUntil { ShadowDialog.getShownDialogs().filterIsInstance<Day1Step1Dialog>().firstOrNull { it.isShowing }?.also { step1 = it } != null })
        step1!!.findViewById<View>(R.id.btn_ok).performClick()
        // idleUntil only runs tasks already due, so the clock is moved on 200 ms here to let the
        // delayed step run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) // the next step follows 100 ms later
        assertTrue(idleUntil { ShadowDialog.getShownDialogs().any { it is Day1Step2Dialog && it.isShowing } })
    }

    @Test
    fun theMineTabShowsTheCoinBalance() {
        // Logging in first makes the Mine tab show the user's data.
        logIn()
        val main = launch(TabActivity::class.java)
        assertTrue(idleUntil { find(main.window.decorView, TextView::class.java) { it.isShown && it.text == "我的" } != null })
        clickText(main.window.decorView, "我的")
        // The expected balance is asked from the same server through the repository; the cast
        // throws if the call did not succeed.
        val coins = runBlocking { (NetworkRepository.getInstance(app).queryCoin() as NetworkResult.Success).data.totalAmt }
        // The label reads 金币 followed by the total, e.g. 金币 120 for a total of 120.
        assertTrue(idleUntil { find(main.window.decorView, TextView::class.java) { it.isShown && it.text == "金币 $coins" } != null })
        val phone = MMKV.defaultMMKV().decodeString(PrefKeys.phoneKey())!!
        // The name is 用户 plus the stored phone's last four digits, e.g. 13800001234 gives 用户1234.
        assertTrue("name", idleUntil { find(main.window.decorView, TextView::class.java) { it.isShown && it.text == "用户" + phone.takeLast(4) } != null })
    }
}
