/*
 * Three adapters, one per tab, share the activity's selection state through lambdas. As a result a
 * single selectedIds set serves whichever tab is showing, and it is cleared on every tab switch.
 * reloadCurrentTab and loadMore choose the server pagination in HistoryViewModel or the local path
 * from the MMKV login flag, read at the moment of each call. The four list flows are collected
 * once in collectLists by collector objects that are given the activity; its adapters and paging
 * fields are public for them. Deleting and clearing follow the same split: server requests are
 * wrapped in one-shot flows with result collectors, while local data goes through the view model
 * or helpers that receive the activity.
 */
package com.melvadex.syrotro.activity.history

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.melvadex.syrotro.activity.VideoRecommendActivity
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.adapter.DramaHistoryGroupAdapter
import com.melvadex.syrotro.adapter.HistoryAdapter
import com.melvadex.syrotro.adapter.VideoHistoryGroupAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.data.DeleteHistoryRequest
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.databinding.ActivityHistoryBinding
import com.melvadex.syrotro.dialog.FavoriteSyncDialog
import com.melvadex.syrotro.room.ViewModelFactory
import com.melvadex.syrotro.sync.HistorySyncManager
import com.melvadex.syrotro.viewmodel.DramaViewModel
import com.melvadex.syrotro.viewmodel.HistoryViewModel
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Browsing history (opened from the browser's "more" sheet and the 我的 tab), in three tabs: web
 * pages, videos and dramas. Logged in, the lists come from the server (`/content/view-history/...`);
 * logged out, from the local database. A long press starts selection for deleting; the title bar's
 * right button clears the current tab. After a login while the page is open, local history can be
 * uploaded.
 */
class HistoryActivity : BaseActivity<ActivityHistoryBinding>() {

    /**
     * Built through ViewModelFactory(this), unlike dramaViewModel, which uses the default provider
     * and is then initialised with this activity.
     */
    lateinit var viewModel: HistoryViewModel
    private lateinit var dramaViewModel: DramaViewModel

    /**
     * The RecyclerView's adapter is swapped among these three on tab selection.
     */
    lateinit var webAdapter: HistoryAdapter
    lateinit var videoAdapter: VideoHistoryGroupAdapter
    lateinit var dramaAdapter: DramaHistoryGroupAdapter

    /** uniqueIds of the selected rows of the current tab. */
    val selectedIds = mutableSetOf<String>()
    /**
     * Read live by every adapter through its isEditMode lambda, so a refresh is enough to show or
     * hide the checkboxes.
     */
    private var isEditMode = false

    /** 1 web, 2 video, 3 drama: the tab codes ClearAllHistoryDialogLauncher takes. */
    private var currentTab = TAB_WEB

    /**
     * Set by reloadCurrentTab: true when the current tab shows no rows at the moment of reload.
     */
    var awaitingFirstLoad = true
    /**
     * Whether each tab can page further; loadMore checks the video and drama flags on the local
     * path.
     */
    var webHasMore = true
    var videoHasMore = true
    var dramaHasMore = true

    // Local video paging: videoOffset counts pages read, videoPageIndex holds the record count.
    var videoOffset = 0
    val videoPageSize = 20
    /**
     * Set true before each local video load; while it is true, loadMore answers with videoHasMore
     * instead of starting another load.
     */
    var videoLoading = false
    var videoPageIndex = 0

    // Local drama paging: dramaPageIndex counts pages read, dramaOffset holds the record count.
    var dramaPageIndex = 0
    val dramaPageSize = 20
    /**
     * Guards local drama loads the same way videoLoading guards video loads.
     */
    var dramaLoading = false
    var dramaOffset = 0

    /**
     * Kept so the sync can update its progress and result, and dismissed and dropped in onDestroy.
     */
    var syncDialog: FavoriteSyncDialog? = null
    /**
     * Starts as the login state at creation, so the upload prompt appears only for a logged-out to
     * logged-in change while this page exists, and at most once.
     */
    private var loginSynced = false

    override fun initBinding(): ActivityHistoryBinding = ActivityHistoryBinding.inflate(layoutInflater)

    override fun initData() {
        viewModel = ViewModelProvider(this, ViewModelFactory(this))[HistoryViewModel::class.java]
        dramaViewModel = ViewModelProvider(this)[DramaViewModel::class.java]
        dramaViewModel.init(this)
        loginSynced = isLoggedIn()

        // Adapters exist before the tab listener can swap them, and the list collection starts
        // before the first load is requested.
        setupAdapters()
        setupTabs()
        setupTitleBar()
        setupBottomActions()
        setupRefresh()
        collectLists()
        reloadCurrentTab()

        // Back leaves selection mode first and closes the page only when not selecting, the same
        // as the title bar's left button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isEditMode) exitSelectionMode() else finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Returning from the login screen comes through here: offer to upload the local history.
        if (!loginSynced && isLoggedIn()) {
            loginSynced = true
            showSyncPrompt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        syncDialog?.dismiss()
        syncDialog = null
    }

    /**
     * Logged-in state from PrefKeys.loginKey() in MMKV, false when unset.
     */
    private fun isLoggedIn(): Boolean = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)

    private fun setupAdapters() {
        webAdapter = HistoryAdapter(
            onItemClick = { openItem(it) },
            onItemLongClick = { enterSelectionMode(it) },
            isEditMode = { isEditMode },
            selectedIds = { selectedIds },
            onItemSelectClick = { toggleSelection(it) }
        )
        videoAdapter = VideoHistoryGroupAdapter(
            isEditMode = { isEditMode },
            onItemClick = { openItem(it) },
            onItemLongClick = { enterSelectionMode(it) },
            selectedIds = { selectedIds },
            onItemSelectClick = { toggleSelection(it) }
        )
        dramaAdapter = DramaHistoryGroupAdapter(
            isEditMode = { isEditMode },
            onItemClick = { openItem(it) },
            onItemLongClick = { enterSelectionMode(it) },
            selectedIds = { selectedIds },
            onItemSelectClick = { toggleSelection(it) }
        )
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.historyRecyclerView.adapter = webAdapter
    }

    private fun setupTabs() {
        // Tab positions 0, 1 and 2 become the codes 1, 2 and 3 through position + 1 below.
        listOf("网页", "视频", "短剧").forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The selected ids belong to the tab being left, so selection ends before the
                // adapter changes.
                exitSelectionMode()
                currentTab = tab.position + 1
                binding.historyRecyclerView.adapter = when (currentTab) {
                    TAB_VIDEO -> videoAdapter
                    TAB_DRAMA -> dramaAdapter
                    else -> webAdapter
                }
                reloadCurrentTab()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun setupTitleBar() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                if (isEditMode) exitSelectionMode() else finish()
            }

            override fun onRightClick(titleBar: TitleBar) {
                lifecycleScope.launch {
                    // The launcher receives the tab and the login state at tap time, and calls
                    // clearAllHistoryByTab back once the user confirms.
                    ClearAllHistoryDialogLauncher(currentTab, isLoggedIn(), this@HistoryActivity).run()
                }
            }
        })
    }

    private fun setupBottomActions() {
        // The bottom action bar stays hidden until a long press starts selection.
        binding.contentLayout.visibility = View.GONE
        binding.tvSelectAll.setOnClickListener { toggleSelectAll() }
        binding.tvDelete.setOnClickListener { deleteSelected() }
        binding.tvDone.setOnClickListener { exitSelectionMode() }
        binding.tvCancelFavor.setOnClickListener { exitSelectionMode() }
    }

    private fun setupRefresh() {
        binding.smartRefresh.setOnRefreshListener { layout ->
            reloadCurrentTab()
            layout.finishRefresh()
        }
        binding.smartRefresh.setOnLoadMoreListener { layout ->
            loadMore { hasMore ->
                if (hasMore) layout.finishLoadMore() else layout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    // Each list flow is collected once; which one fills a list depends on the load that runs.
    private fun collectLists() {
        lifecycleScope.launch {
            // Each server-list collector gets its own BooleanRef that starts true and lasts for
            // that flow's whole collection; the local web collector takes none.
            viewModel.apiWebHistory.collect(WebApiCollector(Ref.BooleanRef().apply { element = true }, this@HistoryActivity))
        }
        lifecycleScope.launch {
            viewModel.apiVideoHistory.collect(VideoApiCollector(this@HistoryActivity, Ref.BooleanRef().apply { element = true }))
        }
        lifecycleScope.launch {
            viewModel.apiDramaHistory.collect(ApiDramaHistoryCollector(this@HistoryActivity, Ref.BooleanRef().apply { element = true }))
        }
        lifecycleScope.launch {
            viewModel.pagedHistory.collect(WebLocalCollector(this@HistoryActivity))
        }
    }

    fun reloadCurrentTab() {
        // A tab that shows rows has had its first load: an empty answer now (after a clear) empties it.
        awaitingFirstLoad = currentItems().isEmpty()
        // Clears an earlier no-more-data state so load more works again after a reload.
        binding.smartRefresh.resetNoMoreData()
        when (currentTab) {
            TAB_VIDEO -> loadVideoHistory()
            TAB_DRAMA -> loadDramaHistory()
            else -> loadWebHistory()
        }
    }

    private fun loadWebHistory() {
        if (isLoggedIn()) {
            // The server pagination is reset before page one is requested, so a reload starts from
            // the first page.
            viewModel.resetApiWebPagination()
            viewModel.loadApiWebHistoryFirstPage()
        } else {
            viewModel.loadFirstPage()
        }
    }

    fun loadVideoHistory() {
        if (isLoggedIn()) {
            viewModel.resetApiVideoPagination()
            viewModel.loadApiVideoHistoryFirstPage()
        } else {
            videoLoading = true
            loadVideoHistoryFromLocal(false, null)
        }
    }

    fun loadDramaHistory() {
        if (isLoggedIn()) {
            viewModel.resetApiDramaPagination()
            viewModel.loadApiDramaHistoryFirstPage()
        } else {
            dramaLoading = true
            // The local drama load is a suspend function and runs in lifecycleScope, while the
            // local video load is called directly.
            lifecycleScope.launch { loadLocalDramaHistoryJob(false, null) }
        }
    }

    private fun loadMore(onComplete: (Boolean) -> Unit) {
        val api = isLoggedIn()
        when (currentTab) {
            TAB_VIDEO -> when {
                api -> viewModel.loadMoreApiVideoHistory(onComplete)
                // On the local path a finished or busy tab reports its current flag without
                // loading; e.g. videoLoading true with videoHasMore true calls onComplete(true)
                // and adds no rows.
                !videoHasMore || videoLoading -> onComplete(videoHasMore)
                else -> {
                    videoLoading = true
                    loadVideoHistoryFromLocal(true, onComplete)
                }
            }
            TAB_DRAMA -> when {
                api -> viewModel.loadMoreApiDramaHistory(onComplete)
                !dramaHasMore || dramaLoading -> onComplete(dramaHasMore)
                else -> {
                    dramaLoading = true
                    lifecycleScope.launch { loadLocalDramaHistoryJob(true, onComplete) }
                }
            }
            else -> if (api) viewModel.loadMoreApiWebHistory(onComplete) else viewModel.loadMoreHistory(onComplete)
        }
    }

    /** Marks each drama with its "hot" or "new" tag from the server, then hands the list on. */
    fun queryDramaSelectStatus(records: List<DramaRecord>, callback: (List<DramaRecord>) -> Unit) {
        // An empty list skips the request and the callback runs at once.
        if (records.isEmpty()) {
            callback(records)
            return
        }
        lifecycleScope.launch {
            // All shortplayIds go in one request, together with the two tags "hot" and "new".
            dramaViewModel.getdramaselect(ArrayList(records.map { it.shortplayId }), arrayListOf("hot", "new"))
                .collect(DramaSelectStatusCollector(records, callback))
        }
    }

    /** The clear button is offered only when the current tab has rows. */
    fun updateActionButtons(hasData: Boolean) {
        // An empty right title hides the clear button, and a tab with no rows also leaves
        // selection mode.
        binding.titleBar.setRightTitle(if (hasData) "清空" else "")
        if (!hasData) exitSelectionMode()
    }

    private fun currentItems(): List<UnifiedHistoryItem> = when (currentTab) {
        // The video adapter exposes its rows through getDataList(), the other two through
        // dataList.
        TAB_VIDEO -> videoAdapter.getDataList()
        TAB_DRAMA -> dramaAdapter.dataList
        else -> webAdapter.dataList
    }

    private fun refreshCurrentAdapter() {
        when (currentTab) {
            TAB_VIDEO -> videoAdapter.refresh()
            TAB_DRAMA -> dramaAdapter.refresh()
            else -> webAdapter.refresh()
        }
        // Delete is enabled only while something is selected.
        binding.tvDelete.isEnabled = selectedIds.isNotEmpty()
    }

    /**
     * A local row and a server row of the same kind open the same screen; for dramas a null type
     * becomes "".
     */
    private fun openItem(item: UnifiedHistoryItem) {
        when (item) {
            is UnifiedHistoryItem.LocalWeb -> WebActivity.startWithUrl(this, item.url)
            is UnifiedHistoryItem.ApiWeb -> WebActivity.startWithUrl(this, item.url)
            is UnifiedHistoryItem.LocalVideo -> VideoRecommendActivity.start(this, item.vid)
            is UnifiedHistoryItem.ApiVideo -> VideoRecommendActivity.start(this, item.vid)
            is UnifiedHistoryItem.LocalDrama -> DramaDetailActivity.launch(this, item.shortplayId.toLong(), item.type ?: "")
            is UnifiedHistoryItem.ApiDrama -> DramaDetailActivity.launch(this, item.shortplayId.toLong(), item.type ?: "")
        }
    }

    /**
     * The first long press enters selection, clears any earlier ids and shows the action bar, then
     * toggles the pressed row. Returning true consumes the long click.
     */
    private fun enterSelectionMode(item: UnifiedHistoryItem): Boolean {
        if (!isEditMode) {
            isEditMode = true
            selectedIds.clear()
            binding.contentLayout.visibility = View.VISIBLE
        }
        toggleSelection(item)
        return true
    }

    private fun toggleSelection(item: UnifiedHistoryItem) {
        // remove returns false when the id was absent, and then it is added, so each tap flips the
        // row.
        if (!selectedIds.remove(item.uniqueId)) selectedIds.add(item.uniqueId)
        refreshCurrentAdapter()
    }

    private fun toggleSelectAll() {
        // If every row of the tab is already selected, all are cleared; otherwise all are added.
        // E.g. 2 of 3 selected becomes 3, and a second tap gives 0.
        val all = currentItems().map { it.uniqueId }.toSet()
        if (selectedIds.containsAll(all)) selectedIds.clear() else selectedIds.addAll(all)
        refreshCurrentAdapter()
    }

    fun exitSelectionMode() {
        // Does nothing when not selecting, so a tab switch outside selection mode does not refresh
        // the adapter.
        if (!isEditMode) return
        isEditMode = false
        selectedIds.clear()
        binding.contentLayout.visibility = View.GONE
        refreshCurrentAdapter()
    }

    private fun deleteSelected() {
        // Only rows of the current tab whose uniqueId is selected are deleted.
        val selected = currentItems().filter { selectedIds.contains(it.uniqueId) }
        if (selected.isEmpty()) return
        lifecycleScope.launch {
            if (isLoggedIn()) {
                // Logged in, only server rows carry an apiId to send; local rows in the selection
                // are skipped.
                val ids = selected.mapNotNull {
                    when (it) {
                        is UnifiedHistoryItem.ApiWeb -> it.apiId
                        is UnifiedHistoryItem.ApiVideo -> it.apiId
                        is UnifiedHistoryItem.ApiDrama -> it.apiId
                        else -> null
                    }
                }
                // The single request is wrapped in a one-shot flow so DeleteResultCollector
                // handles its result, and the local branch below is skipped.
                flow { emit(viewModel.repository.deleteHistory(DeleteHistoryRequest(ids))) }
                    .collect(DeleteResultCollector(ids, this@HistoryActivity))
                return@launch
            }
            when (currentTab) {
                // Local video and drama deletes go by vid and shortplayId through helpers that
                // receive the activity. Local web rows are removed one by one through the view
                // model, then the tab leaves selection and reloads.
                TAB_VIDEO -> deleteLocalVideo(selected.filterIsInstance<UnifiedHistoryItem.LocalVideo>().map { it.vid }, this@HistoryActivity)
                TAB_DRAMA -> deleteLocalDrama(selected.filterIsInstance<UnifiedHistoryItem.LocalDrama>().map { it.shortplayId }, this@HistoryActivity)
                else -> {
                    selected.filterIsInstance<UnifiedHistoryItem.LocalWeb>().forEach { viewModel.deleteHistory(it.item) }
                    selectedIds.clear()
                    exitSelectionMode()
                    reloadCurrentTab()
                }
            }
        }
    }

    /** Called by ClearAllHistoryDialogLauncher once the user confirms. */
    fun clearAllHistoryByTab(tab: Int) {
        lifecycleScope.launch {
            if (isLoggedIn()) {
                // The tab code maps to the server's BizType, with any code other than video or
                // drama treated as web.
                val bizType = when (tab) {
                    TAB_VIDEO -> HistoryViewModel.BizType.VIDEO
                    TAB_DRAMA -> HistoryViewModel.BizType.DRAMA
                    else -> HistoryViewModel.BizType.WEB
                }
                // ClearAllResultCollector handles the server result; the return keeps the local
                // empty state below from being shown on this path.
                flow { emit(viewModel.repository.delTypeAllHistory(bizType.value)) }
                    .collect(ClearAllResultCollector(this@HistoryActivity))
                return@launch
            }
            when (tab) {
                TAB_VIDEO -> clearAllVideoHistory(this@HistoryActivity)
                TAB_DRAMA -> clearAllDramaHistory(this@HistoryActivity)
                else -> viewModel.clearAllHistorySuspend()
            }
            // After a local clear the tab is emptied in place, with no reload.
            showClearedTab()
        }
    }

    /** After a local clear the tab has no rows: the list empties and the empty state shows. */
    private fun showClearedTab() {
        when (currentTab) {
            TAB_VIDEO -> videoAdapter.submitList(emptyList())
            TAB_DRAMA -> dramaAdapter.submitList(emptyList())
            else -> webAdapter.submitList(emptyList())
        }
        binding.visibilitylayout.visibility = View.VISIBLE
        updateActionButtons(false)
    }

    private fun showSyncPrompt() {
        val dialog = FavoriteSyncDialog(this)
        // Confirm starts the upload, and cancel leaves the dialog's own behaviour unchanged.
        dialog.setOnConfirm { performLoginSync() }
        dialog.setOnCancel { }
        dialog.show()
        syncDialog = dialog
    }

    private fun performLoginSync() {
        lifecycleScope.launch {
            // The Ref holders let LoginSyncStateHandler record the upload count, an error flag and
            // its message as sync states arrive; they are read once the flow completes.
            val uploaded = Ref.IntRef()
            val hasError = Ref.BooleanRef()
            val errorMessage = Ref.ObjectRef<String?>()
            val handler = LoginSyncStateHandler(this@HistoryActivity, uploaded, hasError, errorMessage)
            syncDialog?.showProgress("正在同步历史记录...")
            HistorySyncManager.getInstance(this@HistoryActivity).performLoginSync().collect { handler(it) }
            if (hasError.element) {
                syncDialog?.showSyncError("历史同步失败: ${errorMessage.element}")
                // After a failure the confirm button retries the whole sync.
                syncDialog?.setOnConfirm { performLoginSync() }
            } else {
                syncDialog?.showSyncSuccess(0, uploaded.element)
            }
            // The tab reloads after success and after failure, so uploaded history shows up from
            // the server.
            reloadCurrentTab()
        }
    }

    companion object {
        /**
         * These codes equal tab position + 1 and are the values currentTab and
         * ClearAllHistoryDialogLauncher use.
         */
        const val TAB_WEB = 1
        const val TAB_VIDEO = 2
        const val TAB_DRAMA = 3
    }
}
