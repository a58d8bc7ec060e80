/*
 * The list merges two sources. newsItems is replaced whole on each reload, while videoItems grows
 * page by page. reload runs on every onResume and pull-to-refresh: it loads news, clears the
 * videos, shows the list, then fetches video page 1 when logged in. Selection is kept as
 * FavoriteItem keys, so news and videos share one set. The adapter reads isEditMode and
 * selectedIds through lambdas, so updateSelection only needs to refresh it. Removing items deletes
 * news on the device and videos through the view model, then reloads.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ToastHelper
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.adapter.FavoriteItem
import com.melvadex.syrotro.adapter.FavoriteNewsVideoAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityFavoriteNewsVideoBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.FavoriteManager
import com.melvadex.syrotro.viewmodel.FavoriteNewsVideoViewModel
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * Favourite news and videos (opened from the bookmarks page header), newest first. News favourites
 * are kept on the device; video favourites are the account's, from `/content/video/favorite/list`,
 * so they show only when logged in. Edit mode removes the selected ones.
 */
class FavoriteNewsVideoActivity : BaseActivity<ActivityFavoriteNewsVideoBinding>() {

    private lateinit var viewModel: FavoriteNewsVideoViewModel
    private lateinit var adapter: FavoriteNewsVideoAdapter
    private val favoriteManager = FavoriteManager()

    private var isEditMode = false
    /**
     * Keys come from getKey(). The set survives reloads and is emptied only by entering or leaving
     * edit mode, or by Clear.
     */
    private val selectedIds = mutableSetOf<String>()

    private var newsItems: List<FavoriteItem> = emptyList()
    /**
     * Mutable because pages are appended in place. Page 1 and every reload clear it first.
     */
    private val videoItems = mutableListOf<FavoriteItem>()
    /**
     * The last video page that loaded successfully; load-more asks for videoPage + 1.
     */
    private var videoPage = 1
    private val pageSize = 20
    private var videoHasMore = false

    override fun initBinding(): ActivityFavoriteNewsVideoBinding =
        ActivityFavoriteNewsVideoBinding.inflate(layoutInflater)

