/*
 * currentPage is the next page to request, hasMoreData comes from the server's page count, and
 * isLoading blocks overlapping requests. reload resets all three and fetches page 1, or clears the
 * list when logged out; load-more calls loadPage directly. Selection holds shortplayId ints and is
 * handed to the adapter as strings. Unfollowing sends the selected ids, then leaves edit mode and
 * reloads.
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
import com.melvadex.syrotro.adapter.MyDramaAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ActivityMyDramaBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.DramaViewModel
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * My dramas (追剧): the dramas the user follows, from `/content/shortplay/follow/list`, paged. Opened
 * from the drama tab's "查看更多" and the 我的 tab. Following is per account, so a logged-out user is
 * sent to the login. In edit mode the selected dramas are unfollowed.
 */
class MyDramaActivity : BaseActivity<ActivityMyDramaBinding>() {

    private lateinit var dramaViewModel: DramaViewModel
    private lateinit var adapter: MyDramaAdapter

    private var isEditMode = false
    /**
     * Ints from shortplayId. updateSelection turns them into strings for the adapter.
     */
    private val selectedIds = mutableSetOf<Int>()

    private var currentPage = 1
    private val pageSize = 12
    private var hasMoreData = true
    /**
     * Blocks a second loadPage while a request is running.
     */
    private var isLoading = false

    override fun initBinding(): ActivityMyDramaBinding = ActivityMyDramaBinding.inflate(layoutInflater)

    override fun initData() {
        dramaViewModel = ViewModelProvider(this)[DramaViewModel::class.java]
        dramaViewModel.init(this)

        // A long press on a row outside edit mode both enters edit mode and selects that row.
        adapter = MyDramaAdapter(
            isEditMode = { isEditMode },
            onItemClick = { onItemClick(it) },
            onItemLongClick = {
                if (!isEditMode) enterEditMode()
                toggleSelection(it)
                true
            }
        )
        binding.dramaList.layoutManager = LinearLayoutManager(this)
        binding.dramaList.adapter = adapter

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                if (isEditMode) exitEditMode() else finish()
            }

