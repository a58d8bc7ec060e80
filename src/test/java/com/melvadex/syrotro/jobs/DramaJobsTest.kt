/*
 * Robolectric tests for short dramas: the drama tab's rankings, category grid and My dramas list,
 * the detail page with its episode picker and follow button, and the watch history screen with its
 * follow and delete actions. Server state is seeded and checked through the repository (repo and
 * ok), while every user action goes through the views. The seed ties ids to titles: 101 is 逆风归来,
 * 102 is 宫墙春深 and 103 is 外卖侠. DramaDetailActivity takes its drama from the static dramaId field,
 * which is set either by tapping a title or by the test before launch.
 */
package com.melvadex.syrotro.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.CommentMessageActivity
import com.melvadex.syrotro.activity.NewsDetailActivity
import com.melvadex.syrotro.activity.VideoRecommendActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.biz.report.CommentReportActivity
import com.melvadex.syrotro.data.comment.CommentAdd
import com.melvadex.syrotro.data.comment.CommentQuery
import com.melvadex.syrotro.data.comment.CommentReplyQuery
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.jobs.JobSupport.clickText
import com.melvadex.syrotro.jobs.MediaSupport.dialogRoot
import com.melvadex.syrotro.jobs.MediaSupport.logInAsAnother
import com.melvadex.syrotro.jobs.MediaSupport.mainOnTab
import com.melvadex.syrotro.jobs.MediaSupport.newsDetail
import com.melvadex.syrotro.jobs.MediaSupport.ok
import com.melvadex.syrotro.jobs.MediaSupport.repo
import com.melvadex.syrotro.jobs.JobSupport.textView
import com.melvadex.syrotro.network.NetworkConfig
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Short dramas (helpers in MediaJobsTest.kt). */
@RunWith(RobolectricTestRunner::class)
class DramaJobsTest {
    /**
     * Runs before every test, so singletons a previous test left in the same JVM start out as in a
     * new process.
     */
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    /**
     * Runs after every test, so late network answers cannot lay out screens during the next test.
     */
    @After
    fun closeWindows() = JobSupport.closeWindows()


    @Test
    fun browseShortDramas() {
        logIn()
        // This follow is what later puts 外卖侠 in the My dramas list, although it has no watch
        // record.
        runBlocking { ok(repo.adddramaselect(103)) } // followed, never watched
        val main = mainOnTab("短剧")
        val root = main.window.decorView
        // 逆风归来 appears once the first ranking has loaded.
        assertTrue(idleUntil { visibleTexts(root).contains("逆风归来") })
        // The new-drama ranking is where 外卖侠 is listed.
        clickText(root, "新剧榜")
        assertTrue(idleUntil { visibleTexts(root).contains("外卖侠") })
        clickText(root, "外卖侠")
        assertEquals(com.melvadex.syrotro.biz.drama.DramaDetailActivity::class.java.name, nextStarted()!!.component!!.className)
        // The id reaches the detail page through the static field, not through the intent, so the
        // field is what gets checked.
        assertEquals(103L, com.melvadex.syrotro.biz.drama.DramaDetailActivity.dramaId)
        clickText(root.findViewById(R.id.rv_all_tabs), "喜剧") // a category tab: its drama, with its tag
        val grid = root.findViewById<View>(R.id.rv_grid)
        // The category grid must show 外卖侠 with its 新剧 tag and must leave out 逆风归来.
        assertTrue(idleUntil { visibleTexts(grid).let { "外卖侠" in it && "新剧" in it && "逆风归来" !in it } })
        var row: View = textView(grid, "外卖侠")!!
        // The loop climbs from the title to the grid's direct child, the item row, so the cover
        // lookup stays inside that item.
        while (row.parent !== grid) row = row.parent as View
        assertTrue("its cover shows", row.findViewById<View>(R.id.iv_cover).isShown)
        root.findViewById<View>(R.id.btn_my_drama).performClick()
        // The My dramas list shows 外卖侠 only because of the follow seeded at the start.
        assertTrue(idleUntil { visibleTexts(root.findViewById(R.id.rv_drama_history)).contains("外卖侠") })
    }

