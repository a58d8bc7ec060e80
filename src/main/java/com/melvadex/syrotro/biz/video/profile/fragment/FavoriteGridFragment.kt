/*
 * Shows a user's liked videos in a three-column grid, using the repository's data for a UserLikes
 * source built from the user id argument. onCreate records a cache id and onDestroy hands it back.
 * onCreateView sets up the grid, subscribes to EventBus, shows cached items at once and then
 * starts a refresh. Like-status events collect unliked video ids, which onResume removes from the
 * repository cache before showing it again. One loading flag stops refresh and loadMore from
 * overlapping, and after data changes the fragment checks whether the grid fits below the app bar
 * and tells the parent profile whether the app bar may scroll.
 */
package com.melvadex.syrotro.biz.video.profile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.VideoPlayerActivity
import com.melvadex.syrotro.biz.video.VideoPlayerRepository
import com.melvadex.syrotro.biz.video.VideoPlayerSource
import com.melvadex.syrotro.biz.video.adapter.FooterState
import com.melvadex.syrotro.biz.video.profile.adapter.UserVideoGridAdapter
import com.melvadex.syrotro.biz.video.profile.view.LimitedNestedScrollRecyclerView
import app.video.events.VideoFeedStateEvent
import app.analytics.showSafely
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 喜欢的九宫格 Fragment
 */
class FavoriteGridFragment : Fragment() {

