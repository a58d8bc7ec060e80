/*
 * Shows the user's drama viewing history as a paged list, read from the remote API when the stored
 * login flag is set and from the local history database otherwise. Every load starts either from
 * loadDramaList, which fetches page 1 and replaces the list, or from loadMore, which fetches the
 * next page and appends it. Both paths share isLoading, currentPage, hasMoreData, totalCount and
 * pagingGeneration: these keep to one load at a time and let results that arrive after a reset be
 * dropped. Edit mode collects shortplayIds in selectedIds for a confirmed delete. Refreshing,
 * resuming, following and deleting each reset paging and reload page 1.
 */
package com.melvadex.syrotro.activity

import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.DramaRecordHistoryAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ActivityMyDramaHistoryBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.ViewHistoryManager
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.DramaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.hjq.bar.OnTitleBarListener as TitleBarListener
import app.analytics.ToastHelper
import unnamed.HistoryDeleteDialog

class MyDramaHistoryActivity : BaseActivity<ActivityMyDramaHistoryBinding>() {
    private lateinit var dramaViewModel: DramaViewModel
    private lateinit var historyAdapter: DramaRecordHistoryAdapter

    /**
     * Read by the adapter through a lambda on each use, so the adapter sees mode changes without
     * being rebuilt.
     */
    private var isEditMode = false
    /**
     * Holds shortplayIds, not list positions, so a selection stays tied to the record when rows
     * are appended; it is cleared on both entering and leaving edit mode.
     */
    private val selectedIds = mutableSetOf<Int>()

    /**
     * initData already loads page 1, so onResume skips its first call; every later resume reloads
     * from page 1.
     */
    private var isFirstResume = true


    /**
     * Guards against starting a second load while one is in flight; resetPaging clears it so a
     * reload can start at once.
     */
    private var isLoading = false
    /**
     * 1-based page number; loadMore raises it before requesting and lowers it again on failure, so
     * a failed page is retried next time.
     */
    private var currentPage = 1
    private var hasMoreData = true
    /**
     * Set only by the local path from the database count; the local loadMore uses it to compute
     * offsets and detect the end.
     */
    private var totalCount = 0
    private val pageSize = 12
    /**
     * Raised by every reset; an append captures it at launch and discards its result if it
     * changed, so a late page cannot land on a freshly reloaded list.
     */
    private var pagingGeneration = 0

    override fun initBinding(): ActivityMyDramaHistoryBinding {
        return ActivityMyDramaHistoryBinding.inflate(layoutInflater)
    }