    @Test
    fun watchADramaEpisodeAndFollowIt() {
        logIn()
        com.melvadex.syrotro.myapp.MyApplication.runInitSdksFromCompanion() // as after the privacy consent
        // The field is set before launch, because the page reads it when it starts.
        com.melvadex.syrotro.biz.drama.DramaDetailActivity.dramaId = 102
        val page = launch(com.melvadex.syrotro.biz.drama.DramaDetailActivity::class.java)
        assertTrue(idleUntil { visibleTexts(page.window.decorView).contains("第1集") })
        // The title and the episode summary must both be shown.
        assertTrue(visibleTexts(page.window.decorView).containsAll(listOf("宫墙春深", "选集• 全24集(已完结)")))
        // Opening the page alone must create a watch record for 102 on the server.
        assertTrue("watch record", idleUntil { runBlocking { ok(repo.getdramahistorylist(1, 20)) }.records.any { it.shortplayId == 102 } })
        // Each call asks the server again and reads 102's last watched episode.
        val watched = { runBlocking { ok(repo.getdramahistorylist(1, 20)) }.records.first { it.shortplayId == 102 }.lastIndex }
        pickEpisode(page, "2")
        // Picking episode 2 moves the record's lastIndex to 2.
        assertTrue("episode 2 recorded", idleUntil { watched() == 2 })
        pickEpisode(page, "6") // past the 5 free ones: the unlock's reward ad fills nothing
        // idleUntil returns false when it times out, so this passes only if lastIndex is still not
        // 6 after 3000 ms.
        assertFalse("locked episode played", idleUntil(3000) { watched() == 6 })
        page.findViewById<View>(R.id.iv_favorite).performClick()
        // The follow is checked on the server's follow list, not in the UI.
        assertTrue("followed", idleUntil { runBlocking { ok(repo.getdramafollowlist(1, 20)) }.records.any { it.shortplayId == 102 } })
    }

    /**
     * Opens the episode gallery, waits until the episode's label is shown in the
     * DramaGalleryDialog, then taps that label.
     */
    private fun pickEpisode(page: FragmentActivity, episode: String) {
        page.findViewById<View>(R.id.left_container).performClick()
        assertTrue(idleUntil { dialogRoot(page, "DramaGalleryDialog")?.let { textView(it, episode) } != null })
        // The dialog root is looked up again because the one from the wait is not kept.
        clickText(dialogRoot(page, "DramaGalleryDialog")!!, episode)
    }

    @Test
    fun dramaHistoryDeleteAndFollow() {
        logIn()
        // Two watch records (101 at episode 3, 102 at episode 2) are written straight to the
        // server, skipping the player.
        runBlocking { repo.adddramahistory(101, 3, 0, 0); repo.adddramahistory(102, 2, 0, 0) }
        val drama = mainOnTab("短剧").window.decorView
        assertTrue("ranking shown", idleUntil { visibleTexts(drama).contains("逆风归来") }) // the first page has settled
        drama.findViewById<View>(R.id.btn_watch_history).performClick()
        assertTrue(idleUntil { visibleTexts(drama.findViewById(R.id.rv_drama_history)).contains("逆风归来") })
        drama.findViewById<View>(R.id.historyMoreFixed).performClick()
        // The more button only asks for the history screen; the test builds it from that intent.
        val page = launch(com.melvadex.syrotro.activity.MyDramaHistoryActivity::class.java, nextStarted()!!)
        val root = page.window.decorView
        assertTrue(idleUntil { visibleTexts(root).containsAll(listOf("逆风归来", "宫墙春深")) })
        val list = root.findViewById<RecyclerView>(R.id.rv_drama_list)
        var row: View = textView(list, "宫墙春深")!!
        // The loop climbs to the list's direct child, so the follow button belongs to 宫墙春深's row.
        while (row.parent !== list) row = row.parent as View
        row.findViewById<View>(R.id.layout_follow).performClick()
        // The follow made from the history row must reach the server.
        assertTrue(idleUntil { runBlocking { ok(repo.getdramafollowlist(1, 20)) }.records.any { it.shortplayId == 102 } })

        // The update button and a tap on the title pick 逆风归来; cancelling and then confirming the
        // dialog removes it.
        root.findViewById<View>(R.id.update).performClick()
        clickText(list, "逆风归来")
        root.findViewById<View>(R.id.tv_cancel_favor).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { !visibleTexts(root).contains("逆风归来") })
        val left = runBlocking { ok(repo.getdramahistorylist(1, 20)) }.records.map { it.shortplayId }
        // Only 102 is left on the server, which shows the delete reached the server and not only
        // the list.
        assertEquals(listOf(102), left)
    }
}