    companion object {
        /**
         * The user id is stored under "arg_user_id", the same key onCreate reads back; if the
         * argument is missing, orEmpty turns it into an empty id.
         */
        fun newInstance(userId: String): FavoriteGridFragment {
            return FavoriteGridFragment().apply {
                arguments = Bundle().apply { putString("arg_user_id", userId) }
            }
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var adapter: UserVideoGridAdapter

    /**
     * Lazy, so requireContext runs only on first use; touching repository before the fragment is
     * attached would throw.
     */
    private val repositoryDelegate = lazy { VideoPlayerRepository.getInstance(requireContext()) }
    private val repository: VideoPlayerRepository
        get() = repositoryDelegate.value

    private lateinit var source: VideoPlayerSource.UserLikes
    /**
     * Set before each coroutine starts and cleared inside it, so refresh and loadMore never run at
     * the same time; the scroll listener also checks it.
     */
    private var loading = false
    private var cacheId = 0L

    /**
     * Ids reported unliked since the view was created. A later liked event removes the id again,
     * so only the latest status counts.
     */
    private val unfavoritedVideos = mutableSetOf<String>()

    /**
     * Keeps register and unregister paired so the fragment is never registered twice with
     * EventBus.
     */
    private var registered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = arguments?.getString("arg_user_id").orEmpty()
        source = VideoPlayerSource.UserLikes(userId)
        // The value kept here is handed back to removeCachedId when the fragment is destroyed.
        cacheId = repository.recordCacheId(source)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_video_list, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        emptyView = view.findViewById(R.id.emptyView)
        emptyView.findViewById<TextView>(R.id.tvEmptyTitle)?.text = "暂无喜欢"
        emptyView.findViewById<TextView>(R.id.tvEmptySubtitle)?.text = "你喜欢的作品会展示在这里"

        setupRecyclerView()
        registerEventBus()
        // Cached items appear at once; refresh replaces them when its coroutine finishes.
        populateFromCache()
        refresh()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
        unfavoritedVideos.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        repository.removeCachedId(source, cacheId)
    }

    override fun onResume() {
        super.onResume()
        // Unliked ids are removed first, so refreshFromCache then shows the trimmed list.
        removeUnlikedVideos()
        refreshFromCache()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoFeedStateEvent(event: VideoFeedStateEvent) {
        // Events with a null likeStatus change nothing.
        event.likeStatus?.let { liked ->
            if (!liked) {
                unfavoritedVideos.add(event.videoId)
            } else {
                unfavoritedVideos.remove(event.videoId)
            }
        }
    }

    /**
     * toList returns a separate list, so callers cannot change the set.
     */
    fun getUnfavoritedVideos(): List<String> = unfavoritedVideos.toList()

    private fun registerEventBus() {
        if (registered) return
        EventBus.getDefault().register(this)
        registered = true
    }

    private fun unregisterEventBus() {
        if (!registered) return
        EventBus.getDefault().unregister(this)
        registered = false
    }

    private fun setupRecyclerView() {
        adapter = UserVideoGridAdapter()
        val layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The footer spans all three columns so it sits on its own row; each video takes one
            // column.
            override fun getSpanSize(position: Int): Int = if (adapter.isFooterPosition(position)) {
                layoutManager.spanCount
            } else {
                1
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count, and only while no request is running and the
                // repository reports more pages.
                if (dy <= 0 || loading || !repository.hasMore(source)) return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // Loads early, three rows before the end: with 30 rows, first visible 18 and 9
                // children on screen, 27 >= 27 starts loadMore.
                if (visibleItemCount + firstVisible >= totalItemCount - 3) {
                    loadMore()
                }
            }
        })

        // The clicked grid position becomes the start index in the player for the same source.
        adapter.setOnItemClickListener { _, position ->
            VideoPlayerActivity.start(requireContext(), source, position)
        }

        // Every insert, removal or full change checks the fit again.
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

    private fun populateFromCache() {
        refreshFromCache()
    }

    private fun refresh() {
        if (loading) return
        loading = true
        // A refresh shows no loading footer; only loadMore does.
        adapter.setFooterState(FooterState.NONE)
        lifecycleScope.launch {
            repository.refresh(source)
            // An error is shown as a toast, but whatever is now cached is still displayed.
            showErrorIfAny()
            adapter.setItems(repository.getCachedFeeds(source))
            loading = false
            updateEmptyState()
            updateFooterForCurrentData()
            updateContentLimitedStateInternal()
        }
    }

    private fun loadMore() {
        if (loading) return
        loading = true
        adapter.setFooterState(FooterState.LOADING)
        lifecycleScope.launch {
            // Only the new page comes back, so it is appended rather than replacing the list.
            val newItems = repository.loadMore(source)
            showErrorIfAny()
            // The loading footer is cleared here; updateFooterForCurrentData then picks the final
            // state.
            adapter.setFooterState(FooterState.NONE)
            if (newItems.isNotEmpty()) {
                adapter.appendItems(newItems)
            }
            loading = false
            updateEmptyState()
            updateFooterForCurrentData()
            updateContentLimitedStateInternal()
        }
    }

    private fun refreshFromCache() {
        // Does nothing if the adapter has not been set up yet.
        if (!::adapter.isInitialized) return
        val cached = repository.getCachedFeeds(source)
        adapter.setItems(cached)
        updateEmptyState()
        updateFooterForCurrentData()
        updateContentLimitedStateInternal()
    }

    private fun removeUnlikedVideos() {
        if (unfavoritedVideos.isEmpty() || !::adapter.isInitialized) return
        // The repository cache is trimmed first and the adapter then reloads from it, so both hold
        // the same list.
        repository.removeVideos(source, unfavoritedVideos)
        val current = repository.getCachedFeeds(source)
        adapter.setItems(current)
        updateEmptyState()
        updateFooterForCurrentData()
        updateContentLimitedStateInternal()
    }

    private fun showErrorIfAny() {
        repository.getLastError(source)?.let { error ->
            showSafely(error.message ?: "加载失败")
        }
    }

    private fun updateEmptyState() {
        val isEmpty = adapter.getDataCount() == 0
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // An empty list also clears the footer, so the empty view stands alone.
        if (isEmpty) {
            adapter.setFooterState(FooterState.NONE)
        }
        updateContentLimitedStateInternal()
    }

    private fun updateFooterForCurrentData() {
        if (adapter.getDataCount() == 0) {
            adapter.setFooterState(FooterState.NONE)
            return
        }
        // END appears only when there is data and no further page; otherwise no footer is shown.
        val nextState = if (repository.hasMore(source)) FooterState.NONE else FooterState.END
        adapter.setFooterState(nextState)
    }

    /**
     * Public entry point so the parent can ask for the fit check again.
     */
    fun updateContentLimitedState() {
        updateContentLimitedStateInternal()
    }

    private fun updateContentLimitedStateInternal() {
        // Posting waits for layout, so the scroll range includes new items. After onDestroyView,
        // view is null and nothing is scheduled.
        view?.post {
            if (!isAdded || !::adapter.isInitialized) return@post
            val scrollRange = recyclerView.computeVerticalScrollRange()
            // A zero range means nothing has been measured yet, so the current state is kept.
            if (scrollRange <= 0) return@post

            // Walks two parents up to the pager container and one more to the coordinator; if any
            // step is missing, the check stops.
            val pagerContainer = view?.parent?.parent as? ViewGroup ?: return@post
            val coordinatorLayout = pagerContainer.parent as? ViewGroup ?: return@post
            val appBarLayout = coordinatorLayout.findViewById<AppBarLayout>(R.id.appBarLayout)
            val appBarHeight = appBarLayout?.height ?: 0
            val availableHeight = coordinatorLayout.height - appBarHeight
            // Example: coordinator 2000 px, app bar 600 px, available 1400 px; a scroll range of
            // 1200 px makes contentLimited true, so app-bar scrolling is turned off.
            val contentLimited = scrollRange < availableHeight

            (recyclerView as? LimitedNestedScrollRecyclerView)?.contentLimited = contentLimited

            (parentFragment as? UserSelfProfileFragment)?.setAppBarScrollEnabled(!contentLimited)
        }
    }
}
