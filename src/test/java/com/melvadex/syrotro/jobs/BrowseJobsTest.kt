/*
 * Robolectric tests that drive the browsing screens the way a user would, one screen hop at a
 * time. Each hop clicks something, reads the intent the app started with nextStarted, then
 * launches the target with JobSupport.launch using that same intent. JobSupport.freshProcess runs
 * before each test and closeWindows after it. Effects that arrive later (database rows, server
 * data, dialogs, toasts) are awaited through idleUntil conditions, and its true result is always
 * asserted. Private helpers find shown views, fire WebView client and download-listener events by
 * hand through Robolectric shadows, open the More sheet and pick list rows by their visible text.
 */
package com.melvadex.syrotro.jobs

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.ActivateActivity
import com.melvadex.syrotro.activity.FavoriteActivity
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.dialog.MoreBottomSheetFragment
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.module.qrcode.QRCodeScanActivity
import com.melvadex.syrotro.qrcode.QRCodeScanFragment
import com.melvadex.syrotro.room.BrowserDatabase
import com.melvadex.syrotro.room.FavoriteManager
import com.syrotro.utils.WebFilterPrefs
import com.syrotro.utils.WhiteListFilter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Browsing: search, scan, browse, safe browsing, bookmarks, news favourites, history, downloads. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    @After
    fun closeWindows() = JobSupport.closeWindows()


    /**
     * Depth-first search for the first view with this id in child order. It returns null as soon
     * as a view is not shown, so a hidden subtree is skipped even when it holds the id.
     */
    private fun shownView(root: View, id: Int): View? {
        if (!root.isShown) return null
        if (root.id == id) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) shownView(root.getChildAt(i), id)?.let { return it }
        return null
    }

    /**
     * The address travels in the "URL" extra, the same key the scan test later reads back from the
     * intent that opens WebActivity.
     */
    private fun openWeb(url: String): WebActivity =
        launch(WebActivity::class.java, Intent().putExtra("URL", url))

    /** The page's own events, as the WebView reports them: started, then finished. */
    private fun pageLoads(web: WebActivity, url: String) {
        val view = web.binding.webView
        // A Robolectric WebView loads nothing, so the test calls the client the shadow captured,
        // in the same order a real load reports: started, then finished.
        val client = shadowOf(view).webViewClient
        client.onPageStarted(view, url, null)
        client.onPageFinished(view, url)
        // This answers the last evaluateJavascript callback with "null", the string a script
        // result of null yields, so code waiting on a script result can go on. If no script was
        // run, the callback is null and the safe call skips it.
        shadowOf(view).lastEvaluatedJavascriptCallback?.onReceiveValue("null")
    }

    /** Opens the web page's More sheet from its menu icon and taps the item labelled [label]. */
    private fun moreSheetItem(web: WebActivity, label: String) = moreSheetItem(web, web.binding.ivRightIcon, label)

    /** Opens the More sheet of [host] with its [opener] view and taps the item labelled [label]. */
    private fun moreSheetItem(host: FragmentActivity, opener: View, label: String) {
        // The sheet is added asynchronously under the tag "MoreBottomSheet". The wait holds until
        // that fragment exists, has a view and its adapter has at least one item, and it captures
        // the fragment through also.
        opener.performClick()
        lateinit var sheet: MoreBottomSheetFragment
        assertTrue(idleUntil {
            (host.supportFragmentManager.findFragmentByTag("MoreBottomSheet") as? MoreBottomSheetFragment)?.also { sheet = it }
                ?.view?.findViewById<RecyclerView>(R.id.rv)?.let { (it.adapter?.itemCount ?: 0) > 0 } == true
        })
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv)
        // A RecyclerView makes no children until it is measured and laid out. Only rows that fit
        // in 1080 by 1200 become children that the search below can see.
        list.measure(0, 0); list.layout(0, 0, 1080, 1200)
        // This throws NoSuchElementException when no laid-out row's tv_title equals the label.
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title).text == label }
        item.performClick()
    }

    @Test
    fun searchFromTheHomeSearchBox() {
        val main = launch(TabActivity::class.java)
        lateinit var box: View
        // The search container may be added or shown only after launch, so the test waits for a
        // shown instance before clicking it.
        assertTrue(idleUntil { shownView(main.window.decorView, R.id.search_container)?.also { box = it } != null })
        box.performClick()
        val toSearch = nextStarted()!!
        assertEquals(ActivateActivity::class.java.name, toSearch.component!!.className)

        val search = launch(ActivateActivity::class.java, toSearch)
        search.binding.etSearch.setText("kotlin flows")
        search.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val toWeb = nextStarted()!!
        assertEquals(WebActivity::class.java.name, toWeb.component!!.className)
        // The "SOURCE" extra marks the page as opened from search.
        assertEquals("search", toWeb.getStringExtra("SOURCE"))

        val web = launch(WebActivity::class.java, toWeb)
        // The query "kotlin flows" is expected in the URL with its space encoded as '+'.
        assertTrue(idleUntil { shadowOf(web.binding.webView).lastLoadedUrl == "https://www.bing.com/search?q=kotlin+flows" })
    }

    @Test
    fun scanAQrCodeAndOpenIt() {
        val main = launch(TabActivity::class.java)
        lateinit var scan: View
        assertTrue(idleUntil { shownView(main.window.decorView, R.id.scan_icon)?.also { scan = it } != null })
        scan.performClick()
        val toScan = nextStarted()!!
        assertEquals(QRCodeScanActivity::class.java.name, toScan.component!!.className)

        // The camera permission is granted before the scanner launches, so its permission check
        // passes with no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = launch(QRCodeScanActivity::class.java, toScan)
        val fragment = scanner.supportFragmentManager.fragments.filterIsInstance<QRCodeScanFragment>().single()
        // No real surface is created under Robolectric, so the test calls surfaceCreated itself
        // with the preview view's holder.
        fragment.surfaceCreated(fragment.requireView().findViewById<android.view.SurfaceView>(R.id.preview_view).holder)
        // Camera.open gives the shadow camera; its preview size sets the frame's width and height.
        val camera = Camera.open()
        val size = camera.parameters.previewSize
        val code = QRCodeWriter().encode("https://scan.example/page", BarcodeFormat.QR_CODE, size.width, size.height)
        // Builds an NV21-shaped frame: width*height luminance bytes followed by half as many
        // chroma bytes, hence * 3 / 2 (640x480 gives 307200 + 153600 = 460800 bytes). Index i maps
        // to x = i % width and y = i / width. A set QR bit becomes luminance 0 (black). Every
        // other byte, including all chroma bytes, is -1 (0xFF).
        val frame = ByteArray(size.width * size.height * 3 / 2) { i ->
            if (i < size.width * size.height && code[i % size.width, i / size.width]) 0 else -1
        }
        fragment.onPreviewFrame(frame, camera)

        val toWeb = nextStarted()!!
        assertEquals(WebActivity::class.java.name, toWeb.component!!.className)
        assertEquals("https://scan.example/page", toWeb.getStringExtra("URL"))
        // After handing the decoded URL to WebActivity, the scanner is expected to finish itself.
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun browseAPageAndItGoesToHistory() {
        // The nanoTime suffix makes the URL unique, so a history row left by another test cannot
        // satisfy the lookup.
        val url = "https://pages.example/browse-${System.nanoTime()}"
        val web = openWeb(url)
        assertTrue(idleUntil { shadowOf(web.binding.webView).lastLoadedUrl == url })
        pageLoads(web, url)
        assertEquals(View.GONE, web.binding.progressBar.visibility)
        // The history row is written asynchronously, and getByUrl is a suspend call, so each poll
        // blocks on it with runBlocking.
        assertTrue(idleUntil { runBlocking { BrowserDatabase.getDatabase(app).historyDao().getByUrl(url) } != null })
    }

    @Test
    fun aFailedLoadShowsTheNetworkErrorPageAndReloads() {
        val url = "https://pages.example/down"
        val web = openWeb(url)
        val view = web.binding.webView
        // Only onPageStarted is fired; the load never finishes.
        shadowOf(view).webViewClient.onPageStarted(view, url, null)
        // Advancing the main looper by 9 seconds runs callbacks posted with delays up to that. The
        // test expects the network-error layout to be showing afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9))
        assertEquals(View.VISIBLE, web.binding.errorLayout2.root.visibility)
        assertEquals("网络故障", web.binding.errorLayout2.errorTitle.text.toString())
        web.binding.errorLayout2.btnReload.performClick()
        // Reload hides the error layout at once, with no idling in between.
        assertEquals(View.GONE, web.binding.errorLayout2.root.visibility)
    }

    @Test
    fun anAppLinkAsksBeforeLeavingForTheApp() {
        val web = openWeb("https://pages.example/app-link")
        val view = web.binding.webView
        val link = android.net.Uri.parse("weixin://dl/chat")
        // A hand-built main-frame request with a gesture for a custom-scheme link. A true result
        // means the client took over the link instead of letting the WebView load it.
        val handled = shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : android.webkit.WebResourceRequest {
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue(handled)
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("当前网页即将跳转到微信", ask.findViewById<TextView>(R.id.tv_content).text.toString())
        // Confirming the dialog is expected to start an ACTION_VIEW intent that carries the same
        // Uri.
        ask.findViewById<View>(R.id.btn_confirm).performClick()
        val next = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(link, next.data)
    }

    @Test
    fun blockedHostsShowTheBlockedPage() {
        val web = openWeb("https://www.bbc.com/news")
        // This host is rejected right after launch, before any page event is fired. The blocked
        // layout shows the full requested URL.
        assertEquals(View.VISIBLE, web.binding.errorLayout1.visibility)
        assertEquals("https://www.bbc.com/news", web.binding.errorUrl.text.toString())

        val listed = openWeb("https://blocked.example/a")
        val view = listed.binding.webView
        // This host is blocked only after onPageStarted, and by rules that arrive later, so the
        // check waits.
        shadowOf(view).webViewClient.onPageStarted(view, "https://blocked.example/a", null)
        assertTrue("server list 1 blocks", idleUntil { listed.binding.errorLayout1.visibility == View.VISIBLE })
    }

    @Test
    fun aDangerousSiteOpensTheInterceptDialogAndCounts() {
        val url = "https://casino.example/play"
        val web = openWeb(url)
        shadowOf(web.binding.webView).webViewClient.onPageStarted(web.binding.webView, url, null)
        // The counter is expected to go from 0 to exactly 1 on this single start event.
        assertTrue(idleUntil { WebFilterPrefs.instance.getDangerousWebCount() == 1 })
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals("该网站疑似赌博网站，建议终止访问", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun adRequestsAreFilteredByTheServersRules() {
        launch(TabActivity::class.java)
        // TabActivity is launched first, and the test waits until WhiteListFilter's rules match
        // the ad URL against the page URL, before any request is made.
        assertTrue(idleUntil { WhiteListFilter.rules.matchesHostRule("https://ads.example/b.js", "https://pages.example/") })
        val web = openWeb("https://pages.example/with-ads")
        fun request(url: String) = shadowOf(web.binding.webView).webViewClient.shouldInterceptRequest(web.binding.webView,
            object : android.webkit.WebResourceRequest {
                override fun getUrl() = android.net.Uri.parse(url)
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
        // shouldInterceptRequest returns a response for a filtered request and null to let the
        // WebView fetch it. Only the ad request counts, so the total rises by exactly one.
        val before = WebFilterPrefs.instance.getFilterCount()
        assertNotNull(request("https://ads.example/b.js"))
        assertEquals(null, request("https://pages.example/app.js"))
        assertEquals(before + 1, WebFilterPrefs.instance.getFilterCount())
    }

    @Test
    fun bookmarkAPageThenFindItInBookmarks() {
        val url = "https://pages.example/mark-${System.nanoTime()}"
        val web = openWeb(url)
        moreSheetItem(web, "收藏")
        assertTrue(idleUntil { runBlocking { FavoriteManager().isWebFavorited(app, url) } })
        assertTrue(idleUntil { JobSupport.toastText() == "收藏成功" })

        // The same More sheet's "书签" item is expected to start FavoriteActivity.
        moreSheetItem(web, "书签")
        val toList = nextStarted()!!
        assertEquals(FavoriteActivity::class.java.name, toList.component!!.className)
        val list = launch(FavoriteActivity::class.java, toList)
        assertTrue(idleUntil { visibleTexts(list.window.decorView).any { it.contains(url) } })
    }

    @Test
    fun editAndDeleteBookmarks() {
        val url = "https://pages.example/edit-${System.nanoTime()}"
        // The bookmark is seeded straight through FavoriteManager, so this test covers only
        // editing and deleting.
        runBlocking { FavoriteManager().saveWebFavorite(app, "Old title", url, null) }
        val list = launch(FavoriteActivity::class.java)
        assertTrue(idleUntil { visibleTexts(list.window.decorView).contains(url) })

        list.binding.tvEdit.performClick()
        // tvEdit switches the list into edit mode, in which each row's ivEdit becomes shown.
        assertTrue(idleUntil { itemShowing(list.binding.recyclerView, url).findViewById<View>(R.id.ivEdit).isShown })
        itemShowing(list.binding.recyclerView, url).findViewById<View>(R.id.ivEdit).performClick()
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.etTitle).setText("New title")
        edit.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(idleUntil { visibleTexts(list.window.decorView).contains("New title") })

        // In edit mode, clicking the row is expected to select it for deletion; tvDelete then asks
        // for confirmation.
        itemShowing(list.binding.recyclerView, url).performClick()
        list.binding.tvDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { runBlocking { !FavoriteManager().isWebFavorited(app, url) } })
        assertTrue(idleUntil { !visibleTexts(list.window.decorView).contains(url) })
    }

    @Test
    fun aLoggedInUsersBookmarkIsSyncedToTheServer() {
        JobSupport.logIn()
        val url = "https://pages.example/synced-mark-${System.nanoTime()}"
        moreSheetItem(openWeb(url), "收藏")
        val repo = com.melvadex.syrotro.network.NetworkManager.getInstance(app).repository
        // pullFavorites(0) is run on each poll, and its result is searched as a string for the
        // URL.
        assertTrue(idleUntil { runBlocking { repo.pullFavorites(0).toString() }.contains(url) })
    }

    @Test
    fun favouriteANewsArticle() {
        // NewsDetailActivity.start needs an activity to start from; a throwaway ComponentActivity
        // serves, and the intent it starts is launched on the next line.
        com.melvadex.syrotro.activity.NewsDetailActivity.start(org.robolectric.Robolectric.setupActivity(androidx.activity.ComponentActivity::class.java), "n1", newsImageUrl = null, newsTitle = "城市公园新增夜间步道")
        val news = launch(com.melvadex.syrotro.activity.NewsDetailActivity::class.java, nextStarted()!!)
        moreSheetItem(news, news.binding.ivMore, "收藏")
        assertTrue(idleUntil { runBlocking { FavoriteManager().isNewsFavorited(app, "n1") } })
        // On the bookmarks screen, the tabHeader click is expected to start
        // FavoriteNewsVideoActivity.
        launch(FavoriteActivity::class.java).binding.tabHeader.performClick()
        val favourites = launch(com.melvadex.syrotro.activity.FavoriteNewsVideoActivity::class.java, nextStarted()!!)
        assertTrue(idleUntil { visibleTexts(favourites.window.decorView).contains("城市公园新增夜间步道") })

        // Once the article is favourited, the same sheet item reads "已收藏", and tapping it removes
        // the favourite.
        moreSheetItem(news, news.binding.ivMore, "已收藏")
        assertTrue(idleUntil { runBlocking { !FavoriteManager().isNewsFavorited(app, "n1") } })
    }

    @Test
    fun aSharedArticleLinkCarriesNoLoginToken() {
        JobSupport.logIn()
        com.melvadex.syrotro.activity.NewsDetailActivity.start(org.robolectric.Robolectric.setupActivity(androidx.activity.ComponentActivity::class.java), "n1", newsImageUrl = null, newsTitle = "城市公园新增夜间步道")
        val news = launch(com.melvadex.syrotro.activity.NewsDetailActivity::class.java, nextStarted()!!)
        // While logged in, the article's URL carries "token=". The share check below proves the
        // shared text drops it.
        assertTrue("the article loads with the token", idleUntil { news.binding.webView.url?.contains("token=") == true })
        moreSheetItem(news, news.binding.ivMore, "分享")
        // Sharing starts a chooser, whose EXTRA_INTENT holds the real send intent with the text in
        // EXTRA_TEXT.
        val shared = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is the assertion message, so a failure shows what was shared.
        assertTrue(shared, shared.contains("aid=n1") && !shared.contains("token="))
    }

    @Test
    fun historyListDeleteAndClear() {
        val url = "https://pages.example/seen-${System.nanoTime()}"
        val web = openWeb(url)
        pageLoads(web, url)
        assertTrue(idleUntil { runBlocking { BrowserDatabase.getDatabase(app).historyDao().getByUrl(url) } != null })
        // A second row is inserted directly, so clear-all has more to remove than the one row
        // deleted first.
        runBlocking { BrowserDatabase.getDatabase(app).historyDao().insert(com.melvadex.syrotro.room.HistoryItem(title = "other", url = "$url/other", visitTime = java.util.Date())) }

        moreSheetItem(web, "历史")
        val history = launch(com.melvadex.syrotro.activity.history.HistoryActivity::class.java, nextStarted()!!)
        val root = history.window.decorView
        assertTrue(idleUntil { visibleTexts(root).contains(url) })
        // A long press selects the row; tvDelete then deletes it without a confirmation dialog.
        itemShowing(history.binding.historyRecyclerView, url).performLongClick()
        history.binding.tvDelete.performClick()
        assertTrue(idleUntil { runBlocking { BrowserDatabase.getDatabase(app).historyDao().getByUrl(url) } == null })

        (history.binding.titleBar.getChildAt(2)).performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { runBlocking { BrowserDatabase.getDatabase(app).historyDao().getCount() } == 0 })
        assertTrue("rows and 清空 gone", idleUntil { visibleTexts(root).none { it == "$url/other" || it == "清空" } })
        // visibilitylayout is the empty-state view, shown once no rows remain.
        assertTrue("empty state", history.binding.visibilitylayout.isShown)
    }

    @Test
    fun deletingTheLastPageEmptiesTheHistoryList() {
        val url = "https://pages.example/last-${System.nanoTime()}"
        runBlocking { BrowserDatabase.getDatabase(app).historyDao().insert(com.melvadex.syrotro.room.HistoryItem(title = "last", url = url, visitTime = java.util.Date())) }
        val history = launch(com.melvadex.syrotro.activity.history.HistoryActivity::class.java)
        assertTrue(idleUntil { visibleTexts(history.window.decorView).contains(url) })
        itemShowing(history.binding.historyRecyclerView, url).performLongClick()
        history.binding.tvDelete.performClick()
        assertTrue("empty state", idleUntil { history.binding.visibilitylayout.isShown })
        // The adapter's own dataList must empty too, not only the database table.
        assertTrue("no row left", idleUntil { history.webAdapter.dataList.isEmpty() })
    }

    private fun serverHistory(): List<String> = runBlocking {
        // Asks the repository for a page of history with the arguments shown. A result other than
        // Success fails the cast, and that exception ends the polling test. Records are compared
        // as strings.
        val r = com.melvadex.syrotro.network.NetworkManager.getInstance(app).repository.historyPageQuery(null, "0", 1, 100)
        (r as com.melvadex.syrotro.network.NetworkResult.Success).data.records.map { it.toString() }
    }

    @Test
    fun afterLoginLocalHistoryGoesToTheServerAndIsDeletedThere() {
        val url = "https://pages.example/synced-${System.nanoTime()}"
        runBlocking { BrowserDatabase.getDatabase(app).historyDao().insert(com.melvadex.syrotro.room.HistoryItem(title = "Synced page", url = url, visitTime = java.util.Date())) }
        // The controller is kept so the screen can be paused and resumed. The login happens after
        // the screen is up, and the resume is expected to show a dialog whose confirm uploads
        // local history.
        val screen = org.robolectric.Robolectric.buildActivity(com.melvadex.syrotro.activity.history.HistoryActivity::class.java).setup()
        JobSupport.logIn()
        screen.pause().resume()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue("uploaded", idleUntil { serverHistory().any { it.contains(url) } })

        val history = screen.get()
        assertTrue("listed from the server", idleUntil {
            // The row must come back as a server item, UnifiedHistoryItem.ApiWeb, and also be
            // visible on screen.
            history.webAdapter.dataList.any { it is com.melvadex.syrotro.data.UnifiedHistoryItem.ApiWeb && it.url == url } &&
                visibleTexts(history.window.decorView).contains(url)
        })
        itemShowing(history.binding.historyRecyclerView, url).performLongClick()
        history.binding.tvDelete.performClick()
        assertTrue("deleted on the server", idleUntil { serverHistory().none { it.contains(url) } })
    }

    private fun allFilesAccess() {
        JobSupport.deviceForDownloads()
        val ops = app.getSystemService(android.app.AppOpsManager::class.java)
        // This sets the MANAGE_EXTERNAL_STORAGE app-op to MODE_ALLOWED for this package and uid.
        // The refusal test sets MODE_ERRORED instead.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
    }

    /**
     * first() takes only the flow's current emission, a snapshot of the table at call time.
     */
    private fun downloads() = runBlocking { BrowserDatabase.getDatabase(app).downloadDao().getAllDownloadsFlow().first() }

    /** The page hands a file to its download listener, as a link to a file does; waits for the finished row. */
    private fun downloadFromPage(web: WebActivity, name: String): com.melvadex.syrotro.room.DownloadItem {
        // The file is fetched from the base URL named by the BASE_URL_PROPERTY system property.
        // trimEnd('/') stops a base ending in '/' from giving two slashes before "files".
        val fileUrl = System.getProperty(com.melvadex.syrotro.network.NetworkConfig.BASE_URL_PROPERTY).trimEnd('/') + "/files/" + name
        shadowOf(web.binding.webView).downloadListener.onDownloadStart(fileUrl, "test", "", "image/png", 0)
        // This waits, with a limit of 30000, until a row for this exact URL reaches COMPLETED; a
        // pending or failed row does not count.
        assertTrue("download finished", idleUntil(30000) { downloads().any { it.url == fileUrl && it.status == com.melvadex.syrotro.common.download.DownloadStatus.COMPLETED } })
        return downloads().first { it.url == fileUrl }
    }

    @Test
    fun downloadAFileFromAPage() {
        allFilesAccess()
        val name = "dl-${System.nanoTime()}.png"
        val item = downloadFromPage(openWeb("https://pages.example/files"), name)
        assertEquals(name, item.fileName)
        // The stored path must end in the file name, separated by '/'.
        assertTrue(item.filePath.endsWith("/$name"))
    }

    @Test
    fun withoutStorageAccessNothingIsDownloaded() {
        JobSupport.deviceForDownloads()
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, android.app.AppOpsManager.MODE_ERRORED)
        val web = openWeb("https://pages.example/files")
        shadowOf(web.binding.webView).downloadListener.onDownloadStart("https://files.example/a.png", "test", "", "image/png", 0)
        // The condition never holds, so this call only lets the idle time pass so that any
        // download could start; its false result is ignored.
        idleUntil(1000) { false }
        assertTrue(downloads().none { it.url == "https://files.example/a.png" })
    }

    @Test
    fun manageDownloads_renameAndDelete() {
        allFilesAccess()
        val base = "keep-${System.nanoTime()}"
        val item = downloadFromPage(openWeb("https://pages.example/files"), "$base.png")
        val root = launch(com.melvadex.syrotro.biz.download.DownloadManageActivity::class.java).window.decorView
        assertTrue(idleUntil { visibleTexts(root).contains("$base.png") })

        // A long press opens the action sheet whose items actionItem finds by label.
        itemShowing(root, "$base.png").performLongClick()
        actionItem("重命名").performClick()
        // The name is typed without an extension; the stored name is expected to keep ".png",
        // giving "renamed-<base>.png".
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_file_name).setText("renamed-$base")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { downloads().first { it.id == item.id }.fileName == "renamed-$base.png" })
        // The rename must move the file on disk, not only the row.
        assertTrue(java.io.File(downloads().first { it.id == item.id }.filePath).exists())

        assertTrue(idleUntil { visibleTexts(root).contains("renamed-$base.png") })
        itemShowing(root, "renamed-$base.png").performLongClick()
        actionItem("删除").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { downloads().none { it.id == item.id } })
    }

    @Test
    fun aDownloadButtonGivenAnotherRowFollowsOnlyThatOne() {
        JobSupport.deviceForDownloads()
        val row = org.robolectric.Robolectric.setupActivity(android.app.Activity::class.java)
        // The button is set as the activity's content, so it is attached and on screen like a list
        // row.
        val button = com.melvadex.syrotro.common.component.DownloadButton(row).also { row.setContentView(it) } // on screen, as in a list
        val first = com.melvadex.syrotro.room.DownloadItem(id = 901, fileName = "a.png", url = "https://files.example/a.png", filePath = "/d/a.png",
            fileSize = 0, status = com.melvadex.syrotro.common.download.DownloadStatus.PENDING, startTime = java.util.Date())
        button.setDownloadItem(first)
        button.performClick() // the button now follows the first download
        // The same button is rebound to another row with id 902, as a recycled list row would be.
        button.setDownloadItem(first.copy(id = 902, fileName = "b.png"))
        // Progress 50 of 100 is sent to every listener registered for the old id 901. If rebinding
        // dropped the old listener, the loop runs zero times and the checks below still hold.
        com.melvadex.syrotro.common.download.DownloadManager.getInstance(app).getListeners(901).forEach { it.onProgress(first, 50, 100, 0) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(902L, button.getDownloadItem()!!.id)
        // The button must not show the old download's progress text.
        assertFalse(button.text.toString() == "50%")
    }

    /** The action sheet's item labelled [label]. */
    private fun actionItem(label: String): View {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_actions)
        // The action list is laid out in 1080 by 600 so its rows exist as children.
        list.measure(0, 0); list.layout(0, 0, 1080, 600)
        return itemShowing(list, label)
    }

    /** The list row (a RecyclerView's child) that shows [text]. */
    private fun itemShowing(root: View, text: String): View {
        // Depth-first search for the first TextView whose text equals the given text exactly.
        // Unlike shownView, it also matches hidden views.
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(root) ?: error("nothing shows $text")
        // Climbs from the matched text to the direct child of a RecyclerView. A match outside any
        // RecyclerView climbs to the root, whose parent is not a View, so the cast throws.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }
}
