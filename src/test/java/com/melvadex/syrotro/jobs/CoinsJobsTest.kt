package com.melvadex.syrotro.jobs

import android.content.Intent
import android.view.View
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.CompletionHandler

/** Jobs 46-50 and 57-58: web games, H5 pages and their JS bridge, reward ads, campaigns, coins. */
@RunWith(RobolectricTestRunner::class)
class CoinsJobsTest {

    /** What a page's asynchronous bridge call gets back. */
    private class Answer : CompletionHandler<Any> {
        val values = mutableListOf<Any?>()
        override fun complete(retValue: Any?) { values.add(retValue) }
        override fun complete() {}
        override fun setProgressData(value: Any?) {}
    }

    private fun h5(url: String): Pair<WebViewActivity, WebViewFragment.JsApi> {
        WebViewActivity.openUrlFromSource(app, url, from = "get_coin")
        val page = launch(WebViewActivity::class.java, nextStarted()!!)
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().first()
        return page to fragment.jsApi!!
    }

    @Test
    fun job46_playWebGamesInTheirTabs() {
        val games = listOf(LinkListData("消消乐", "https://games.example/match3"), LinkListData("棋牌", "weixin://dl/game"))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GameFragment.newInstance(games)).commitNow()
        val tabs = host.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("消消乐", "棋牌"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val first = host.findViewById<View>(R.id.webViewContainer).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }
        assertEquals("https://games.example/match3", shadowOf(first).lastLoadedUrl)
        // A link of another scheme is handed to the app that owns it.
        shadowOf(first).webViewClient.shouldOverrideUrlLoading(first, "weixin://dl/game")
        assertEquals("weixin://dl/game", nextStarted()!!.data.toString())
    }

    @Test
    fun job47_anH5TaskPageDrivesTheAppThroughTheBridge() {
        logIn()
        val (page, js) = h5("https://h5.example/task")
        val token = MMKV.defaultMMKV().getString(PrefKeys.getTokenKey(), "")!!
        assertEquals("https://h5.example/task?token=$token", js.getWebView().url)
        js.showToast("任务完成")
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast())
        js.openPage("""{"url":"com.melvadex.syrotro.activity.AboutActivity"}""")
        assertEquals(AboutActivity::class.java.name, nextStarted()!!.component!!.className)
        js.closePage(null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun job47_openingAnUnknownPageFails() {
        val (_, js) = h5("https://h5.example/task")
        assertEquals("{success:false}", js.openPage("""{"url":"com.example.NoSuchPage"}"""))
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun job48_aRewardAdThatFillsNothingReportsFailureAndSwitchesProvider() {
        val (_, js) = h5("https://h5.example/coins")
        val answer = Answer()
        js.startRewardAd("{}", answer)
        assertTrue(idleUntil { answer.values.isNotEmpty() })
        assertTrue(answer.values.first().toString(), answer.values.first().toString().contains("\"success\":false"))
        assertTrue(MMKV.defaultMMKV().getBoolean("drama_rewardvideo_pan_fail", false))
        js.startRewardAd("{}", Answer())
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "加载广告失败" })
    }
}