            // The right title reads "全选" only in edit mode; outside it, the tap does nothing.
            override fun onRightClick(titleBar: TitleBar) {
                if (isEditMode) toggleSelectAll()
            }
        })
        binding.updateText.setOnClickListener { enterEditMode() }
        binding.doneText.setOnClickListener { exitEditMode() }
        binding.cancelFavorText.setOnClickListener { unfollowSelected() }
        // The empty text opens the login only when the user is logged out.
        binding.emptyText.setOnClickListener {
            if (!isLoggedIn()) startActivity(Intent(this, OneClickLoginActivity::class.java))
        }

        // finishRefresh runs at once; loadPage ends the load-more footer on its own.
        binding.smartRefresh.setOnRefreshListener { layout ->
            reload()
            layout.finishRefresh()
        }
        binding.smartRefresh.setOnLoadMoreListener { loadPage() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isEditMode) exitEditMode() else finish()
            }
        })
        binding.llBottomAction.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the login or from a drama may change the list.
        reload()
    }

    private fun isLoggedIn(): Boolean = MMKV.defaultMMKV().getBoolean(PrefKeys.loginStateKey(), false)

    private fun reload() {
        // Clearing isLoading keeps a request still running from blocking the page-1 load.
        currentPage = 1
        hasMoreData = true
        isLoading = false
        binding.smartRefresh.resetNoMoreData()
        // Logged out: the list is cleared, the empty text is shown and the edit entry is hidden.
        if (!isLoggedIn()) {
            adapter.setItems(emptyList())
            showEmpty(true)
            binding.updateLayout.visibility = View.GONE
            return
        }
        loadPage()
    }

    private fun loadPage() {
        // Each early return still ends the load-more footer, so it does not keep spinning.
        if (isLoading || !hasMoreData || !isLoggedIn()) {
            binding.smartRefresh.finishLoadMore()
            return
        }
        isLoading = true
        // The page is captured before launching; currentPage moves on only after a success.
        val page = currentPage
        lifecycleScope.launch {
            dramaViewModel.getdramafollowlist(page, pageSize).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        val records = result.data.records
                        // Page 1 replaces the rows; later pages append.
                        if (page == 1) adapter.setItems(records) else adapter.appendItems(records)
                        // With pages = 3, paging continues after page 2 and stops after page 3.
                        // When pages is 0, page 1 < 0 is false, so paging stops at once.
                        hasMoreData = page < result.data.pages
                        currentPage = page + 1
                        isLoading = false
                        // Emptiness is judged on every loaded row, not only this page.
                        val empty = adapter.getDataList().isEmpty()
                        showEmpty(empty)
                        binding.updateLayout.visibility = if (empty) View.GONE else View.VISIBLE
                        if (hasMoreData) binding.smartRefresh.finishLoadMore()
                        else binding.smartRefresh.finishLoadMoreWithNoMoreData()
                    }
                    is NetworkResult.Error -> {
                        // currentPage is unchanged, so the next load-more retries the same page.
                        isLoading = false
                        binding.smartRefresh.finishLoadMore(false)
                        handleError(result.exception)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun showEmpty(empty: Boolean) {
        binding.dramaList.visibility = if (empty) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun onItemClick(record: DramaRecord) {
        if (isEditMode) {
            toggleSelection(record)
        } else {
            // A null type is sent as "".
            DramaDetailActivity.launch(this, record.shortplayId.toLong(), record.type ?: "")
        }
    }

    private fun enterEditMode() {
        isEditMode = true
        selectedIds.clear()
        binding.llBottomAction.visibility = View.VISIBLE
        // The edit entry is hidden while editing and restored on exit when rows exist.
        binding.updateLayout.visibility = View.GONE
        binding.titleBar.setRightTitle("全选")
        updateSelection()
    }

    private fun exitEditMode() {
        // There is no guard here, so calling this outside edit mode simply resets the same state
        // again.
        isEditMode = false
        selectedIds.clear()
        binding.llBottomAction.visibility = View.GONE
        binding.updateLayout.visibility = if (adapter.getDataList().isEmpty()) View.GONE else View.VISIBLE
        binding.titleBar.setRightTitle("")
        updateSelection()
    }

    private fun toggleSelection(record: DramaRecord) {
        // remove returns false when the id is absent; then it is added, flipping one drama.
        if (!selectedIds.remove(record.shortplayId)) selectedIds.add(record.shortplayId)
        updateSelection()
    }

    private fun toggleSelectAll() {
        // Select-all covers only the loaded rows, not pages still to fetch.
        val allIds = adapter.getDataList().map { it.shortplayId }.toSet()
        if (selectedIds.containsAll(allIds)) selectedIds.clear() else selectedIds.addAll(allIds)
        updateSelection()
    }

    private fun updateSelection() {
        val count = selectedIds.size
        binding.cancelFavorText.text = "取消追剧($count)"
        binding.cancelFavorText.isEnabled = count > 0
        // With nothing selected, the unfollow button is disabled and dimmed to 0.3.
        binding.cancelFavorText.alpha = if (count > 0) 1.0f else 0.3f
        adapter.setSelectedIds(selectedIds.map { it.toString() }.toSet())
    }

    private fun unfollowSelected() {
        if (selectedIds.isEmpty()) return
        // Copied into an ArrayList, so the request keeps its ids after exitEditMode clears the
        // set.
        val ids = ArrayList(selectedIds)
        lifecycleScope.launch {
            dramaViewModel.deletedramafollow(ids).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // On success the page leaves edit mode and reloads from page 1. On error
                        // the selection and edit mode stay as they were.
                        ToastHelper.show("已取消追剧")
                        exitEditMode()
                        reload()
                    }
                    is NetworkResult.Error -> handleError(result.exception)
                    else -> {}
                }
            }
        }
    }
}
