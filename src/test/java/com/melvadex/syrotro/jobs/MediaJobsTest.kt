/*
 * Robolectric job tests that drive the app's media screens end to end: the news feed and article
 * pages, comments, replies, reports and the reply inbox, channel and ranking pages, creator
 * profiles, the short-video feed and its actions, and the mixed recommendation feed. MediaSupport
 * holds the helpers these tests share with the drama tests. A typical test launches an activity or
 * tab, polls with idleUntil until the server-backed content renders, clicks through, and then
 * checks the next started intent, a toast, or the server's state read back through repo and
 * unwrapped with ok. Tests that need a user call logIn first, and a second user comes from
 * clearing the login flag and logging in again.
 */
package com.melvadex.syrotro.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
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
import com.melvadex.syrotro.fragment.HomeFeedVideoFragment
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.jobs.JobSupport.clickText
import com.melvadex.syrotro.jobs.MediaSupport.dialogRoot
import com.melvadex.syrotro.jobs.MediaSupport.layerShowing
import com.melvadex.syrotro.jobs.MediaSupport.logInAsAnother
import com.melvadex.syrotro.jobs.MediaSupport.mainOnTab
import com.melvadex.syrotro.jobs.MediaSupport.newsDetail
import com.melvadex.syrotro.jobs.MediaSupport.ok
import com.melvadex.syrotro.jobs.MediaSupport.repo
import com.melvadex.syrotro.jobs.JobSupport.textView
import com.melvadex.syrotro.network.NetworkConfig
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the media group's job tests share (this file and DramaJobsTest). */
object MediaSupport {
    /** The short-video layer on screen showing [desc]. */
    fun layerShowing(root: View, desc: String): View? {
        // A null result here means the text isn't on screen yet, which is why callers poll this
        // inside idleUntil.
        val d = textView(root, desc) ?: return null
        var v: View? = d
        // Climbs from the text view to the first ancestor that contains a likeIcon, and that
        // ancestor is taken as the video's layer. If no ancestor has one, the loop walks past the
        // root and the result is null.
        while (v != null && v.findViewById<View>(R.id.likeIcon) == null) v = v.parent as? View
        return v
    }

    /**
     * This is a getter, so every read calls getInstance(app) again instead of holding one stored
     * instance.
     */
    val repo get() = NetworkRepository.getInstance(app)

    /** The main screen, on the bottom (or home) tab named [name], as the user taps it. */
    fun mainOnTab(vararg names: String): TabActivity {
        // Names are tapped in order, so a tab that is nested inside another is reached by listing
        // the outer tab first. With no names, the main screen is returned on its default tab.
        val main = launch(TabActivity::class.java)
        for (name in names) {
            // Tab labels can appear only after loading, so each label is waited for before it is
            // tapped; a timeout fails with the message "tab <name>".
            assertTrue("tab $name", idleUntil { textView(main.window.decorView, name) != null })
            var v: View? = textView(main.window.decorView, name)
            // The label itself may not take clicks, so this walks up to the first ancestor whose
            // class name ends in TabView or that is clickable. If there is no such ancestor, v
            // ends null and the !! below throws.
            while (v != null && !v.javaClass.name.endsWith("TabView") && !v.isClickable) v = v.parent as? View
            v!!.performClick()
        }
        return main
    }