    override fun initData() {
        dramaViewModel = ViewModelProvider(this).get(DramaViewModel::class.java)
        dramaViewModel.init(this)

        setupRecyclerView()
        setupTitleBar()
        setupRefresh()

        loadDramaList()


        // 注册返回拦截
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 如果在编辑模式，先退出编辑模式
                if (isEditMode) {
                    exitEditMode()
                } else {
                    finish()
                }
            }
        })

    }



    /**
     * Swaps the bottom action bar in for updateLayout and starts with an empty selection, so the
     * delete button begins disabled with a count of 0.
     */
    private fun enterEditMode() {
        isEditMode = true
        binding.llBottomAction.visibility = View.VISIBLE
        binding.updateLayout.visibility = View.GONE
        binding.titleBar.setRightTitle("全选")
        selectedIds.clear()
        updateDeleteButton()
        historyAdapter.setSelectedIds(selectedIds)
    }

    private fun exitEditMode() {
        isEditMode = false
        binding.llBottomAction.visibility = View.GONE
        binding.updateLayout.visibility = View.VISIBLE
        // A blank right title leaves no select-all label outside edit mode, and onRightClick
        // ignores taps then anyway.
        binding.titleBar.setRightTitle("")
        selectedIds.clear()
        historyAdapter.setSelectedIds(selectedIds)
    }

    override fun onResume() {
        super.onResume()
        // Skipping the first resume avoids loading twice on start, since initData has just loaded.
        if (!isFirstResume) {
            resetPaging()
            loadDramaList()
        }
        isFirstResume = false
    }


    private fun loadDramaList() {
        // The login flag is read on each call, so the source follows the current login state, for
        // example after logging in on another screen.
        val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
        android.util.Log.d(
            "TAG",
            "loadDramaList - 登录状态: $isLoggedIn"
        )
        if (isLoggedIn) {
            loadDramaListFromApi()
        } else {
            // 未登录：从本地数据库读取
            loadDramaListFromLocal()
        }
    }

    private fun loadMore() {
        val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)

        if (isLoggedIn) {
            // 已登录：从远程接口加载更多
            loadMoreFromApi()
        } else {
            // 未登录：从本地数据库加载更多
            loadMoreFromLocal()
        }
    }

    private fun resetPaging() {
        // Invalidates any in-flight append before the counters are rewound.
        pagingGeneration++
        currentPage = 1
        hasMoreData = true
        // Cleared so the loadDramaList that callers run next is not rejected by an older load that
        // is still running.
        isLoading = false
        totalCount = 0
        binding.smartRefresh.resetNoMoreData()
    }

    private fun toggleSelectAll() {
        // With 3 rows and 2 selected the sets differ, so all 3 are selected and the title becomes
        // the cancel label; pressing again with all 3 selected clears them.
        val allIds = historyAdapter.getDataList().map { it.shortplayId }.toSet()
        if (selectedIds.size == allIds.size && selectedIds.containsAll(allIds)) {
            selectedIds.clear()
            binding.titleBar.setRightTitle("全选")
        } else {
            selectedIds.clear()
            selectedIds.addAll(allIds)
            binding.titleBar.setRightTitle("取消全选")
        }
        updateDeleteButton()
        historyAdapter.setSelectedIds(selectedIds)
    }


    /**
     * 设置下拉刷新和上拉加载
     */
    private fun setupRefresh() {
        binding.smartRefresh.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        binding.smartRefresh.setOnLoadMoreListener { refreshLayout ->
            onLoadMore(refreshLayout)
        }
        binding.smartRefresh.setPrimaryColorsId(R.color.white, R.color.text_color)
        binding.smartRefresh.setEnableRefresh(true)
        binding.smartRefresh.setEnableLoadMore(true)
        binding.smartRefresh.setEnableOverScrollDrag(false)
    }

    /**
     * 下拉刷新
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Rewinds to page 1 and re-enables the load-more footer before the first page is fetched
        // again.
        resetPaging()
        // 重置刷新控件状态
        binding.smartRefresh.resetNoMoreData()
        // 加载列表
        loadDramaList()
    }

    /**
     * 上拉加载
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }


    private fun setupTitleBar() {
        binding.titleBar.setOnTitleBarListener(object : TitleBarListener{
            override fun onLeftClick(titleBar: TitleBar) {
                if (isEditMode) {
                    exitEditMode()
                } else {
                    finish()
                }
            }

            override fun onRightClick(titleBar: TitleBar) {
                if (isEditMode) {
                    toggleSelectAll()
                }
            }
        })
    }

    private fun setupRecyclerView() {
        // The adapter gets callbacks, not state: a tap toggles selection or opens details
        // depending on edit mode, and a long press asks canSelect.
        historyAdapter = DramaRecordHistoryAdapter(
            isEditMode = { isEditMode },
            onItemClick = { record -> onItemClick(record) },
            onItemAddClick = { record -> onFollowClick(record) },
            onItemLongClick = { record -> canSelect(record) }
        )

        binding.dramaList.layoutManager = LinearLayoutManager(this)
        binding.dramaList.adapter = historyAdapter

        binding.cancelFavorText.setOnClickListener{
            onDeleteClick(it)
        }

        binding.doneText.setOnClickListener{
            onCancelClick(it)
        }

        binding.updateText.setOnClickListener{
            onMultiSelectClick(it)
        }
    }

    private fun onItemClick(record: DramaRecord) {
        if (isEditMode) {
            toggleSelection(record)
        } else {
            // A record without a type is opened with an empty type string.
            DramaDetailActivity.launch(this, record.shortplayId.toLong(), record.type?:"")
        }
    }

    private fun onFollowClick(record: DramaRecord) {
        // Following needs the remote API, so it is refused when the login flag is off.
        if (!MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)) {
            ToastHelper.show("请先登录")
            return
        }
        // Already-followed records are left alone; only an unfollowed one triggers the request.
        if (!record.isFollowed) {
            lifecycleScope.launch {
                dramaViewModel.adddramaselect(record.shortplayId).collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            android.util.Log.d(
                                "TAG",
                                "添加追剧成功: shortplayId=${record.shortplayId}, 结果=${result.data}"
                            )
                            // 更新UI
                            val index =
                                historyAdapter.getDataList().indexOfFirst { it.shortplayId == record.shortplayId }
                            if (index >= 0) {
                                historyAdapter.refreshItem(index)
                                android.util.Log.d("TAG", "已更新位置${index}的UI")
                            }
                            // 稍微延迟后刷新列表
                            kotlinx.coroutines.delay(500)
                            // 刷新列表
                            resetPaging()
                            loadDramaList()
                        }

                        is NetworkResult.Error -> {
                            android.util.Log.e("TAG", "添加追剧失败: ${result.exception.message}")
                            ToastHelper.show("添加失败：${result.exception.message}")
                        }

                        is NetworkResult.Loading -> {
                            // 加载中
                        }
                    }
                }
            }
        }
    }


    /**
     * Every record is selectable, so a long press never refuses a row.
     */
    private fun canSelect(record: DramaRecord): Boolean {
        // 所有记录均可选择
        return true
    }

    /**
     * 删除
     */
    private fun onDeleteClick(view: View){
         // Without a selection the tap does nothing; updateDeleteButton also disables the button
         // when the count is 0.
         if(selectedIds.isNotEmpty()) {
             showDeleteConfirm()
         }
    }

    /**
     * 退出编辑模式
     */
    private fun onCancelClick(view: View){
        exitEditMode()
    }

    /**
     * 多选
     */
    private fun onMultiSelectClick(view: View){
        enterEditMode()
    }


    private fun showEmptyView() {
        binding.dramaList.visibility = View.GONE
        binding.emptyText.visibility = View.VISIBLE
    }



    private fun toggleSelection(record: DramaRecord) {
        if (selectedIds.contains(record.shortplayId)) {
            selectedIds.remove(record.shortplayId)
        } else {
            selectedIds.add(record.shortplayId)
        }
        updateDeleteButton()
        historyAdapter.setSelectedIds(selectedIds)
        // 更新全选按钮状态
        updateSelectAllButton()
    }

    private fun updateSelectAllButton() {
        if (!isEditMode) return
        val allIds = historyAdapter.getDataList().map { it.shortplayId }.toSet()
        if (selectedIds.size == allIds.size && selectedIds.containsAll(allIds)) {
            binding.titleBar.setRightTitle("取消全选")
        } else {
            binding.titleBar.setRightTitle("全选")
        }
    }

    /**
     * Shows the count in the label and dims the button to 0.3 alpha while nothing is picked; for
     * example, 2 selected gives the "(2)" label at full opacity.
     */
    private fun updateDeleteButton() {
        val count = selectedIds.size
        binding.cancelFavorText.text = "删除($count)"
        binding.cancelFavorText.isEnabled = count > 0
        if (count > 0) {
            binding.cancelFavorText.alpha = 1.0f
        } else {
            binding.cancelFavorText.alpha = 0.3f
        }
    }

    private fun showDeleteConfirm() {
        // The message uses the selection size at the moment the dialog opens.
        val dialog = HistoryDeleteDialog(this,"${selectedIds.size}部短剧将从观看记录删除","确定要删除吗",Gravity.CENTER)
        dialog.setOnConfirm{
            // toList takes a copy, so clearing selectedIds later in exitEditMode does not empty
            // the list being deleted.
            deleteSelected(selectedIds.toList())
            dialog.dismiss()
        }

        dialog.setOnCancel{
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun deleteSelected(dramaIds: List<Int>) {
        // An empty list makes no request and leaves edit mode as it is.
        if (dramaIds.isEmpty()) return

        val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
        if (isLoggedIn) {
            // 已登录：从远程接口删除
            deleteFromApi(dramaIds)
        } else {
            // 未登录：从本地数据库删除
            deleteFromLocal(dramaIds)
        }
    }

    /**
     * 从本地数据库删除
     */
    private fun deleteFromLocal(dramaIds: List<Int>) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Deletes one id at a time on the IO dispatcher, passing each id as a Long.
                    val viewHistoryManager = ViewHistoryManager()
                    // 逐个删除
                    dramaIds.forEach { dramaId ->
                        viewHistoryManager.deleteDramaRecord(this@MyDramaHistoryActivity, dramaId.toLong())
                    }
                }
                // Runs only after every id was deleted; if one throws, earlier deletions stay
                // done, a failure toast appears, and the list is not reloaded and edit mode stays
                // on.
                ToastHelper.show("已删除${dramaIds.size}条观看记录")
                // 刷新列表
                resetPaging()
                loadDramaList()
                exitEditMode()
            } catch (e: Exception) {
                android.util.Log.e("TAG", "从本地数据库删除观看历史失败: ${e.message}", e)
                ToastHelper.show("删除失败：${e.message}")
            }
        }
    }

    /**
     * 从远程接口删除
     */
    private fun deleteFromApi(dramaIds: List<Int>) {
        lifecycleScope.launch {
            dramaViewModel.deletedramahistory(ArrayList(dramaIds)).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        ToastHelper.show("已删除${dramaIds.size}条观看记录")
                        // 刷新列表
                        resetPaging()
                        loadDramaList()
                        // Edit mode is left only on success; after an error the selection stays so
                        // the user can retry.
                        exitEditMode()
                    }

                    is NetworkResult.Error -> {
                        android.util.Log.e("TAG", "删除观看历史失败: ${result.exception.message}")
                        ToastHelper.show("删除失败：${result.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                        // 加载中
                    }
                }
            }
        }
    }

    /**
     * 从本地数据库加载观看历史
     */
    private fun loadDramaListFromLocal() {
        // Unlike loadMore, this is not tied to a generation: it always resets to page 1 and
        // replaces the adapter's items.
        if (isLoading) return
        isLoading = true
        currentPage = 1
        hasMoreData = true

        lifecycleScope.launch {
            try {
                val viewHistoryManager = ViewHistoryManager()
                // 先获取总数
                val count = withContext(Dispatchers.IO) {
                    viewHistoryManager.countDramaHistory(this@MyDramaHistoryActivity)
                }
                totalCount = count

                // 获取分页数据
                val list = withContext(Dispatchers.IO) {
                    viewHistoryManager.getDramaHistoryPage(
                        this@MyDramaHistoryActivity,
                        pageSize,
                        0
                    )
                }

                isLoading = false
                binding.smartRefresh.finishRefresh()

                // A null or empty page is treated as no history: the list is hidden and the footer
                // shows no more data.
                if (list != null && list.isNotEmpty()) {
                    android.util.Log.d(
                        "TAG",
                        "从本地数据库加载观看历史成功: 共${list.size}条数据，总数${count}条"
                    )
                    val dateFormat = java.text.SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        java.util.Locale.getDefault()
                    )
                    // 去重：每个剧基于shortplayId保留最新的观看记录
                    val distinctList = list.groupBy { it.shortplayId }
                        .map { entry -> entry.value.maxByOrNull { record ->
                            try {
                                val dateString = record.lastViewTime ?: ""
                                dateFormat.parse(dateString)?.time ?: 0L
                            } catch (e: Exception) {
                             0L
                            }
                        } ?: entry.value.first() }
                    historyAdapter.setItems(distinctList)

                    // 判断是否有更多数据
                    hasMoreData = pageSize < totalCount
                    if (!hasMoreData) {
                        binding.smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        binding.smartRefresh.finishLoadMore()
                    }

                    binding.dramaList.visibility = View.VISIBLE
                    binding.emptyText.visibility = View.GONE
                    // 有数据时显示下方布局
                    binding.updateLayout.visibility = View.VISIBLE
                } else {
                    android.util.Log.d("TAG", "本地观看历史数据为空，显示空视图")
                    showEmptyView()
                    binding.updateLayout.visibility = View.GONE
                    hasMoreData = false
                    binding.smartRefresh.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                isLoading = false
                binding.smartRefresh.finishRefresh()
                binding.smartRefresh.finishLoadMore()
                android.util.Log.e("TAG", "从本地数据库加载观看历史失败: ${e.message}", e)
                showEmptyView()
                ToastHelper.show("加载失败：${e.message}")
            }
        }
    }

    /**
     * 从远程接口加载观看历史
     */
    private fun loadDramaListFromApi() {
        // Same guard and reset as the local path, but the end of data comes from the server's page
        // count, not a local total.
        if (isLoading) return
        isLoading = true
        currentPage = 1
        hasMoreData = true

        lifecycleScope.launch {
            dramaViewModel.getdramahistorylist(currentPage, pageSize).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        isLoading = false
                        binding.smartRefresh.finishRefresh()
                        val response = result.data

                        android.util.Log.d(
                            "TAG",
                            "从接口加载观看历史成功: 共${response.records.size}条数据"
                        )

                        // 判断是否有更多数据
                        hasMoreData = currentPage < response.pages
                        if (!hasMoreData) {
                            binding.smartRefresh.finishLoadMoreWithNoMoreData()
                        } else {
                            binding.smartRefresh.finishLoadMore()
                        }

                        // An empty first page hides updateLayout, so edit mode cannot be entered
                        // without rows.
                        if (response.records.isNotEmpty()) {
                            android.util.Log.d(
                                "TAG",
                                "设置数据到adapter: ${response.records.size}条"
                            )
                            historyAdapter.setItems(response.records)
                            binding.dramaList.visibility = View.VISIBLE
                            binding.emptyText.visibility = View.GONE
                            // 有数据时显示下方布局
                            binding.updateLayout.visibility = View.VISIBLE
                        } else {
                            android.util.Log.d("TAG", "观看历史数据为空，显示空视图")
                            binding.updateLayout.visibility = View.GONE
                            showEmptyView()
                        }
                    }

                    is NetworkResult.Error -> {
                        isLoading = false
                        binding.smartRefresh.finishRefresh()
                        binding.smartRefresh.finishLoadMore()
                        android.util.Log.e("TAG", "加载观看历史失败: ${result.exception.message}")
                        // A failed first load hides the list even if rows from an earlier load
                        // were present.
                        showEmptyView()
                        ToastHelper.show("加载失败：${result.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                        // 加载中
                    }
                }
            }
        }
    }

    /**
     * 从本地数据库加载更多
     */
    private fun loadMoreFromLocal() {
        // A busy load only closes the footer; the end of data leaves it in its no-more state.
        if (isLoading) {
            binding.smartRefresh.finishLoadMore()
            return
        }
        // Reached only when no load is running; it stops when an earlier page already reached the
        // end.
        if (isLoading || !hasMoreData) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }
        isLoading = true
        currentPage++

        val offset = (currentPage - 1) * pageSize
        // The page is checked against the stored total first; with totalCount 30, page 3 starts at
        // offset 24 and loads, while page 4 starts at offset 36 and stops without a query.
        if (offset >= totalCount) {
            // 已经超过总数，没有更多数据
            isLoading = false
            hasMoreData = false
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }

        // Captured before launching so a reset during the IO call can be detected afterwards.
        val generation = pagingGeneration
        lifecycleScope.launch {
            try {
                val viewHistoryManager = ViewHistoryManager()

                val list = withContext(Dispatchers.IO) {
                    viewHistoryManager.getDramaHistoryPage(this@MyDramaHistoryActivity, pageSize, offset)
                }
                // A reset during the query means this page belongs to an older list; the reset
                // already cleared isLoading, so it is left untouched.
                if (generation != pagingGeneration) return@launch
                isLoading = false

                if (list != null && list.isNotEmpty()) {
                    // 去重：每个剧基于shortplayId保留最新的观看记录
                    val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                    val distinctList = list.groupBy { it.shortplayId }
                        .map { entry -> entry.value.maxByOrNull { record ->
                            try {
                                val dateString = record.lastViewTime ?: ""
                                dateFormat.parse(dateString)?.time ?: 0L
                            } catch (e: Exception) {
                                0L
                            }
                        } ?: entry.value.first()
                    }
                    // Rows are appended, not replaced, and are de-duplicated only within this
                    // page.
                    historyAdapter.addItems(distinctList)

                    // 检查是否还有更多数据
                    hasMoreData = (currentPage * pageSize) < totalCount
                    if (!hasMoreData) {
                        binding.smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        binding.smartRefresh.finishLoadMore()
                    }
                    android.util.Log.d("TAG", "本地上拉加载成功，追加${distinctList.size}条数据，当前总数：${historyAdapter.itemCount}")
                } else {
                    hasMoreData = false
                    binding.smartRefresh.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                if (generation != pagingGeneration) return@launch
                isLoading = false
                // The page number is rolled back so the next pull asks for the same offset again.
                currentPage--
                binding.smartRefresh.finishLoadMore(false)
                android.util.Log.e("TAG", "本地加载更多失败: ${e.message}", e)
                ToastHelper.show("加载失败：${e.message}")
            }
        }
    }

    /**
     * 从远程接口加载更多
     */
    private fun loadMoreFromApi() {
        if (isLoading) {
            binding.smartRefresh.finishLoadMore()
            return
        }
        if (isLoading || !hasMoreData) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
            return
        }
        isLoading = true
        currentPage++

        val generation = pagingGeneration
        lifecycleScope.launch {
            dramaViewModel.getdramahistorylist(currentPage, pageSize).collect { result ->
                if (generation != pagingGeneration) return@collect
                when (result) {
                    is NetworkResult.Success -> {
                        isLoading = false
                        val response = result.data

                        // 判断是否有更多数据
                        hasMoreData = currentPage < response.pages
                        if (!hasMoreData) {
                            binding.smartRefresh.finishLoadMoreWithNoMoreData()
                        } else {
                            binding.smartRefresh.finishLoadMore()
                        }

                        // An empty page appends nothing; the footer has already been settled from
                        // the page count above.
                        if (response.records.isNotEmpty()) {
                            historyAdapter.addItems(response.records)
                            android.util.Log.d(
                                "TAG",
                                "上拉加载成功，追加${response.records.size}条数据，当前总数：${historyAdapter.itemCount}"
                            )
                        }
                    }

                    is NetworkResult.Error -> {
                        isLoading = false
                        // Rolled back so the next pull requests this same page again instead of
                        // skipping it.
                        currentPage--
                        binding.smartRefresh.finishLoadMore(false)
                        android.util.Log.e("TAG", "加载更多失败: ${result.exception.message}")
                        ToastHelper.show("加载失败：${result.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                        // 加载中
                    }
                }
            }
        }
    }


}
