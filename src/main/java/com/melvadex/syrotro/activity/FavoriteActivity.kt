/*
 * Shows the user's saved web favorites as a paged list, with pull-to-refresh, load-more, editing,
 * clearing, bulk deletion and a sync prompt after login. On open and on each refresh,
 * refreshWithSync runs a daily sync first when logged in, then loadData fetches one page by offset
 * and either replaces or appends to the adapter's list. After each list is applied,
 * updateEmptyState sets the empty view and bottom bar. selectionMode and selectedUrls are shared
 * with the adapter through lambdas, so every change is followed by adapter.refresh(). loginSynced
 * holds the login state read at start, so the sync prompt appears once, only after the user logs
 * in while this screen exists.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.adapter.FavoriteAdapter
import com.melvadex.syrotro.adapter.SimpleDividerDecoration
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityFavoriteBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.dialog.FavoriteSyncDialog
import com.melvadex.syrotro.room.FavoriteManager
import com.melvadex.syrotro.room.FavoriteManager.FavoriteConverter.WebFavorite
import com.melvadex.syrotro.sync.FavoriteSyncManager
import com.melvadex.syrotro.sync.HistorySyncManager
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.ViewVisibilityUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.hjq.bar.OnTitleBarListener as TitleBarListener
import app.analytics.ToastHelper

/**
 * 收藏管理Activity。
 */
class FavoriteActivity : BaseActivity<ActivityFavoriteBinding>() {

    /**
     * Read live by the adapter, the back callback and the title bar; only enterSelectionMode and
     * exitSelectionMode change it.
     */
    private var selectionMode: Boolean = false

    private val favoriteManager: FavoriteManager by lazy {
        FavoriteManager()
    }

    private val favoriteSyncManager: FavoriteSyncManager by lazy {
        FavoriteSyncManager.getInstance(this)
    }

    private val historySyncManager: HistorySyncManager by lazy {
        HistorySyncManager.getInstance(this)
    }

    private lateinit var adapter: FavoriteAdapter
    /**
     * Holds urls, not items, so favorites with a null url can never be selected; the adapter reads
     * this same set through its selectedUrls lambda.
     */
    private val selectedUrls = mutableSetOf<String>()
    /**
     * One-based page index; loadData uses offset (currentPage - 1) * pageSize, so page 3 reads
     * from offset 40.
     */
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Becomes false once a page returns fewer than pageSize rows; load-more then stops asking for
     * data.
     */
    private var hasMore = true
    /**
     * Seeded from the login flag in initData, so a user already logged in at start never sees the
     * prompt, while one who logs in later sees it on the next onResume.
     */
    private var loginSynced = false
    /**
     * Kept so performLoginSync can push progress into the dialog and onDestroy can dismiss it.
     */
    private var syncDialog: FavoriteSyncDialog? = null

