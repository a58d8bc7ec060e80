/*
 * Exercises the AI features through their screens with a logged-in user: the AI lounge and its
 * recent agents, streamed chat, search with sources, image, video and music creation, and the star
 * wallet. Paid actions need stars, so topUpStars creates a recharge order through the app's
 * repository and has the test server mark it paid. stars then reads the balance, and a test
 * compares it before and after an action to check the charge. Most steps poll with waitFor or
 * idleUntil, and a waitFor whose condition is always false is used as a fixed wait while
 * background requests finish.
 */
package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.clickText
import com.melvadex.syrotro.jobs.JobSupport.waitFor
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.biz.ai.AIBitmapCreationActivity
import com.melvadex.syrotro.biz.ai.AiChatActivity
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.jobs.JobSupport.stubServer
import com.melvadex.syrotro.biz.ai.AISearchActivity
import com.melvadex.syrotro.biz.ai.AIVideoCreationActivity
import com.melvadex.syrotro.biz.ai.AiMusicActivity
import com.melvadex.syrotro.biz.ai.AgentNavigator
import com.melvadex.syrotro.activity.login.LoginActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.biz.ai.component.VideoInputDialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.shadows.ShadowDialog
import com.melvadex.syrotro.biz.ai.star.StarBillActivity
import com.melvadex.syrotro.biz.ai.star.StarRepository
import com.melvadex.syrotro.biz.ai.star.StarPointRechargeActivity
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputDialog
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputView
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.biz.ai.SessionUiModel
import com.melvadex.syrotro.dialog.RenameDialogFragment
import com.melvadex.syrotro.network.sse.AINetworkResult
import com.melvadex.syrotro.network.sse.SseRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AiJobsTest {
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    @After
    fun closeWindows() = JobSupport.closeWindows()

    /**
     * Taken from NetworkManager on each access, so it uses the instance present after
     * freshProcess.
     */
    private val repo get() = NetworkManager.getInstance(app).repository

    /**
     * Tops up stars as a paid recharge would: the app's own order call, then the server told the order is paid (no WeChat
     * here), then the app's shared balance fetched again, as the AI lounge does on the way to the agents.
     */
    private fun topUpStars() = runBlocking {
        // The !! and the cast make a failed or empty order response fail the test right here.
        val orderNo = (repo.createRechargeOrder("STAR_300") as NetworkResult.Success).data!!.orderNo
        // The server confirms the order as paid, which stands in for the payment step.
        assertEquals(true, stubServer("markOrderPaid", orderNo))
        // Refreshes the shared balance, so screens opened next read the topped-up amount.
        StarRepository.obtain(app).fetchStarInfo()
    }

    /**
     * Reads the balance from the server each time, so before and after values can be compared.
     */
    private fun stars() = runBlocking { (repo.getStarInfo() as NetworkResult.Success).data!!.totalAmt }

    @Test
    fun aiLoungeShowsRecentAgentsAndOpensThem() {
        logIn()
        // Records a use of the image agent, so the lounge has a recent agent to list.
        runBlocking { repo.saveAgentHistory("agent-gen-image") }
        val root = launch(TabActivity::class.java).window.decorView
        assertTrue(idleUntil { visibleTexts(root).contains("小尺AI") })
        // The condition is never true, so this waits the full 1500 ms and its result is ignored.
        waitFor(1500) { false }
        clickText(root, "小尺AI")
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).containsAll(listOf("AI绘画", "图片制作")) })
        clickText(root, "图片制作")
        // Tapping the recent agent must start the image creation screen.
        assertEquals(AIBitmapCreationActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun aiChatStreamsTheAnswer() {
        logIn()
        // The extra asks the chat screen to open with the keyboard shown.
        val chat = launch(AiChatActivity::class.java, Intent().putExtra("EXTRA_KEYBOARD_SHOW", true))
        val root = chat.window.decorView
        chat.findViewById<EditText>(R.id.etMessage).setText("12*(3+4)+1000等于多少")
        chat.findViewById<View>(R.id.ivSend).performClick()
        // 12*(3+4)+1000 is 12·7+1000 = 84+1000 = 1084; the test looks for the answer line in the
        // view text.
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).any { it.contains("12*(3+4)+1000 = 1084") } })
        chat.findViewById<View>(R.id.ivHistory).performClick()
        val drawer = chat.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Nothing is drawn here: computeScroll moves the sliding drawer on as each drawn frame would.
        assertTrue(waitFor { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) })
        // The answer's stream ends once the server has sent it all.
        val events = runBlocking { withTimeout(15000) { SseRepository.getInstance(app).chatSend(message = "1+1").toList() } }
        assertTrue(events.toString(), events.last() is AINetworkResult.Close)
    }

    @Test
    fun theRenameDialogClosesWhenItsScreenIsRecreated() {
        logIn()
        val chat = Robolectric.buildActivity(AiChatActivity::class.java, Intent(app, AiChatActivity::class.java)).setup()
        // Opens the rename dialog for a session called "s1", with the handler left empty.
        RenameDialogFragment.show(chat.get().supportFragmentManager, SessionUiModel("s1", "", "旧标题", 0L)) {}
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the activity rebuilds its fragment manager, and the dialog must not come back
        // with it.
        chat.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, chat.get().supportFragmentManager.findFragmentByTag("RenameDialog"))
    }

    @Test
    fun aiSearchAnswersWithSources() {
        val search = launch(AISearchActivity::class.java, Intent().putExtra("KEYWORD", "冬季跑步要注意什么"))
        val root = search.window.decorView
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).any { it.contains("《冬季跑步的五个建议》") } })
    }

    /** The image agent's input dialog once it knows the star balance [stars], with a prompt written and sent. */
    private fun sendImagePrompt(act: AIBitmapCreationActivity, stars: Int) {
        assertTrue(waitFor { act.findViewById<TextView>(R.id.tv_energy).text.toString() == "$stars" }) // the title bar's star pill
        // Clicking the inline edit field opens the full input dialog.
        act.findViewById<AIBitmapInputView>(R.id.bitmapInputView).getEditText()!!.performClick()
        waitFor { act.supportFragmentManager.fragments.any { it is AIBitmapInputDialog && it.view != null } }
        // The prompt is written in the dialog's own input view, not the one on the page.
        val input = act.supportFragmentManager.fragments.first { it is AIBitmapInputDialog }.requireView().findViewById<AIBitmapInputView>(R.id.bitmapInputView)
        assertTrue(waitFor { input.starViewModel.starInfo.value?.totalAmt == stars })
        waitFor(1000) { false } // the balance is shared: the dialog's own request for it answers too
        input.setInputText("雪地里的一只狐狸")
        // The counter area on the right is what sends the prompt.
        input.findViewById<View>(R.id.ll_right_counter).performClick()
    }

    @Test
    fun aiImageCreationSpendsStarsAndShowsTheResult() {
        logIn()
        // With a balance of 0 the send has to be refused with the 星币不足 toast.
        sendImagePrompt(launch(AIBitmapCreationActivity::class.java), 0)
        assertTrue(waitFor { JobSupport.toastText() == "星币不足" })
        topUpStars()
        val before = stars()
        val act = launch(AIBitmapCreationActivity::class.java)
        sendImagePrompt(act, before)
        val root = act.window.decorView
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).contains("以下是小尺为你生成的图片") })
        // One image costs 2 stars in this test, so the balance drops by exactly 2.
        assertEquals(before - 2, stars())
    }

    @Test
    fun aiVideoCreationSpendsStarsAndShowsTheVideo() {
        logIn()
        topUpStars()
        val before = stars()
        val act = launch(AIVideoCreationActivity::class.java)
        // Waits until the agent's config has loaded, because the input cannot be used before then.
        assertTrue(waitFor { act.agentConfigData != null })
        act.findViewById<View>(R.id.et_input).performClick()
        waitFor { act.supportFragmentManager.fragments.any { it is VideoInputDialogFragment && it.view != null } }
        val dialog = act.supportFragmentManager.fragments.first { it is VideoInputDialogFragment }.requireView()
        dialog.findViewById<EditText>(R.id.et_input).setText("海边日落的延时镜头")
        dialog.findViewById<View>(R.id.btn_send).performClick()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits up to 30 seconds for a list item of view type 8, the item this test treats as the
        // finished video.
        assertTrue(waitFor(30000) { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)).itemViewType == 8 } })
        // One video costs 20 stars in this test.
        assertEquals(before - 20, stars())
        // A first frame alone is a request of its own.
        assertTrue(runBlocking { repo.createVideoGenerate("海边日落的延时镜头", imageUrls = listOf("https://img.example/first.png"), needAudio = false) } is NetworkResult.Success)
        val tabs = launch(TabActivity::class.java).window.decorView
        assertTrue(idleUntil { visibleTexts(tabs).contains("小尺AI") })
        waitFor(1500) { false }
        clickText(tabs, "小尺AI")
        // The video agent now appears among the lounge's recent agents.
        assertTrue(visibleTexts(tabs).toString(), waitFor { visibleTexts(tabs).contains("AI视频") }) // in 最近使用
    }

    @Test
    fun aiMusicCreationListsTheSongInDrafts() {
        logIn()
        topUpStars()
        val act = launch(AiMusicActivity::class.java)
        // Both the balance and the song's cost must have loaded before the form is filled.
        assertTrue(waitFor { act.totalAmt > 0 && act.musicCost > 0 })
        val title = "晚风" + System.nanoTime() % 100000
        act.binding.etMusicName.setText(title)
        act.binding.etMusicContent.setText("一首关于晚风和小城灯火的民谣")
        act.binding.etLyric.setText("晚风吹过小城，灯火一盏一盏亮起")
        // Lyric optimization rewrites the lyric, and the label returns to its idle text once it is
        // done.
        act.binding.tvOptimize.performClick()
        // The optimized lyric starts with a section tag and then the user's first line.
        assertTrue(waitFor { act.binding.etLyric.text.startsWith("[Verse]\n晚风吹过小城") })
        assertEquals("AI歌词优化", act.binding.tvOptimize.text.toString())
        act.binding.btnGenerate.performClick()
        // The generate button's text changes to show that generation is running.
        assertTrue(waitFor { act.binding.tvGenerate.text.startsWith("音乐生成中") })
        waitFor(2000) { false }
        act.binding.ivHistory.performClick()
        // The history opens as a dialog; the newly named song must appear there.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(visibleTexts(dialog).toString(), waitFor { visibleTexts(dialog).contains(title) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // on a phone's screen, with images decoded at their size
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun starWalletBillsListARecharge() {
        logIn()
        topUpStars()
        val wallet = launch(StarPointRechargeActivity::class.java)
        // The gold exchange options list, which the layout check below requires to have a height
        // and items.
        val gold = wallet.findViewById<RecyclerView>(R.id.rvExchangeOptions)
        waitFor(2000) { false } // the page settles: its banner image loads after the pager took the page's height
        assertTrue(gold.height > 0 && gold.childCount > 0)
        // Exchanging the first option without enough gold shows a dialog saying the gold balance
        // is too low.
        gold.getChildAt(0).findViewById<View>(R.id.btnExchange).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.let { visibleTexts(it.window!!.decorView).any { t -> t.contains("金币余额不足") } } == true })
        wallet.binding.bill.performClick()
        // The bill screen is built from the intent that the bill button started.
        val bills = launch(StarBillActivity::class.java, nextStarted()!!).window.decorView
        // The bill lists the top-up as +300 under an entry whose text starts with 充值-.
        assertTrue(visibleTexts(bills).toString(), waitFor { visibleTexts(bills).let { t -> "+300" in t && t.any { it.startsWith("充值-") } } })
    }

    @Test
    fun cashRechargeNotSentToWechatStaysUnpaid() {
        logIn()
        val before = stars()
        val wallet = launch(StarPointRechargeActivity::class.java)
        waitFor(1500) { false }
        // Switches to cash recharge, which shows the 300 option.
        wallet.binding.cashRecharge.performClick()
        val root = wallet.window.decorView
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).contains("300") })
        root.findViewById<View>(R.id.btnPurchase).performClick()
        waitFor(1000) { false }
        // WeChat cannot be launched here, so the purchase has to end with this toast.
        assertEquals("调起微信支付失败，请检查是否安装微信", JobSupport.toastText())
        // Nothing was paid, so the balance must be unchanged.
        assertEquals(before, stars())
    }

    @Test
    fun loggedOutTheLoungeAndMusicAskForLogin() {
        // No logIn here, so every AI entry point below sees a logged-out user.
        val tabs = launch(TabActivity::class.java)
        val root = tabs.window.decorView
        assertTrue(idleUntil { visibleTexts(root).contains("小尺AI") })
        waitFor(1500) { false }
        clickText(root, "小尺AI")
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).contains("未登录") })
        clickText(root, "未登录")
        // The lounge's 未登录 prompt opens the one-click login screen.
        assertEquals(OneClickLoginActivity::class.java.name, nextStarted()?.component?.className)
        AgentNavigator.openAgent(tabs, "agent-gen-music")
        // Opening the music agent while logged out starts LoginActivity instead of the agent.
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}