    /**
     * This is null until a DialogFragment with that tag is added and has created its dialog, so
     * callers poll it. Tags are the bottom sheet names, such as "CommentInputBottomSheet".
     */
    fun dialogRoot(activity: FragmentActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView

    /**
     * By default the base is the server's /h5/article path. A null base mimics an article opened
     * before the address setting was known.
     */
    fun newsDetail(aid: String, base: String? = NetworkConfig.BASE_URL + "/h5/article"): NewsDetailActivity =
        launch(NewsDetailActivity::class.java, Intent().putExtra("news_id", aid).putExtra("news_baseurl", base)
            .putExtra("news_title", "t").putExtra("comment_count", 0))

    /** One-click login hands a new phone each time: a second user, once the first one's flag is down. */
    fun logInAsAnother() {
        // Clearing the stored flag makes logIn run the one-click flow again instead of keeping the
        // current session, and that flow yields the next user.
        MMKV.defaultMMKV().putBoolean(PrefKeys.loginKey(), false)
        logIn()
    }

    /**
     * Unwraps a Success. Any other result fails the cast with a ClassCastException, and that
     * exception fails the test.
     */
    fun <T> ok(r: NetworkResult<T>): T = (r as NetworkResult.Success<T>).data
}

/** News and comments, home channels and videos; the dramas are in DramaJobsTest. */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    /**
     * Every test starts from a reset app state, and every test closes its windows afterwards, so
     * no test sees another's screens.
     */
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    @After
    fun closeWindows() = JobSupport.closeWindows()


