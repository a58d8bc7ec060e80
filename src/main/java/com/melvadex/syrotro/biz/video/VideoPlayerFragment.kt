/*
 * Plays a paged feed of videos for one VideoPlayerSource. onCreate reads the source and start
 * index from the arguments and gets the shared repository and view model. initData then builds the
 * view holder, whose refresh and load-more gestures call back into refresh and loadMore, and loads
 * cached or freshly fetched items before scrolling to the start index. Every load goes through the
 * repository and then reports its recorded error, if any. EventBus events received between onStart
 * and onStop push follow and like/favorite/comment changes into the repository. videoHolder is
 * assigned only in initData, so onPause, onResume and onDestroyView rely on initData having run
 * first.
 */
package com.melvadex.syrotro.biz.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.bytedance.volc.vod.scenekit.ui.widgets.load.LoadMoreAble
import com.bytedance.volc.vod.scenekit.ui.widgets.load.RefreshAble
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.video.viewholder.VideoPlayerViewHolder
import com.melvadex.syrotro.databinding.LayoutVideoPlayerBinding
import com.melvadex.syrotro.viewmodel.VideoViewModel
import app.video.events.FollowStateEvent
import app.video.events.VideoCommentEvent
import app.video.events.VideoFeedStateEvent
import app.analytics.showSafely
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlayerFragment : BaseFragment<LayoutVideoPlayerBinding>() {

    companion object FragmentFactory {
        fun newInstance(extras: Bundle): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                arguments = extras
            }
        }
    }

    private lateinit var source: VideoPlayerSource
    private lateinit var repository: VideoPlayerRepository
    private var startIndex: Int = 0
    private var eventBusRegistered: Boolean = false
    private lateinit var vm: VideoViewModel

    private lateinit var videoHolder: VideoPlayerViewHolder
    /**
     * All lateinit fields except videoHolder are set here, before initData reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        source = VideoPlayerActivity.Launcher.getSource(args)
        startIndex = VideoPlayerActivity.Launcher.getStartIndex(args)
        repository = VideoPlayerRepository.getInstance(requireContext())
        vm = ViewModelProvider(this).get(VideoViewModel::class.java)
        vm.init(requireContext())
    }

    /**
     * EventBus is unregistered and the holder gets its pause call while the binding still exists,
     * before super tears down the view.
     */
    override fun onDestroyView() {
        unregisterEventBus()
        videoHolder.onPauseHolder(requireContext())
        super.onDestroyView()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true, R.color.black)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .init()
    }

    override fun initData() {
        // These listeners are how the scene view's pull-to-refresh and load-more gestures reach
        // refresh and loadMore.
        val refreshListener = RefreshAble.OnRefreshListener { refresh() }
        val loadMoreListener = LoadMoreAble.OnLoadMoreListener { loadMore() }

        // The holder must exist before loadInitial, because applyItems calls scrollToItem on it
        // from the coroutine.
        videoHolder = VideoPlayerViewHolder(vm, binding, source, this, refreshListener, loadMoreListener)

        loadInitial()
        videoHolder.onResumeHolder(requireContext())

        registerEventBus()

        binding.ivBack.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // History playback turns both gestures off. loadMore and refresh also check for this
        // source and return early.
        if (source is VideoPlayerSource.HistoryVideo) {
            binding.sceneView.setRefreshEnabled(false)
            binding.sceneView.setLoadMoreEnabled(false)
        }
    }

    private fun loadInitial() {
        lifecycleScope.launch {
            // Cached feeds are used when there are any. Otherwise the result of repository.refresh
            // is used.
            val items = repository.getCachedFeeds(source).ifEmpty {
                repository.refresh(source)
            }
            // Any recorded error is shown even when items were still returned.
            showLastErrorIfAny()
            applyItems(repository.toItems(items))
        }
    }

    private fun loadMore() {
        // HistoryVideo 不支持加载更多，直接忽略
        if (source is VideoPlayerSource.HistoryVideo) {
            binding.sceneView.finishLoadingMore()
            return
        }
        lifecycleScope.launch {
            val items = repository.loadMore(source)
            showLastErrorIfAny()
            val mapped = repository.toItems(items)
            // An empty page appends nothing, but finishLoadingMore still runs, so the loading
            // indicator always stops.
            if (mapped.isNotEmpty()) {
                binding.sceneView.pageView().appendItems(mapped)
            }
            binding.sceneView.finishLoadingMore()
        }
    }

    private fun refresh() {
        // HistoryVideo 不支持下拉刷新，直接忽略
        if (source is VideoPlayerSource.HistoryVideo) {
            binding.sceneView.dismissRefreshing()
            return
        }
        lifecycleScope.launch {
            repository.refresh(source)
            showLastErrorIfAny()
            // The list returned by refresh is not used. Items are read back from the repository
            // cache, and an empty cache leaves the current list on screen.
            val cached = repository.getCachedItems(source)
            if (cached.isNotEmpty()) {
                binding.sceneView.pageView().setItems(cached)
            }
            binding.sceneView.dismissRefreshing()
        }
    }

    /**
     * 加载失败时，弹出 repository 记录的错误信息。
     */
    private fun showLastErrorIfAny() {
        repository.getLastError(source)?.let {
            showSafely(it.message ?: "加载失败")
        }
    }

    private fun applyItems(items: List<Item>) {
        if (items.isEmpty()) {
            showSafely("暂无可播放视频")
            return
        }
        binding.sceneView.pageView().setItems(items)
        // The index is clamped to the loaded range. For example, startIndex 7 with 5 items gives
        // 4, and -1 gives 0. The empty check above keeps size - 1 at 0 or more, which coerceIn
        // needs.
        val safeIndex = startIndex.coerceIn(0, items.size - 1)
        videoHolder.scrollToItem(safeIndex)
    }

    private fun registerEventBus() {
        // The flag makes registration idempotent, since EventBus rejects registering the same
        // subscriber twice.
        if (eventBusRegistered) return
        EventBus.getDefault().register(this)
        eventBusRegistered = true
    }

    private fun unregisterEventBus() {
        if (!eventBusRegistered) return
        EventBus.getDefault().unregister(this)
        eventBusRegistered = false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateFollowState(userId: Long, isFollowed: Boolean) {
        // Follow state is only updated in the repository here. Nothing in this method touches the
        // adapter.
        repository.updateFollowState(userId, isFollowed)
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutVideoPlayerBinding {
        return LayoutVideoPlayerBinding.inflate(inflater, container, false)
    }

    /**
     * The back callback is held only while the fragment is resumed, paired with
     * registerBackCallback in onResume.
     */
    override fun onPause() {
        super.onPause()
        videoHolder.removeBackCallback()
    }

    override fun onResume() {
        super.onResume()
        videoHolder.registerBackCallback()
    }

    override fun onStart() {
        super.onStart()
        // This uses the same flag as registerEventBus, so the call from initData and this one
        // never double-register. Events arrive only between onStart and onStop.
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this)
            eventBusRegistered = true
        }
    }

    override fun onStop() {
        // Unregistering here means events sent while the fragment is stopped are not delivered.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChangedEvent(event: FollowStateEvent) {
        updateFollowState(event.userId, event.isFollowed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentEvent(event: VideoCommentEvent) {
        // A comment event re-applies the immersion bar settings.
        initImmersionBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoFeedStateEvent(event: VideoFeedStateEvent) {
        // All interaction counts from the event are passed to the repository, keyed by the video
        // id.
        repository.updateInteraction(event.videoId, event.likeStatus, event.likeCount, event.favoriteStatus, event.favoriteCount, event.commentCount)
    }
}
