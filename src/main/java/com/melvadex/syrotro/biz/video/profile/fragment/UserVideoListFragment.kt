/*
 * Shows one user's works in a three-column grid, backed by the per-source feed cache of
 * VideoPlayerRepository. onCreate builds a KolWorks source and registers a cache session, and
 * onDestroy releases it. onViewCreated fills the grid from the cache, and onResume fetches from
 * the network only when the adapter is still empty. Scrolling near the end pages in more items.
 * After each data change the fragment updates the empty view, the footer, the parent's tab count
 * and whether the parent app bar may scroll. The loading flag keeps refresh and loadMore from
 * running at the same time.
 */
package com.melvadex.syrotro.biz.video.profile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.DebugLogger
import app.analytics.showSafely
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.VideoPlayerActivity
import com.melvadex.syrotro.biz.video.VideoPlayerRepository
import com.melvadex.syrotro.biz.video.VideoPlayerSource
import com.melvadex.syrotro.biz.video.adapter.FooterState
import com.melvadex.syrotro.biz.video.profile.adapter.UserVideoGridAdapter
import com.melvadex.syrotro.biz.video.profile.view.LimitedNestedScrollRecyclerView
import kotlinx.coroutines.launch

class UserVideoListFragment : Fragment() {

    private var contentType: Int = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var adapter: UserVideoGridAdapter
    private lateinit var layoutManager: GridLayoutManager
    private var userId: String? = null
    private lateinit var source: VideoPlayerSource.KolWorks
    /**
     * The lazy value needs requireContext, so it must not be read before the fragment is attached;
     * its first use is in onCreate.
     */
    private val repository by lazy { VideoPlayerRepository.getInstance(requireContext()) }
    /**
     * Set before a refresh or loadMore coroutine starts and cleared inside it, so a second request
     * is dropped while one is in flight.
     */
    private var loading = false
    private var sessionId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentType = arguments?.getInt(ARG_TYPE, 0) ?: 0
        userId = arguments?.getString(ARG_USER_ID)
        // A fragment built with a null userId fails here, at creation time, rather than later in
        // the repository.
        val id = userId ?: throw IllegalArgumentException("userId required")
        source = VideoPlayerSource.KolWorks(id)
        // The id recorded here is released in onDestroy with the same source and sessionId, so
        // the two calls must keep the same pair.
        sessionId = repository.recordCacheId(source)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_user_video_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        repository.removeCachedId(source, sessionId)
    }

    override fun onResume() {
        super.onResume()
        // Cached data shown by onViewCreated counts as content, so a cache hit skips the network
        // refresh.
        if (adapter.itemCount == 0) {
            refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        emptyView = view.findViewById(R.id.emptyView)
        emptyView.findViewById<TextView>(R.id.tvEmptyTitle)?.text = "暂无作品"
        emptyView.findViewById<TextView>(R.id.tvEmptySubtitle)?.text = "他（她）发布的作品会展示在这里"
        setupRecyclerView()
        refreshFromCache()
    }

    private fun refreshFromCache() {
        DebugLogger.debugWithTag("KOL","refreshFromCache")
        // This guard returns early if called before setupRecyclerView has created the adapter.
        if (!::adapter.isInitialized) {
            return
        }
        adapter.setItems(repository.getCachedFeeds(source))
        updateEmptyState()
        updateScrollState()
        updateFooterForCurrentData()
    }

    private fun setupRecyclerView() {
        adapter = UserVideoGridAdapter()
        layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The footer row spans all 3 columns and every other cell takes one.
            override fun getSpanSize(position: Int): Int =
                if (adapter.isFooterPosition(position)) layoutManager.spanCount else 1
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls with no request in flight and more pages left can trigger
                // paging.
                if (dy <= 0 || loading) return
                if (!repository.hasMore(source)) return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // The next page is requested once the last visible position comes within 3 of the
                // end; for example, 9 visible children from position 20 with 32 items gives 29 >=
                // 29, which triggers loadMore.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 3) {
                    loadMore()
                }
            }
        })
        // The player opens on the same source, so it reads the same cached feed, starting at the
        // tapped position.
        adapter.setOnItemClickListener { _, position ->
            VideoPlayerActivity.start(
                requireContext(),
                source,
                position
            )
        }
        // 监听适配器数据变化，更新 NestedScrollView/AppBarLayout 状态
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                updateContentLimitedStateInternal()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                updateContentLimitedStateInternal()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                updateContentLimitedStateInternal()
            }
        })
    }

    private fun showErrorIfAny() {
        // Reads the repository's last error for this source after each request and shows it as a
        // message, using a fixed text when the error has no message.
        repository.getLastError(source)?.let {
            showSafely(it.message ?: "加载失败")
        }
    }

    private fun refresh() {
        DebugLogger.debugWithTag("KOL","refresh")
        if (loading) return
        loading = true
        // The footer is hidden during a full refresh; only loadMore shows the loading footer.
        adapter.setFooterState(FooterState.NONE)
        lifecycleScope.launch {
            DebugLogger.debugWithTag("KOL","refresh getdata")
            repository.refresh(source)
            showErrorIfAny()
            DebugLogger.debugWithTag("KOL","refersh setdata")
            // The whole list is replaced with the cache contents after refresh, instead of
            // appending to it.
            adapter.setItems(repository.getCachedFeeds(source))
            updateScrollState()
            loading = false
            updateEmptyState()
            updateFooterForCurrentData()
        }
    }

    private fun loadMore() {
        if (loading) return
        loading = true
        adapter.setFooterState(FooterState.LOADING)
        lifecycleScope.launch {
            val newItems = repository.loadMore(source)
            showErrorIfAny()
            // The loading footer is cleared before new items are appended, and
            // updateFooterForCurrentData sets the final footer state afterwards.
            adapter.setFooterState(FooterState.NONE)
            if (newItems.isNotEmpty()) {
                adapter.appendItems(newItems)
            }
            // Cleared before the state updates, so a scroll event fired by the new layout can
            // start the next page.
            loading = false
            updateScrollState()
            updateEmptyState()
            updateFooterForCurrentData()
        }
    }

    private fun updateEmptyState() {
        val isEmpty = adapter.getDataCount() == 0
        emptyView.isVisible = isEmpty
        recyclerView.isVisible = !isEmpty
        // With no data, the footer is hidden and the parent's app bar scrolling is turned off at
        // once; the deferred content-limited check below may set it again.
        if (isEmpty) {
            adapter.setFooterState(FooterState.NONE)
            (parentFragment as? KolProfileFragment)?.setAppBarScrollEnabled(false)
        }
        // 列表内容变化时，更新 NestedScrollView / AppBarLayout 状态
        updateContentLimitedStateInternal()
    }

    private fun updateFooterForCurrentData() {
        if (adapter.getDataCount() == 0) {
            adapter.setFooterState(FooterState.NONE)
            return
        }
        // The END footer appears only when the list has data and the repository reports no further
        // pages.
        val state = if (repository.hasMore(source)) FooterState.NONE else FooterState.END
        adapter.setFooterState(state)
    }

    /**
     * Passes the repository's total count for this source to the parent's tab view.
     */
    private fun updateScrollState() {
        (parentFragment as? KolProfileFragment)?.updateTabView(repository.getTotalCount(source))
        // 列表内容变化时，更新 NestedScrollView / AppBarLayout 状态
        updateContentLimitedStateInternal()
    }

    /**
     * 更新列表内容是否受限的状态。
     * 根据列表实际高度与可用空间比较，设置 LimitedNestedScrollRecyclerView 的 contentLimited，
     * 并控制 KolProfileFragment 的 AppBarLayout 滚动开关。
     */
    fun updateContentLimitedState() {
        // Public entry so the parent can ask for the check again, for example after its own layout
        // changes.
        updateContentLimitedStateInternal()
    }

    private fun updateContentLimitedStateInternal() {
        // 延迟执行，确保 RecyclerView 布局完成后再测量
        view?.post {
            if (!isAdded) return@post
            if (!::adapter.isInitialized) return@post

            // 计算实际内容总高度
            val contentHeight = recyclerView.computeVerticalScrollRange()
            // A zero range means the grid has not been laid out yet, so the previous state is
            // kept.
            if (contentHeight <= 0) return@post

            // The pager is looked up in the parent fragment's view; without a parent view the
            // check is skipped.
            val container = parentFragment?.view as? ViewGroup ?: return@post
            val viewPager = container.findViewById<ViewPager2>(R.id.viewPager)

            // viewPager 自身的高度
            val viewPagerHeight = viewPager.height
            // Evaluates to 80 and is added to the pager height as a margin.
            val reservedSpace: Int = (80 * 1 + 0.5f).toInt()

            // 内容总高度小于 viewPager 高度加预留空间时，视为内容受限
            val isContentLimited = contentHeight < viewPagerHeight + reservedSpace

            // 同步给 LimitedNestedScrollRecyclerView
            val nsrv = recyclerView as? LimitedNestedScrollRecyclerView
            // For example, a content height of 1500 with a pager height of 1600 gives 1500 < 1680,
            // so the content is limited and the parent app bar stops scrolling.
            nsrv?.contentLimited = isContentLimited

            // 同步给父 fragment 的 AppBarLayout 滚动开关
            val parentFrag = parentFragment as? KolProfileFragment
            parentFrag?.setAppBarScrollEnabled(!isContentLimited)
        }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_USER_ID = "user_id"
        /**
         * The type and userId travel in the arguments bundle, so they are read again in onCreate
         * when the system recreates the fragment.
         */
        fun newInstance(type: Int, userId: String?): UserVideoListFragment {
            return UserVideoListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putString(ARG_USER_ID, userId)
                }
            }
        }
    }
}