    override fun initData() {
        viewModel = ViewModelProvider(this)[FavoriteNewsVideoViewModel::class.java]
        viewModel.init(this)

        // The lambdas are read when rows bind, so the adapter always sees the current mode and
        // selection.
        adapter = FavoriteNewsVideoAdapter(
            isEditMode = { isEditMode },
            onItemClick = { openItem(it) },
            selectedIds = { selectedIds },
            onItemSelectClick = { toggleSelection(it) }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                if (isEditMode) exitEditMode() else finish()
            }
        })
        binding.tvEdit.setOnClickListener { enterEditMode() }
        binding.tvDone.setOnClickListener { exitEditMode() }
        binding.tvSelectAll.setOnClickListener { toggleSelectAll() }
        binding.tvDelete.setOnClickListener { removeSelected() }
        // Clear selects every key, including outside edit mode, and reuses removeSelected. Its
        // exitEditMode call then returns early if edit mode was off.
        binding.tvClear.setOnClickListener {
            selectedIds.clear()
            selectedIds.addAll(allItems().map { it.getKey() })
            removeSelected()
        }
        binding.btnConfirm.setOnClickListener { startActivity(Intent(this, OneClickLoginActivity::class.java)) }
        binding.ivDelete.setOnClickListener { binding.loginLayout.visibility = View.GONE }

        // finishRefresh runs at once, since reload only launches a coroutine; the spinner does not
        // wait for the data.
        binding.smartRefresh.setOnRefreshListener { layout ->
            reload()
            layout.finishRefresh()
        }
        // Only videos are paged; news are loaded whole in reload.
        binding.smartRefresh.setOnLoadMoreListener { layout ->
            if (videoHasMore) loadVideos(videoPage + 1) else layout.finishLoadMoreWithNoMoreData()
        }

        // Back and the title bar's left item behave alike: the first press leaves edit mode, the
        // next one closes the page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isEditMode) exitEditMode() else finish()
            }
        })
        binding.bottomBar.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Returning from the login or from a detail page may change the favourites.
        binding.loginLayout.visibility = if (isLoggedIn()) View.GONE else View.VISIBLE
        reload()
    }

    private fun isLoggedIn(): Boolean = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)

    /**
     * Sorted again on every call. A video saved at time 2000 comes before news saved at 1000,
     * whichever list it came from.
     */
    private fun allItems(): List<FavoriteItem> = (newsItems + videoItems).sortedByDescending { it.getTimeMillis() }

    private fun reload() {
        // Clears a previous "no more data" footer so load-more works again after the reload.
        binding.smartRefresh.resetNoMoreData()
        lifecycleScope.launch {
            // The list is shown with news only, then page 1 of the videos is added when it
            // arrives. Logged-out users see only news.
            newsItems = favoriteManager.getAllNewsFavorites(this@FavoriteNewsVideoActivity).map { FavoriteItem.NewsItem(it) }
            videoItems.clear()
            showList()
            if (isLoggedIn()) loadVideos(1)
        }
    }

    private fun loadVideos(page: Int) {
        lifecycleScope.launch {
            viewModel.favoritelist(page, pageSize).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // Page 1 replaces the videos; later pages append.
                        if (page == 1) videoItems.clear()
                        val list = result.data.list.orEmpty()
                        videoItems.addAll(list.map { FavoriteItem.VideoItem(it) })
                        videoPage = page
                        // With total 45 and pageSize 20, page 2 leaves 40 < 45, so paging
                        // continues. Page 3 adds 5, and 45 is not < 45, so paging stops. An empty
                        // page also stops paging.
                        videoHasMore = videoItems.size < result.data.total && list.isNotEmpty()
                        if (videoHasMore) binding.smartRefresh.finishLoadMore()
                        else binding.smartRefresh.finishLoadMoreWithNoMoreData()
                        showList()
                    }
                    is NetworkResult.Error -> {
                        // videoPage is unchanged, so the next load-more asks for the same page
                        // again.
                        binding.smartRefresh.finishLoadMore(false)
                        handleError(result.exception)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun showList() {
        val items = allItems()
        adapter.submitList(items)
        val empty = items.isEmpty()
        binding.tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.tvEdit.visibility = if (empty || isEditMode) View.GONE else View.VISIBLE
        // An empty list forces edit mode off.
        if (empty) exitEditMode()
    }

    private fun openItem(item: FavoriteItem) {
        // In edit mode a tap toggles the selection instead of opening the item.
        if (isEditMode) {
            toggleSelection(item)
            return
        }
        when (item) {
            is FavoriteItem.NewsItem -> item.newsFavorite.let {
                NewsDetailActivity.start(
                    this,
                    newsId = it.newsId,
                    newsImageUrl = it.imageUrl,
                    newsTitle = it.title,
                    authorName = it.name,
                    commentCount = it.commentCount,
                    authorId = it.authorId?.toString()
                )
            }
            is FavoriteItem.VideoItem -> VideoRecommendActivity.start(this, item.videoItem.vid)
        }
    }

    private fun enterEditMode() {
        isEditMode = true
        selectedIds.clear()
        binding.bottomBar.visibility = View.VISIBLE
        binding.tvEdit.visibility = View.GONE
        updateSelection()
    }

    private fun exitEditMode() {
        // The guard lets showList and removeSelected call this whether or not edit mode is on.
        if (!isEditMode) return
        isEditMode = false
        selectedIds.clear()
        binding.bottomBar.visibility = View.GONE
        binding.tvEdit.visibility = if (adapter.getDataList().isEmpty()) View.GONE else View.VISIBLE
        updateSelection()
    }

    private fun toggleSelection(item: FavoriteItem) {
        // remove returns false when the key is absent; then it is added. One call flips one item.
        if (!selectedIds.remove(item.getKey())) selectedIds.add(item.getKey())
        updateSelection()
    }

    private fun toggleSelectAll() {
        // Covers the rows currently in the adapter. If every one is already selected, the whole
        // selection is cleared instead.
        val all = adapter.getDataList().map { it.getKey() }.toSet()
        if (selectedIds.containsAll(all)) selectedIds.clear() else selectedIds.addAll(all)
        updateSelection()
    }

    private fun updateSelection() {
        binding.tvSelectedCount.text = "已选${selectedIds.size}项"
        binding.tvDelete.isEnabled = selectedIds.isNotEmpty()
        adapter.refresh()
    }

    private fun removeSelected() {
        // Filtering the current items ignores any selected key that is no longer listed.
        val selected = allItems().filter { selectedIds.contains(it.getKey()) }
        if (selected.isEmpty()) return
        lifecycleScope.launch {
            // News are soft-deleted one at a time on the device, then all videos go in one
            // request.
            selected.filterIsInstance<FavoriteItem.NewsItem>().forEach {
                favoriteManager.softDeleteNewsFavorite(this@FavoriteNewsVideoActivity, it.newsFavorite.newsId)
            }
            val vids = selected.filterIsInstance<FavoriteItem.VideoItem>().mapNotNull { it.videoItem.vid }
            if (vids.isNotEmpty()) {
                // Any Error among the per-video results shows a single partial-failure toast.
                viewModel.removeFavoriteVids(vids).collect { results ->
                    if (results.values.any { it is NetworkResult.Error }) ToastHelper.show("部分视频取消收藏失败")
                }
            }
            // The count covers every selected item, news and videos.
            ToastHelper.show("已删除${selected.size}条收藏")
            exitEditMode()
            // Reload fetches both sources again to show the result.
            reload()
        }
    }
}