    @Test
    fun readTheNewsFeed() {
        val main = mainOnTab("资讯")
        val root = main.window.decorView
        assertTrue(idleUntil { visibleTexts(root).contains("今日要闻：全市降温提醒") })
        val list = root.findViewById<RecyclerView>(R.id.rv_news)
        // Position 0 is the top row, so at least two items are needed before position 1, the first
        // feed row, is tapped.
        assertTrue("top and feed rows", idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = nextStarted()!!
        assertEquals(NewsDetailActivity::class.java.name, next.component!!.className)
        // Feed article ids start with "n", like n1 to n4, which the other tests open directly.
        assertTrue(next.getStringExtra("news_id")!!.startsWith("n"))
    }

    @Test
    fun readAnArticle() {
        // The login stores a token, and the article URL must carry that token as a query parameter
        // next to the article id.
        logIn()
        val token = MMKV.defaultMMKV().getString(PrefKeys.tokenKey(), "")
        val page = newsDetail("n2")
        val web = page.findViewById<wendu.dsbridge.DWebView>(R.id.web_view)
        // For article n2, the loaded address must contain "aid=n2&token=" followed by the stored
        // token.
        assertTrue(idleUntil { web.url?.contains("aid=n2&token=$token") == true })
        // A click before the feed had the address setting: the page asks the server for it.
        val early = newsDetail("n3", base = null)
        val web2 = early.findViewById<wendu.dsbridge.DWebView>(R.id.web_view)
        // Only the prefix is checked here, so the URL need not carry a token or anything after the
        // aid.
        assertTrue(idleUntil { web2.url?.startsWith(NetworkConfig.BASE_URL + "/h5/article?aid=n3") == true })
    }

    @Test
    fun commentReplyAndDeleteOwnComment() {
        launch(TabActivity::class.java) // the main screen learns the logged-in user's id
        logIn()
        // decodeLong returns 0 until an id is stored, so this waits for the main screen to save
        // the user id before the article page is opened.
        assertTrue(idleUntil { MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()) != 0L })
        val page = newsDetail("n4")
        // The nanoTime suffix makes the text unique, so content lookups find this run's comment
        // and not a comment left on the server by an earlier run.
        val text = "评论" + System.nanoTime()
        page.findViewById<View>(R.id.tv_comment_trigger).performClick()
        // The input sheet is created asynchronously, so the test waits for its send button before
        // it types.
        assertTrue(idleUntil { dialogRoot(page, "CommentInputBottomSheet")?.findViewById<View>(R.id.btn_send) != null })
        val sheet = dialogRoot(page, "CommentInputBottomSheet")!!
        sheet.findViewById<EditText>(R.id.et_comment_content).setText(text)
        sheet.findViewById<View>(R.id.btn_send).performClick()
        val list = page.findViewById<RecyclerView>(R.id.rv_comments)
        assertTrue("comment shown", idleUntil { visibleTexts(list).any { it.contains(text) } })

        // Row 0 is expected to hold the new comment. Its reply button reopens the sheet under the
        // same tag, and a hint starting with "回复" shows that the sheet is now in reply mode.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_replay).performClick()
        assertTrue(idleUntil { dialogRoot(page, "CommentInputBottomSheet")?.findViewById<EditText>(R.id.et_comment_content)?.hint?.startsWith("回复") == true })
        val replySheet = dialogRoot(page, "CommentInputBottomSheet")!!
        replySheet.findViewById<EditText>(R.id.et_comment_content).setText("回复$text")
        replySheet.findViewById<View>(R.id.btn_send).performClick()
        // The comment's server id is found by its unique content, so that replies can be queried
        // with that id as their root.
        val mine = runBlocking { ok(repo.firstLevelList(CommentQuery(targetId = "n4"))) }.list.first { it.content == text }
        // The reply is checked on the server and not on screen: replyList is polled until it
        // contains "回复" plus the text.
        assertTrue("reply sent", idleUntil { runBlocking { ok(repo.replyList(CommentReplyQuery(rootId = mine.id))) }.list.any { it.content == "回复$text" } })
        // The total is read after the reply is sent. For example, a total of 3 means the reopened
        // page's header must read "3条评论".
        val total = runBlocking { ok(repo.firstLevelList(CommentQuery(targetId = "n4"))) }.total
        val again = newsDetail("n4") // opened with no count, as from the home feed: the header takes the page's total
        assertTrue("header count", idleUntil { again.findViewById<TextView>(R.id.tv_comment_count).text.toString() == "${total}条评论" })

        // The long-click is retried because row 0 may not be bound yet. performLongClick returns
        // true once a listener handles it.
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.performLongClick() == true })
        assertTrue(idleUntil { dialogRoot(page, "CommentActionBottomSheet")?.findViewById<View>(R.id.tv_delete) != null })
        dialogRoot(page, "CommentActionBottomSheet")!!.findViewById<View>(R.id.tv_delete).performClick()
        // Delete asks for confirmation in its own dialog. That prompt is the latest dialog shown,
        // and tapping its "删除" text confirms the delete.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        assertTrue("comment gone", idleUntil { visibleTexts(list).none { it.contains(text) } })
        assertEquals("删除成功", JobSupport.toastText())
        assertEquals("暂无评论", page.findViewById<TextView>(R.id.tv_comment_count).text.toString()) // the comment and its reply
        val left = runBlocking { ok(repo.firstLevelList(CommentQuery(targetId = "n4"))) }
        // orEmpty treats a null list as empty when no comments are left.
        assertTrue(left.list.orEmpty().none { it.content == text })
    }

    @Test
    fun commentNeedsLogin() {
        // This test skips logIn, so tapping the comment trigger must start the one-click login
        // screen and not open the input sheet.
        val page = newsDetail("n1")
        page.findViewById<View>(R.id.tv_comment_trigger).performClick()
        assertEquals(OneClickLoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun reportAComment() {
        logIn()
        val text = "待举报" + System.nanoTime()
        // The first user posts through the repository. The viewer is then switched, so the page is
        // seen by someone who is not the author.
        runBlocking { repo.addComment(CommentAdd(targetId = "n3", content = text)) }
        logInAsAnother()
        val page = newsDetail("n3")
        val list = page.findViewById<RecyclerView>(R.id.rv_comments)
        assertTrue(idleUntil { visibleTexts(list).any { it.contains(text) } })
        // Row 0 is taken to be this comment; its long-press opens the action sheet that offers
        // report.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        assertTrue(idleUntil { dialogRoot(page, "CommentActionBottomSheet")?.findViewById<View>(R.id.tv_report) != null })
        dialogRoot(page, "CommentActionBottomSheet")!!.findViewById<View>(R.id.tv_report).performClick()
        val next = nextStarted()!!
        assertEquals(CommentReportActivity::class.java.name, next.component!!.className)

        // Robolectric records started intents but does not start the activity itself, so the
        // report screen is launched here from the captured intent.
        val report = launch(CommentReportActivity::class.java, next)
        val reasons = report.findViewById<android.widget.RadioGroup>(R.id.rg_report_reasons)
        (reasons.getChildAt(0) as android.widget.RadioButton).performClick()
        report.findViewById<View>(R.id.btn_submit).performClick()
        // A sent report is detected by the submit button's text changing to "完成".
        assertTrue("report sent", idleUntil { report.findViewById<TextView>(R.id.btn_submit).text == "完成" })
    }

    @Test
    fun commentReplyInbox() {
        logIn()
        val mmkv = MMKV.defaultMMKV()
        // The first user's token and id are saved so that they can be put back after the second
        // user replies.
        val (token, uid) = mmkv.getString(PrefKeys.tokenKey(), "") to mmkv.decodeLong(PrefKeys.userIdKey())
        // The first user posts a top-level comment on v1 and keeps the comment's id.
        val mine = runBlocking { ok(repo.addComment(CommentAdd(targetType = 2, targetId = "v1", content = "我的视频评论"))) }
        logInAsAnother()
        val reply = "回复" + System.nanoTime()
        // The second user replies with parentId set to the first user's comment, which gives the
        // first user an inbox entry.
        runBlocking { repo.addComment(CommentAdd(targetType = 2, targetId = "v1", content = reply, parentId = mine.id)) }
        // The saved token and id are written back directly. Logging in again would hand out yet
        // another user.
        mmkv.putString(PrefKeys.tokenKey(), token); mmkv.encode(PrefKeys.userIdKey(), uid)

        val inbox = launch(CommentMessageActivity::class.java)
        val list = inbox.findViewById<RecyclerView>(R.id.recycler)
        assertTrue("reply in inbox", idleUntil { visibleTexts(list).any { it.contains(reply) } })
        // Tapping the inbox entry must open the video the comment belongs to, with v1 as the
        // target vid.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = nextStarted()!!
        assertEquals(VideoRecommendActivity::class.java.name, next.component!!.className)
        assertEquals("v1", next.getStringExtra(VideoRecommendActivity.EXTRA_TARGET_VID))
    }

    @Test
    fun movieChannelAndRanking() {
        val main = mainOnTab("电影")
        val root = main.window.decorView
        // Searches the view tree depth-first for an rv_guess that already shows the title.
        // Matching on both the id and the title skips any rv_guess without that title, and the
        // search goes on through later children.
        fun guess(v: View): View? = if (v.id == R.id.rv_guess && textView(v, "星河远航") != null) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { guess(g.getChildAt(it)) } }
        assertTrue(idleUntil { guess(root) != null })
        clickText(guess(root)!!, "星河远航")
        val search = nextStarted()!!
        assertEquals(com.melvadex.syrotro.activity2.WebActivity::class.java.name, search.component!!.className)
        // The tapped title opens WebActivity, and the title appears inside the "URL" extra.
        assertTrue(search.getStringExtra("URL")!!.contains("星河远航"))
        // The more button passes the channel name as "Name", and the ranking list launched from
        // that intent must show both titles.
        root.findViewById<View>(R.id.layout_look).performClick()
        val more = nextStarted()!!
        assertEquals("电影", more.getStringExtra("Name"))
        val ranking = launch(com.melvadex.syrotro.activity.RankingListActivity::class.java, more)
        assertTrue(idleUntil { visibleTexts(ranking.window.decorView).containsAll(listOf("星河远航", "雨夜追踪")) })
    }

    @Test
    fun creatorProfileAndFollow() {
        logIn()
        val page = launch(com.melvadex.syrotro.biz.video.profile.UserProfileActivity::class.java,
            Intent().putExtra("user_id", "9002").putExtra("profile_mode", "kol"))
        val root = page.window.decorView
        // The test waits until the profile shows the creator's name and a works count of 1.
        assertTrue(idleUntil { visibleTexts(root).containsAll(listOf("科技日报", "作品 1")) })
        val works = root.findViewById<RecyclerView>(R.id.recyclerView)
        works.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the only work opens the video player.
        assertEquals(com.melvadex.syrotro.biz.video.VideoPlayerActivity::class.java.name, nextStarted()!!.component!!.className)
        root.findViewById<View>(R.id.btnFollow).performClick()
        assertTrue(idleUntil { visibleTexts(root).contains("已关注") })
        // The follow is confirmed on the server, where user 9002 must appear on the first page of
        // follows.
        val follows = runBlocking { ok(repo.getUserFollowList(1, 20)) }
        assertTrue(follows.list.any { it.userId == 9002L })
    }

    @Test
    fun shortVideoFeed() {
        val main = mainOnTab("视频")
        val root = main.window.decorView
        // The feed is ready once the first video's title and author handle are shown.
        assertTrue(idleUntil { visibleTexts(root).containsAll(listOf("带你走一遍新步道", "@城市观察")) })
    }

    @Test
    fun watchAGivenVideoAtAComment() {
        logIn()
        val text = "视频评论" + System.nanoTime()
        // The comment is posted through the repository, and its id is passed to the screen as a
        // string extra.
        val comment = runBlocking { ok(repo.addComment(CommentAdd(targetId = "v2", content = text))) }
        // buildActivity keeps the controller, unlike launch, so the same screen can be recreated
        // later.
        val screen = org.robolectric.Robolectric.buildActivity(VideoRecommendActivity::class.java, Intent(app, VideoRecommendActivity::class.java)
            .putExtra(VideoRecommendActivity.EXTRA_TARGET_VID, "v2").putExtra(VideoRecommendActivity.EXTRA_COMMENT_ID, comment.id.toString())).setup()
        val page = screen.get()
        assertTrue(idleUntil { visibleTexts(page.window.decorView).containsAll(listOf("看看节能的秘密", "@科技日报")) })
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // the panel opens after a second
        val panel = page.findViewById<View>(R.id.commentFragmentContainer)
        assertTrue("comment panel", idleUntil { visibleTexts(panel).any { it.contains(text) } })
        // Recreated by the system, the panel still counts this video's comments.
        screen.recreate()
        // After recreation, the comment fragment is found among the restored fragments by its
        // type.
        val restored = screen.get().supportFragmentManager.fragments.filterIsInstance<com.melvadex.syrotro.biz.video.comment.VideoCommentFragment>().first()
        // Only the "条评论" suffix is checked, so any count number passes.
        assertTrue("restored panel", idleUntil { restored.view?.findViewById<TextView>(R.id.tv_comment_count)?.text?.endsWith("条评论") == true })
    }

    @Test
    fun likeFavouriteFollowNotInterested() {
        logIn()
        val main = mainOnTab("视频")
        val root = main.window.decorView
        // Polls until the layer of the first video, v1, is built.
        assertTrue(idleUntil { layerShowing(root, "带你走一遍新步道") != null })
        val layer = layerShowing(root, "带你走一遍新步道")!!
        layer.findViewById<View>(R.id.likeIcon).performClick()
        // Each action is confirmed on the server. The like must put v1 on the liked list, which is
        // read from page 0, while the favorite and follow lists are read from page 1.
        assertTrue(idleUntil { runBlocking { ok(repo.getLikedVideoList(0, 10)) }.any { it.vid == "v1" } })
        layer.findViewById<View>(R.id.collectIcon).performClick()
        assertTrue(idleUntil { runBlocking { ok(repo.favoritelist(1, 10)) }.list.orEmpty().any { it.vid == "v1" } })
        layer.findViewById<View>(R.id.follow).performClick()
        // Following from the layer must add the video's author, user 9001, to the follow list.
        assertTrue(idleUntil { runBlocking { ok(repo.getUserFollowList(1, 20)) }.list.any { it.userId == 9001L } })

        layer.findViewById<View>(R.id.shareIcon).performClick()
        assertTrue(idleUntil { dialogRoot(main, "ShareReportBottomSheet") != null })
        dialogRoot(main, "ShareReportBottomSheet")!!.findViewById<View>(R.id.ll_no_interest).performClick()
        // Marking v1 as not interesting must drop it from the next feed fetch.
        assertTrue(idleUntil { runBlocking { ok(repo.getVideoFeedList()) }.none { it.vid == "v1" } })
    }

    @Test
    fun likeNeedsLogin() {
        // This test has no login, so tapping like must start the one-click login screen.
        val root = mainOnTab("视频").window.decorView
        assertTrue(idleUntil { layerShowing(root, "带你走一遍新步道") != null })
        layerShowing(root, "带你走一遍新步道")!!.findViewById<View>(R.id.likeIcon).performClick()
        assertEquals(OneClickLoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun reportAVideo() {
        logIn()
        val main = mainOnTab("视频")
        val root = main.window.decorView
        assertTrue(idleUntil { layerShowing(root, "带你走一遍新步道") != null })
        layerShowing(root, "带你走一遍新步道")!!.findViewById<View>(R.id.shareIcon).performClick()
        assertTrue(idleUntil { dialogRoot(main, "ShareReportBottomSheet") != null })
        dialogRoot(main, "ShareReportBottomSheet")!!.findViewById<View>(R.id.ll_report).performClick()
        val next = nextStarted()!!
        // The share sheet's report entry passes the video id as "video_id".
        assertEquals("v1", next.getStringExtra("video_id"))

        val report = launch(com.melvadex.syrotro.biz.report.VideoReportActivity::class.java, next)
        assertTrue(idleUntil { textView(report.window.decorView, "色情低俗") != null })
        textView(report.window.decorView, "色情低俗")!!.performClick()
        // Submit is pressed once with only a category chosen. The test then opens the reason
        // picker and submits again once a reason and a description are set.
        report.findViewById<View>(R.id.btn_submit).performClick()
        report.findViewById<View>(R.id.rl_reason_trigger).performClick()
        val pick = nextStarted()!!
        val reasons = launch(com.melvadex.syrotro.biz.report.SelectReasonActivity::class.java, pick)
        assertTrue(idleUntil { textView(reasons.window.decorView, "画面低俗") != null })
        clickText(reasons.window.decorView, "画面低俗")
        // Robolectric does not deliver results between activities that were launched separately,
        // so the picker's result code and intent are handed to the report screen here.
        shadowOf(report).receiveResult(pick, shadowOf(reasons).resultCode, shadowOf(reasons).resultIntent)
        report.findViewById<EditText>(R.id.et_report_desc).setText("画面不适合展示")
        report.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(idleUntil { report.findViewById<TextView>(R.id.btn_submit).text == "完成" })
    }

    @Test
    fun mixedRecommendationFeed() {
        // Maps each title to its category. A tapped card's "URL" extra must be "title category",
        // for example "星河远航 电影".
        val labels = mapOf("星河远航" to "电影", "雨夜追踪" to "电影", "山城往事" to "电视剧", "深海档案" to "电视剧",
            "周末厨房" to "综艺", "风之少年" to "动漫", "小猫日记" to "漫画", "机甲学园" to "漫画")
        // No names are given, so the screen stays on its default tab.
        val main = mainOnTab()
        val feed = main.window.decorView.findViewById<RecyclerView>(R.id.waterfall_recyclerview)
        assertTrue(idleUntil { visibleTexts(feed).any { it in labels } })
        val name = visibleTexts(feed).first { it in labels }
        clickText(feed, name)
        val next = nextStarted()!!
        assertEquals(com.melvadex.syrotro.activity2.WebActivity::class.java.name, next.component!!.className)
        assertEquals("$name ${labels[name]}", next.getStringExtra("URL"))
        // the seed's 8 are fewer than the ad config's pageSize: once it is read, a refreshed first page is the last
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // all() flattens every fragment together with its child fragments, so the home feed
        // fragment is found even when it sits inside another fragment.
        val home = all(main.supportFragmentManager).filterIsInstance<HomeFeedVideoFragment>().first()
        // A non-empty adOffsets shows that the ad config has been read, and that config sets the
        // pageSize the refresh below depends on.
        assertTrue("ad config", JobSupport.waitFor { home.adOffsets.isNotEmpty() })
        home.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        // The refreshed first page holds all 8 seeded items, fewer than pageSize, so hasMoreData
        // must turn false.
        assertTrue("the feed ends", JobSupport.waitFor { !home.hasMoreData })
    }
}
