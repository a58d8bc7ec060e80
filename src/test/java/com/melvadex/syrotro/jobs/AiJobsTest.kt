package com.melvadex.syrotro.jobs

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
import com.melvadex.syrotro.LocalServer
import com.melvadex.syrotro.biz.ai.AISearchActivity
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputDialog
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputView
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AiJobsTest {
    private val repo get() = NetworkManager.getInstance(app).repository

    /** The shown view whose text is [text], clicked (or its nearest clickable parent). */
    private fun clickText(root: View, text: String) {
        fun find(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v: View? = find(root) ?: error("no view shows $text: ${visibleTexts(root)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /** As idleUntil, but the main looper's clock moves on too, so posted-with-delay work runs. */
    private fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean): Boolean =
        idleUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Tops up stars as a paid recharge would: the app's own order call, then the server told the order is paid (no WeChat here). */
    private fun topUpStars() = runBlocking {
        val orderNo = (repo.createRechargeOrder("STAR_300") as NetworkResult.Success).data!!.orderNo
        val server = System.getProperties()[LocalServer.SERVER_KEY]!!
        assertEquals(true, server.javaClass.getMethod("markOrderPaid", String::class.java).invoke(server, orderNo))
    }

    private fun stars() = runBlocking { (repo.getStarInfo() as NetworkResult.Success).data!!.totalAmt }

    @Test
    fun job59_aiLoungeShowsRecentAgentsAndOpensThem() {
        logIn()
        runBlocking { repo.saveAgentHistory("agent-gen-image") }
        val root = launch(TabActivity::class.java).window.decorView
        assertTrue(idleUntil { visibleTexts(root).contains("小尺AI") })
        clickText(root, "小尺AI")
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).containsAll(listOf("AI绘画", "图片制作")) })
        clickText(root, "图片制作")
        assertEquals(AIBitmapCreationActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun job60_aiChatStreamsTheAnswer() {
        logIn()
        val chat = launch(AiChatActivity::class.java, Intent().putExtra("EXTRA_KEYBOARD_SHOW", true))
        val root = chat.window.decorView
        chat.findViewById<EditText>(R.id.etMessage).setText("12*(3+4)等于多少")
        chat.findViewById<View>(R.id.ivSend).performClick()
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).any { it.contains("12*(3+4) = 84") } })
    }

    @Test
    fun job61_aiSearchAnswersWithSources() {
        val search = launch(AISearchActivity::class.java, Intent().putExtra("KEYWORD", "冬季跑步要注意什么"))
        val root = search.window.decorView
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).any { it.contains("《冬季跑步的五个建议》") } })
    }

    @Test
    fun job62_aiImageCreationSpendsStarsAndShowsTheResult() {
        logIn()
        topUpStars()
        val before = stars()
        val act = launch(AIBitmapCreationActivity::class.java)
        act.findViewById<AIBitmapInputView>(R.id.bitmapInputView).getEditText()!!.performClick()
        waitFor { act.supportFragmentManager.fragments.any { it is AIBitmapInputDialog && it.view != null } }
        val dialog = act.supportFragmentManager.fragments.first { it is AIBitmapInputDialog }.requireView()
        waitFor { dialog.findViewById<TextView>(R.id.tv_counter).text.toString() == before.toString() }
        dialog.findViewById<AIBitmapInputView>(R.id.bitmapInputView).setInputText("雪地里的一只狐狸")
        dialog.findViewById<View>(R.id.ll_right_counter).performClick()
        val root = act.window.decorView
        assertTrue(visibleTexts(root).toString(), waitFor { visibleTexts(root).contains("以下是小尺为你生成的图片") })
        assertEquals(before - 2, stars())
    }
}