    override fun initData() {
        // Read first so checkSyncPrompt compares later login state against the state at start.
        loginSynced = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
        setupTitleBar()
        setupRecyclerView()
        setupRefreshLayout()
        bindListeners()
        updateLoginLayout()
        // Launches a coroutine; the list is filled only after the sync attempt ends.
        refreshWithSync()

        binding.tabHeader.setOnClickListener {
            onNewsVideoClick()
        }

        // While selecting, back leaves selection mode instead of closing the screen, as the title
        // bar's left button does.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (selectionMode) {
                    exitSelectionMode()
                } else {
                    finish()
                }
            }
        })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(true, R.color.tab_bg)
            .init()
    }

    override fun initBinding(): ActivityFavoriteBinding =
        ActivityFavoriteBinding.inflate(layoutInflater)

    public override fun onDestroy() {
        super.onDestroy()
        // Dismisses the sync dialog if still showing and drops the reference.
        syncDialog?.dismiss()
        syncDialog = null
    }

    public override fun onPause() {
        super.onPause()
        // Asks for an immediate sync each time the screen is paused; unlike the other sync calls
        // here, no login check is made first.
        favoriteSyncManager.triggerImmediateDailySync()
    }

    public override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the banner disappears after returning logged in from
        // OneClickLoginActivity.
        updateLoginLayout()
        checkSyncPrompt()
    }

    private fun updateLoginLayout() {
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
        binding.loginLayout.visibility = if (isLogin) View.GONE else View.VISIBLE
        // Listeners are set again on every call, replacing the previous ones.
        binding.btnConfirm.setOnClickListener {
            onLoginClick()
        }
        binding.ivDelete.setOnClickListener {
            onLoginLayoutClose()
        }
    }

    private fun onLoginClick() {
        startActivity(Intent(this, OneClickLoginActivity::class.java))
    }

    private fun onLoginLayoutClose() {
        // Only hides the banner; the next updateLoginLayout shows it again while the user is still
        // logged out.
        ViewVisibilityUtils.hide(binding.loginLayout)
    }

    private fun onNewsVideoClick() {
        startActivity(Intent(this, FavoriteNewsVideoActivity::class.java))
    }
    /**
     * performDailySync suspends the coroutine, so loadData reads local data after any merge; a
     * sync exception is logged and the local list still loads.
     */
    private fun refreshWithSync() {
        lifecycleScope.launch {
            if (MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)) {
                try {
                    favoriteSyncManager.performDailySync()
                } catch (e: Exception) {
                    Log.e(
                        "FavoriteActivity",
                        "Sync failed: ${e.message}"
                    )
                }
            }
            loadData()
        }
    }

    private fun setupTitleBar() {
        // The left button mirrors the back callback: leave selection mode first, otherwise finish.
        binding.titleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                if (selectionMode) {
                    exitSelectionMode()
                } else {
                    finish()
                }
            }

            override fun onRightClick(titleBar: TitleBar) {}
        })
    }

    private fun setupRecyclerView() {
        // Lambdas instead of values let the adapter read the current mode and selection each time
        // it binds a row.
        adapter = FavoriteAdapter(
            isEditMode = { selectionMode },
            onItemClick = { favorite -> openFavorite(favorite) },
            onEditClick = { favorite -> showEditDialog(favorite) },
            selectedUrls = { selectedUrls },
            onItemSelectClick = { favorite -> toggleSelection(favorite) }
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addItemDecoration(
            SimpleDividerDecoration(
                context = this,
                heightDp = 2,
                color = Color.parseColor("#F9F9F9")
            )
        )
    }

    private fun setupRefreshLayout() {
        // refresh listener
        binding.smartRefresh.setOnRefreshListener {
            // Resetting the page and hasMore makes loadData replace the list rather than append to
            // it.
            currentPage = 1
            hasMore = true
            refreshWithSync()
        }
        // load-more listener
        binding.smartRefresh.setOnLoadMoreListener {
            if (hasMore) {
                // After two loaded pages this becomes 3, so loadData reads rows 40 to 59.
                currentPage++
                loadData()
            } else {
                binding.smartRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun bindListeners() {
        binding.tvClear.setOnClickListener { showClearConfirm() }
        binding.tvSelectAll.setOnClickListener {
            // Toggles: if every url-bearing item is selected the set is cleared, otherwise it is
            // refilled with urls from the loaded pages only, not from rows still unloaded.
            val allSelected = isAllSelected()
            if (allSelected) {
                selectedUrls.clear()
            } else {
                selectedUrls.clear()
                adapter.currentList.forEach { item -> item.url?.let { selectedUrls.add(it) } }
            }
            adapter.refresh()
            updateSelectAllText()
            updateSelectedCount()
        }
        binding.tvDelete.setOnClickListener { showDeleteConfirm() }
        binding.tvDone.setOnClickListener { exitSelectionMode() }
        binding.tvEdit.setOnClickListener {
            if (!selectionMode) enterSelectionMode()
        }
    }

    private fun openFavorite(favorite: WebFavorite) {
        WebActivity.startWithUrl(this, favorite.url ?: "")
    }

    private fun showEditDialog(favorite: WebFavorite) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_edit_favorite, null)
        dialog.setContentView(view)


        // The sheet opens fully expanded and cannot be dragged or collapsed; the window resizes
        // when the soft keyboard opens.
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isDraggable = false

        dialog.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val etTitle = view.findViewById<EditText>(R.id.etTitle)
        val etUrl = view.findViewById<EditText>(R.id.etUrl)
        val btnCancel = view.findViewById<TextView>(R.id.btnCancel)
        val btnConfirm = view.findViewById<TextView>(R.id.btnConfirm)
        val delete1 = view.findViewById<ImageView>(R.id.delete1)
        val delete2 = view.findViewById<ImageView>(R.id.delete2)

        etTitle.setText(favorite.title)
        etUrl.setText(favorite.url)

        // Cancel empties both fields before dismissing.
        btnCancel.setOnClickListener {
            etTitle.text.clear()
            etUrl.text.clear()
            dialog.dismiss()
        }
        delete1.setOnClickListener { clearEditText(etTitle) }
        delete2.setOnClickListener { clearEditText(etUrl) }
        btnConfirm.setOnClickListener { onEditConfirmClick(etTitle, etUrl, favorite, dialog) }

        dialog.show()
    }

    private fun clearEditText(editText: EditText) {
        editText.text.clear()
    }

    /**
     * Both trimmed fields must be non-empty; the edit then removes the entry under the old url and
     * saves a new one with the new title and url, keeping the old favicon.
     */
    private fun onEditConfirmClick(
        etTitle: EditText,
        etUrl: EditText,
        favorite: WebFavorite,
        dialog: BottomSheetDialog
    ) {
        val title = etTitle.text.toString().trim()
        val url = etUrl.text.toString().trim()
        if (title.isEmpty()) {
            ToastHelper.show("请输入标题")
            return
        }
        if (url.isEmpty()) {
            ToastHelper.show("请输入链接")
            return
        }
        lifecycleScope.launch {
            // Deleting by the old url before saving means that, when the url is unchanged, the
            // freshly saved entry is not removed afterward.
            favoriteManager.deleteWebFavorite(this@FavoriteActivity, favorite.url)
            favoriteManager.saveWebFavorite(this@FavoriteActivity, title, url, favorite.faviconUrl)
            ToastHelper.show("保存成功")
            dialog.dismiss()
            // Page 1 makes loadData replace the whole list with the edited data.
            currentPage = 1
            loadData()
        }
    }

    private fun toggleSelection(favorite: WebFavorite) {
        // Items without a url are ignored, matching isAllSelected, which counts only url-bearing
        // items.
        val url = favorite.url ?: return
        if (selectedUrls.contains(url)) selectedUrls.remove(url) else selectedUrls.add(url)
        adapter.refresh()
        updateSelectAllText()
        updateSelectedCount()
    }

    private fun enterSelectionMode() {
        // The selection starts empty on each entry; the bottom bar is left as it is.
        selectionMode = true
        selectedUrls.clear()
        adapter.refresh()

        ViewVisibilityUtils.show(binding.tvSelectAll)
        ViewVisibilityUtils.show(binding.tvDelete)
        ViewVisibilityUtils.show(binding.tvDone)

        ViewVisibilityUtils.hide(binding.tvEdit)
        ViewVisibilityUtils.hide(binding.tvClear)

        ViewVisibilityUtils.show(binding.tvSelectedCount)
        updateSelectedCount()
        updateSelectAllText()
    }

    private fun exitSelectionMode() {
        selectionMode = false
        // Clearing the selection and calling updateEmptyState restores the bottom bar when the
        // list still has items.
        selectedUrls.clear()
        adapter.refresh()

        ViewVisibilityUtils.hide(binding.tvSelectAll)
        ViewVisibilityUtils.hide(binding.tvDelete)
        ViewVisibilityUtils.hide(binding.tvDone)

        ViewVisibilityUtils.show(binding.tvEdit)
        ViewVisibilityUtils.show(binding.tvClear)

        ViewVisibilityUtils.hide(binding.tvSelectedCount)
        updateEmptyState()
    }

    private fun updateEmptyState() {
        val isEmpty = adapter.currentList.isEmpty()
        binding.tvEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE

        // An empty list always hides the bottom bar; a non-empty one shows it only outside
        // selection mode, so in selection mode it stays as it was.
        if (isEmpty) {
            ViewVisibilityUtils.hide(binding.bottomBar)
        } else if (!selectionMode) {
            ViewVisibilityUtils.show(binding.bottomBar)
        }
    }

    private fun updateSelectAllText() {
        val allSelected = isAllSelected()
        binding.tvSelectAll.text = if (allSelected) "取消全选" else "全选"
    }

    private fun updateSelectedCount() {
        binding.tvSelectedCount.text = "已选择${selectedUrls.size}项"
    }

    private fun isAllSelected(): Boolean {
        // only items with a url can be selected
        val total = adapter.currentList.count { it.url != null }
        // Example: 5 loaded items, one with a null url, gives total 4, so 4 selected counts as
        // all; total > 0 keeps an empty list from reading as all selected.
        return total > 0 && selectedUrls.size == total
    }

    /**
     * Clear works on every stored web favorite from getAllWebFavorites, not just the loaded pages,
     * soft-deleting each one.
     */
    private fun showClearConfirm() {
        if (adapter.currentList.isEmpty()) {
            ToastHelper.show("暂无收藏记录")
            return
        }
        val dialog = ConfirmDialog(
            context = this,
            title = "确认清空",
            content = "确定要清空所有网页收藏吗？",
            confirmText = "确定",
            cancelText = "取消"
        )
        dialog.setOnConfirm {
            lifecycleScope.launch {
                val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
                val all = favoriteManager.getAllWebFavorites(this@FavoriteActivity)
                all.forEach { fav ->
                    favoriteManager.softDeleteWebFavorite(this@FavoriteActivity, fav.url)
                }
                // A sync is requested only when logged in and something was removed.
                if (isLoggedIn && all.isNotEmpty()) {
                    favoriteSyncManager.triggerDailySync()
                }
                ToastHelper.show("已清空所有收藏")
                currentPage = 1
                loadData()
            }
        }
        dialog.show()
    }

    /**
     * Requires at least one selected url; the dialog text shows the selection size taken when it
     * opens.
     */
    private fun showDeleteConfirm() {
        if (selectedUrls.isEmpty()) {
            ToastHelper.show("请选择要删除的收藏")
            return
        }
        val dialog = ConfirmDialog(
            context = this,
            title = "删除收藏",
            content = "确定要删除选中的 ${selectedUrls.size} 个收藏吗？",
            confirmText = "删除",
            cancelText = "取消"
        )
        dialog.setOnConfirm {
            lifecycleScope.launch {
                val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
                // Empty url strings are skipped and not deleted.
                val validUrls = selectedUrls.filter { it.isNotEmpty() }
                validUrls.forEach { url ->
                    favoriteManager.softDeleteWebFavorite(this@FavoriteActivity, url)
                }
                if (isLoggedIn && validUrls.isNotEmpty()) {
                    favoriteSyncManager.triggerDailySync()
                }
                ToastHelper.show("删除成功")
                selectedUrls.clear()
                currentPage = 1
                // loadData starts its own coroutine, so exitSelectionMode runs before the reload
                // ends; the submitList callback later updates the empty state again with the new
                // list.
                loadData()
                exitSelectionMode()
            }
        }
        dialog.show()
    }

    /**
     * Page 1 replaces the adapter's list, later pages append to it; updateEmptyState runs in the
     * submitList callback, after the new list is applied.
     */
    private fun loadData() {
        lifecycleScope.launch {
            val favorites = favoriteManager.getWebFavoritesPaged(
                this@FavoriteActivity,
                limit = pageSize,
                offset = (currentPage - 1) * pageSize
            )
            if (currentPage == 1) {
                binding.smartRefresh.finishRefresh()
                adapter.submitList(favorites) {
                    updateEmptyState()
                }
            } else {
                binding.smartRefresh.finishLoadMore()
                // A new list is built from the current items plus the new page, rather than
                // changing the adapter's current list.
                val combined = adapter.currentList.toMutableList().apply {
                    addAll(favorites)
                }
                adapter.submitList(combined) {
                    updateEmptyState()
                }
            }
            // A full page of 20 keeps hasMore true; 7 rows set it false. A final page of exactly
            // 20 needs one more load, which returns 0 rows, before loading stops.
            hasMore = favorites.size >= pageSize
            if (!hasMore) {
                binding.smartRefresh.setNoMoreData(true)
            }
        }
    }

    private fun checkSyncPrompt() {
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
        // Fires only once per screen instance, and only for a logged-out to logged-in change after
        // start.
        if (!loginSynced && isLogin) {
            loginSynced = true
            showSyncPrompt()
        }
    }

    private fun showSyncPrompt() {
        val dialog = FavoriteSyncDialog(this)
        // The sync runs only when the user confirms; cancel does nothing.
        dialog.setOnConfirm { performLoginSync() }
        dialog.setOnCancel { }
        dialog.show()
        syncDialog = dialog
    }

    /**
     * Two flows are collected in sequence, favorites first, then history; collectLatest suspends
     * until each flow completes.
     */
    private fun performLoginSync() {
        lifecycleScope.launch {
            var favoriteMergedCount = 0
            var uploadedCount = 0
            var favoriteHasError = false
            var favoriteErrorMsg = ""
            syncDialog?.showProgress("正在同步收藏记录...")
            favoriteSyncManager.performLoginSync().collectLatest { event ->
                when (event) {
                    is FavoriteSyncManager.SyncEvent.LoggedIn -> {
                        syncDialog?.updateMessage("正在准备同步收藏...")
                    }
                    is FavoriteSyncManager.SyncEvent.Progress -> {
                        syncDialog?.updateMessage(event.message)
                    }
                    is FavoriteSyncManager.SyncEvent.Success -> {
                        favoriteMergedCount = event.mergedCount
                    }
                    is FavoriteSyncManager.SyncEvent.Error -> {
                        favoriteHasError = true
                        favoriteErrorMsg = event.message
                    }
                }
            }
            // A favorites error stops here: history is not synced, and the dialog's confirm is
            // rewired to rerun both steps.
            if (favoriteHasError) {
                syncDialog?.showSyncError("收藏同步失败: $favoriteErrorMsg")
                // confirm retries the whole login sync
                syncDialog?.setOnConfirm { performLoginSync() }
                return@launch
            }
            syncDialog?.updateMessage("正在同步历史记录...")
            // History errors are only logged and do not stop the success message.
            historySyncManager.performLoginSync().collectLatest { state ->
                when (state) {
                    is HistorySyncManager.SyncState.Idle -> {
                        syncDialog?.updateMessage("正在准备同步历史...")
                    }
                    is HistorySyncManager.SyncState.Progress -> {
                        syncDialog?.updateMessage(state.message)
                    }
                    is HistorySyncManager.SyncState.Success -> {
                        uploadedCount = state.uploadedCount
                    }
                    is HistorySyncManager.SyncState.Error -> {
                        Log.e("FavoriteActivity", "历史同步失败: ${state.message}")
                    }
                }
            }
            // uploadedCount stays 0 when the history flow ends without a Success state.
            syncDialog?.showSyncSuccess(favoriteMergedCount, uploadedCount)
            // The list reloads from page 1 so merged favorites appear.
            currentPage = 1
            loadData()
        }
    }
}
