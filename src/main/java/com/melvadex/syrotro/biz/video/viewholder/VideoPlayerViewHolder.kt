/*
 * Drives a vertical short-video pager: it wires the page view's lifecycle, item-holder factory and
 * refresh/load-more listeners, then reacts to player events, EventBus events and page changes for
 * the items shown. Each short-video holder's playback listener feeds dispatchPlaybackEvent, which
 * turns progress, start, pause, seek, completion and release events into PlaySegment records kept
 * per video id, reports watch time and saves view history. A slide-up comment panel is opened by
 * growing the layout weight of a container while the host's tab chrome is hidden, and back presses
 * and shade taps close it first. Page selections run a per-item active check that can swap a
 * holder to its error view and advance after a delay. onResumeHolder and onPauseHolder are meant
 * to be called in pairs, since they add and remove the page callback and the EventBus
 * subscription.
 */
package com.melvadex.syrotro.biz.video.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.event.InfoProgressUpdate
import com.bytedance.playerkit.player.event.InfoSeekingStart
import com.bytedance.playerkit.player.event.StatePaused
import com.bytedance.playerkit.player.event.StateStarted
import com.bytedance.playerkit.player.utils.ProgressRecorder
import com.bytedance.playerkit.utils.event.Event
import com.bytedance.volc.vod.scenekit.VideoSettings
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder
import com.bytedance.volc.vod.scenekit.ui.widgets.load.LoadMoreAble
import com.bytedance.volc.vod.scenekit.ui.widgets.load.RefreshAble
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.biz.activity.retention.Day2Step2Dialog
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.video.VideoPlayerSource
import com.melvadex.syrotro.biz.video.comment.VideoCommentFragment
import com.melvadex.syrotro.biz.video.layer.ShortVideoLayer
import com.melvadex.syrotro.biz.video.layer.ShortVideoProgressLayer
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.databinding.LayoutVideoPlayerBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.ViewHistoryManager
import com.melvadex.syrotro.room.ViewModelFactory
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.CoinRewardUtils
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.HistoryViewModel
import com.melvadex.syrotro.viewmodel.VideoViewModel
import app.ad.VideoAdManager
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import app.video.events.VideoCommentEvent
import app.video.events.VideoFeedStateEvent
import app.video.events.VideoRemoveEvent
import com.melvadex.syrotro.biz.video.profile.UserProfileNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 统一的视频播放 ViewHolder
 * 按 VideoPlayerSource 区分部分 UI 行为
 */
class VideoPlayerViewHolder(
    private val viewModel: VideoViewModel,
    private val viewBinding: LayoutVideoPlayerBinding,
    private val source: VideoPlayerSource,
    private val fragment: Fragment,
    refreshListener: RefreshAble.OnRefreshListener,
    loadMoreListener: LoadMoreAble.OnLoadMoreListener,
) : ShortVideoLayer.VideoLayerListener {

    // 暴露给外部的访问方法
    fun getFragment() = fragment
    /**
     * Plain accessors for collaborators, letting code that holds this instance reach the view
     * model, source and binding.
     */
    fun getViewModel() = viewModel
    fun getSource() = source
    fun getViewBinding() = viewBinding

    /**
     * Cached height of the host's main tab in pixels; it stays 0 until findMainTab reads a nonzero
     * height and is the start or end value of the tab height animations.
     */
    private var tabHeight = 0f
    private var commentFragment: VideoCommentFragment? = null
    /**
     * True from showCommentPanel until hideCommentPanel runs; it gates back handling, shade taps
     * and expand/collapse.
     */
    private var commentPanelShown = false
    /**
     * Whether the panel sits at the expanded weight 9.5 rather than 1.4; hideCommentPanel reads it
     * to pick the weight it animates down from.
     */
    private var commentPanelExpanded = false
    /**
     * Video ids whose active check is in flight, so ensureVideoActiveState sends at most one
     * request per id at a time.
     */
    private val activeVideoIds = mutableSetOf<String>()
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var backPressedCallback: androidx.activity.OnBackPressedCallback? = null
    /**
     * Guard so EventBus register and unregister each run once per resume/pause pair.
     */
    private var eventBusRegistered = false
    /**
     * Shared playback flag: set by start events and by the seek handler, cleared by endPlaySegment
     * and removeVideoSegments, and progress updates are ignored while it is false.
     */
    private var playing = false
    /**
     * Last position reported by a progress update, in ms; pause, completion and release use it as
     * the end position of the open segment.
     */
    private var currentPosition = -1L
    /**
     * -1 means no segment has been opened since the last endPlaySegment; the next accepted
     * progress update then opens one and stores its position here.
     */
    private var lastPosition = -1L

    // 播放片段跟踪
    private val segmentsByVid = mutableMapOf<String, MutableList<PlaySegment>>()
    /**
     * The one open segment, if any; segmentsByVid above holds every segment per video id until
     * that video is released.
     */
    private var currentSegment: PlaySegment? = null
    /**
     * Video id of the open segment; endPlaySegment refuses to close it for any other id.
     */
    private var playingVideoId: String? = null
    /**
     * Pending auto-advance; playNext cancels it so only the latest request runs.
     */
    private var playNextJob: Job? = null
    
    // History view model
    private val historyViewModel by lazy {
        // Created on first use and scoped to the host activity, so the fragment must be attached
        // when history is first saved through the API path.
        val factory = ViewModelFactory(fragment.requireContext())
        ViewModelProvider(fragment.requireActivity(), factory).get(HistoryViewModel::class.java)
    }
    
    /**
     * The page view gets the fragment lifecycle and this holder's factory, so every item holder is
     * built by PlaybackViewHolderFactory.
     */
    init {
        viewBinding.sceneView.pageView().setLifeCycle(fragment.lifecycle)
        viewBinding.sceneView.pageView().setViewHolderFactory(createViewHolderFactory())
        viewBinding.sceneView.setOnRefreshListener(refreshListener)
        viewBinding.sceneView.setOnLoadMoreListener(loadMoreListener)
        // Tapping the dimmed shade behind the comment panel closes it; taps while no panel is
        // shown do nothing.
        viewBinding.videoShade.setOnClickListener {
            if (commentPanelShown) {
                hideCommentPanel()
            }
        }
        // 设置CoinRewardUtils
        CoinRewardUtils.bindViews(
            viewBinding.tvReward,
            viewBinding.coinReward
        )
        // 加载观看视频数量记录
        CoinRewardUtils.getVideoNumHistory()
        // 设置奖励回调
        CoinRewardUtils.rewardCallback = object : CoinRewardUtils.RewardCallback {
            // Runs when CoinRewardUtils grants a reward; the dialog is skipped once the fragment
            // is detached, since showDay2Dialog needs its context and activity.
            override fun onReward(videoId: String, rewardAmount: Int, rewardType: Int) {
                DebugLogger.debugWithTag("VideoPlayerViewHolder", "观看视频获取到奖励: videoId=$videoId, rewardAmount=$rewardAmount, rewardType=$rewardType")
                if (!fragment.isAdded) return
                showDay2Dialog()
            }
        }
        
        // Gives the reward text a translucent background with a 25 radius on all four corners.
        BackgroundUtils.applyBackground(
            viewBinding.tvReward,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(viewBinding.sceneView.context, R.color.c_60_000000))
                .withCornerRadii(BackgroundUtils.cornerRadii(25, 25, 25, 25))
        )

        // Tapping the reward view opens the login screen only when the login flag in MMKV is
        // false; taps by a logged-in user do nothing.
        viewBinding.coinReward.setOnClickListener {
            if (!MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)) {
                fragment.activity?.startActivity(Intent(fragment.activity, OneClickLoginActivity::class.java))
            }
        }
    }

    // ========== 公共方法 ==========

    fun onResumeHolder(context: Context) {
        // Both registrations are guarded, so calling this on every resume never adds a second
        // callback or subscription.
        registerPageChangeCallback()
        registerEventBus()
    }

    /**
     * Counterpart of onResumeHolder; the page callback is nulled so the next resume registers a
     * fresh one.
     */
    fun onPauseHolder(context: Context) {
        pageChangeCallback?.let {
            viewBinding.sceneView.pageView().viewPager().unregisterOnPageChangeCallback(it)
        }
        pageChangeCallback = null
        unregisterEventBus()
    }

    /**
     * Consumes back presses while the comment panel is open. Otherwise the callback disables
     * itself for the duration of the activity's onBackPressed, so the dispatcher skips it and
     * falls through to the next handler, then enables itself again. It is bound to
     * viewLifecycleOwner and goes away with the view.
     */
    fun registerBackCallback() {
        val callback = object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (handleBackPressed()) return
                isEnabled = false
                fragment.activity?.onBackPressed()
                isEnabled = true
            }
        }
        fragment.activity?.onBackPressedDispatcher?.addCallback(
            fragment.viewLifecycleOwner,
            callback
        )
        // Kept so removeBackCallback can detach it before the view is destroyed.
        backPressedCallback = callback
    }

    fun removeBackCallback() {
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    /**
     * Returns true when the press was spent closing the comment panel, false when the caller
     * should handle it.
     */
    fun handleBackPressed(): Boolean {
        return if (commentPanelShown) {
            hideCommentPanel()
            true
        } else {
            false
        }
    }

    /**
     * Jumps without animation, then after 150 ms runs the active check for that index; the
     * coroutine lives on the view lifecycle scope and is cancelled with the view.
     */
    fun scrollToItem(index: Int) {
        viewBinding.sceneView.pageView().setCurrentItem(index, false)
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(150)
            ensureVideoActiveState(index)
        }
    }

    fun updateEmptyState() {
        // The reward view shows only when the list has no items.
        viewBinding.coinReward.visibility =
            if (viewBinding.sceneView.pageView().itemCount == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    // ========== 业务相关方法 ==========

    fun startPlaySegment(videoId: String, position: Long) {
        // Opens a segment at the given player position and wall-clock time. A previous segment
        // missing its end time or end position is removed from its video's list before being
        // replaced, so only closed segments are summed. Example: a segment opened at 4000 ms and
        // never ended is dropped when the next one starts.
        val segmentTime = System.currentTimeMillis()
        val segment = PlaySegment(videoId, position, segmentTime)
        
        currentSegment?.let { previousSegment ->
            if (previousSegment.getEndTime() == -1L || previousSegment.getEndPosition() == -1L) {
                DebugLogger.debugWithTag("TTTT", "移除无效播放片段: videoId=${videoId}, startPosition=${previousSegment.getStartPosition()}")
                segmentsByVid[previousSegment.getVid()]?.remove(previousSegment)
            }
        }

        currentSegment = segment
        playingVideoId = videoId
        playing = true

        // The list for a video is created on its first segment and grows with each resume or seek
        // until the video is released.
        segmentsByVid.getOrPut(videoId) { mutableListOf() }.add(segment)
        DebugLogger.debugWithTag("TTTT", "开始播放片段: videoId=${videoId}, position=${position}")
    }

    /**
     * Closes the open segment only if it belongs to videoId; calls for another video leave it
     * open. Resetting lastPosition to -1 makes the next accepted progress update open a new
     * segment, which is how playback after a seek or resume gets its own segment.
     */
    fun endPlaySegment(videoId: String, position: Long) {
        val segment = currentSegment ?: return
        if (playingVideoId != videoId) return

        val segmentTime = System.currentTimeMillis()
        segment.setEndPosition(position)
        segment.setEndTime(segmentTime)
        val duration = segment.getDuration()
        
        DebugLogger.debugWithTag("TTTT", "结束播放片段: videoId=${videoId}, position=${position}, duration=${duration}ms")

        lastPosition = -1L
        currentSegment = null
        playing = false
    }

    /**
     * Sums the position spans of all segments for the id, each floored at 0. Example: segments
     * 0→4000 and 10000→12500 give 6500; an open segment adds 0, and a segment ending before its
     * start, such as 8000→3000, adds 0 rather than -5000.
     */
    fun getTotalPlayDuration(videoId: String): Long {
        val segments = segmentsByVid[videoId] ?: return 0L
        return segments.sumOf { segment -> segment.getDuration().coerceAtLeast(0L) }
    }

    /**
     * Drops all segments for the id; if it is the video being tracked, the open segment and
     * playing state are also cleared so a later end call has nothing to close.
     */
    fun removeVideoSegments(videoId: String) {
        segmentsByVid.remove(videoId)
        if (playingVideoId == videoId) {
            currentSegment = null
            playingVideoId = null
            playing = false
        }
    }

    /**
     * Checks the selected page and both neighbours; out-of-range indices, such as -1 on the first
     * page, are ignored inside ensureVideoActiveState.
     */
    fun prefetchAround(index: Int) {
        ensureVideoActiveState(index)
        ensureVideoActiveState(index + 1)
        ensureVideoActiveState(index - 1)
    }

    /**
     * Advances one page after delayMs, cancelling any earlier pending advance. The index is read
     * after the delay, so it is based on the page current at that moment. Example: on index 4 of 5
     * items nextIndex is 5, not below itemCount, so nothing moves.
     */
    fun playNext(delayMs: Long = 0L) {
        playNextJob?.cancel()
        val owner = fragment.viewLifecycleOwner
        playNextJob = owner.lifecycleScope.launch {
            if (delayMs > 0L) {
                delay(delayMs)
            }
            val nextIndex = viewBinding.sceneView.pageView().currentItem + 1
            if (nextIndex < viewBinding.sceneView.pageView().itemCount) {
                viewBinding.sceneView.pageView().setCurrentItem(nextIndex, true)
            }
        }
    }

    /**
     * Does nothing when the holder has no item or the item has no VideoFeed extra. The stored
     * progress is the value ProgressRecorder holds for the vid.
     */
    private fun saveVideoViewHistory(holder: ShortVideoItemViewHolder) {
        // 保存视频到浏览历史
        holder.videoItem?.let { videoItem ->
            getVideoFeed(videoItem)?.let { videoFeed ->
                val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
                // Sync preference read from MMKV under a literal key, defaulting to off.
                val historySyncEnabled = MMKV.defaultMMKV().getBoolean("history_sync_enabled", false)
                val progress = ProgressRecorder.getProgress(videoFeed.vid)

                // Logged in with sync on goes to the API through the activity-scoped view model,
                // with title and description joined by a colon; anything else is written locally
                // on an IO coroutine tied to the fragment lifecycle, where failures are only
                // logged.
                if (isLoggedIn && historySyncEnabled) {
                    // 已登录且开启同步，通过API保存
                    historyViewModel.addVideoHistoryToApi(
                        videoFeed.vid,
                        "${videoFeed.title}:${videoFeed.description}",
                        videoFeed.cover,
                        videoFeed.authorName,
                        videoFeed.duration.toLong(),
                        progress
                    )
                    Log.d("VideoHistory", "保存视频历史到API: vid=${videoFeed.vid}, title=${videoFeed.title}, progress=$progress")
                } else {
                    // 否则保存到本地
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            Log.d("VideoHistory", "保存视频历史到本地: vid=${videoFeed.vid}, title=${videoFeed.title}, progress=$progress")
                            // The feed and progress are converted into a history item before
                            // saving.
                            val historyItem = ViewHistoryManager.toVideoHistoryItem(videoFeed, progress)
                            ViewHistoryManager().saveVideoHistory(fragment.requireContext(), historyItem)
                            Log.d("VideoHistory", "保存视频历史到本地成功: vid=${videoFeed.vid}, title=${videoFeed.title}")
                        } catch (e: Exception) {
                            Log.e("VideoHistory", "保存视频历史到本地失败: ${e.message}", e)
                        }
                    }
                }
            }
        }
    }

    // ========== Event Handlers ==========

    override fun onCommentClick() {
        // Tracking needs a feed on the current page, but the panel is opened either way.
        getCurrentVideoFeed()?.let { videoFeed ->
            AnalyticsTracker.trackVideoCommentButtonClick(fragment.requireContext(), videoFeed.vid)
        }
        showCommentPanel()
    }

    /**
     * In the three user-scoped sources, a tap on the same user whose list is shown closes the
     * comment panel and goes back instead of opening a profile; every other tap opens that user's
     * profile while the fragment still has a context.
     */
    override fun onUserProfileClick(userId: String) {
        when (source) {
            is VideoPlayerSource.UserLikes -> {
                // Same-user check for the likes source; the two branches below repeat it for
                // collections and works.
                if (source.userId == userId) {
                    handleBackPressed()
                    fragment.activity?.onBackPressed()
                } else {
                    fragment.context?.let { context ->
                        UserProfileNavigator.openUserProfile(context, userId)
                    }
                }
            }
            is VideoPlayerSource.UserCollections -> {
                if (source.userId == userId) {
                    handleBackPressed()
                    fragment.activity?.onBackPressed()
                } else {
                    fragment.context?.let { context ->
                        UserProfileNavigator.openUserProfile(context, userId)
                    }
                }
            }
            is VideoPlayerSource.KolWorks -> {
                if (source.userId == userId) {
                    handleBackPressed()
                    fragment.activity?.onBackPressed()
                } else {
                    fragment.context?.let { context ->
                        UserProfileNavigator.openUserProfile(context, userId)
                    }
                }
            }
            is VideoPlayerSource.Recommend -> {
                // Recommend and all other sources always open the tapped user's profile.
                fragment.context?.let { context ->
                    UserProfileNavigator.openUserProfile(context, userId)
                }
            }
            else -> {
                fragment.context?.let { context ->
                    UserProfileNavigator.openUserProfile(context, userId)
                }
            }
        }
    }

    /**
     * Applies only when the event's video is the one on screen; counts for other videos are not
     * stored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentEvent(event: VideoCommentEvent) {
        getCurrentVideoFeed()?.let { current ->
            if (current.vid == event.videoId) {
                updateCommentCount(event.commentCount)
            }
        }
    }

    /**
     * Merges a like, favorite or comment change into the current item's feed, but only when the
     * current page shows the event's video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoFeedStateEvent(event: VideoFeedStateEvent) {
        val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder ?: return
        val item = holder.videoItem ?: return
        val feed = getVideoFeed(item) ?: return
        if (feed.vid != event.videoId) return

        // Each null field in the event keeps the existing value, e.g. an event carrying only
        // likeCount = 12 leaves the favorite fields and comment count as they were.
        feed.alreadyLike = event.likeStatus ?: feed.alreadyLike
        feed.likeCount = event.likeCount ?: feed.likeCount
        feed.alreadyFavorite = event.favoriteStatus ?: feed.alreadyFavorite
        feed.favoriteCount = event.favoriteCount ?: feed.favoriteCount
        feed.commentCount = event.commentCount ?: feed.commentCount
        item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, feed)
        event.commentCount?.let { updateCommentCountToLayer(it) }
    }

    /**
     * Shows a toast at once; the matching item is removed after the delays in
     * removeVideoAndPlayNext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoRemoveEvent(event: VideoRemoveEvent) {
        ToastHelper.show("即将播放下一个视频")
        removeVideoAndPlayNext(event.getVideoId())
    }

    // ========== 私有辅助方法 ==========

    private fun createViewHolderFactory(): ViewHolder.Factory {
        // Every page holder, video or ad, comes from this factory.
        return PlaybackViewHolderFactory()
    }

    /**
     * 移除指定视频并播放下一个
     *
     * 实现逻辑：
     * 1. 遍历所有 item 找到匹配的 vid
     * 2. 停留1500ms后移除该 item
     * 3. 再等待500ms后恢复图层透明度
     */
    private fun removeVideoAndPlayNext(vid: String?) {
        // Null or empty ids are ignored. The scan stops at the first item whose feed has the id;
        // if none matches, nothing is scheduled.
        if (vid.isNullOrEmpty()) return
        
        // 遍历所有 item 找到匹配的 vid
        val itemCount = viewBinding.sceneView.pageView().itemCount
        var targetIndex = -1
        
        for (i in 0 until itemCount) {
            val item = viewBinding.sceneView.pageView().getItem(i)
            if (item is VideoItem) {
                val videoFeed = item.getExtra(VideoFeed.EXTRA_BASE_VIDEO, VideoFeed::class.java) 
                if (videoFeed?.vid == vid) {
                    targetIndex = i
                    break
                }
            }
        }
        // The index found now is the one deleted 1500 ms later; after another 500 ms the overlay
        // layers go back to full alpha, which also makes the progress layer visible again.
        if (targetIndex != -1) {
            val finalTargetIndex = targetIndex
            // 在 viewLifecycleOwner 上启动协程，确保 Fragment 销毁时自动取消
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // 停留1.5s
                delay(1500)
                
                // 在主线程执行操作
                viewBinding.sceneView.pageView().deleteItem(finalTargetIndex)
                delay(500)
                updateShortVideoLayerAlpha(1f)
            }
        }
    }

    /**
     * Null when the item carries no VideoFeed extra.
     */
    private fun getVideoFeed(item: VideoItem): VideoFeed? {
        return item.getExtra(VideoFeed.EXTRA_BASE_VIDEO, VideoFeed::class.java)
    }

    /**
     * Null when the current page holder is not a short-video holder, for example an ad page, or
     * when it carries no feed.
     */
    private fun getCurrentVideoFeed(): VideoFeed? {
        val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder
        return holder?.videoItem?.let { getVideoFeed(it) }
    }

    /**
     * Writes the count into the current item's feed and its overlay; nothing changes when the
     * current page has no feed. Exceptions are logged and swallowed.
     */
    fun updateCommentCount(count: Int) {
        try {
            val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder
            val videoItem = holder?.videoItem

            videoItem?.let { item ->
                val videoFeed = getVideoFeed(item)
                videoFeed?.let { feed ->
                    feed.commentCount = count
                    item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, feed)
                    updateCommentCountToLayer(count)
                }
            }
        } catch (e: Exception) {
            Log.e("VideoPlayerViewHolder", "updateCommentCount error: ${e.message}")
        }
    }

    /**
     * Pushes the count to the ShortVideoLayer of the current page only; errors are logged and
     * swallowed.
     */
    fun updateCommentCountToLayer(count: Int) {
        try {
            val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder
            holder?.videoView?.layerHost()?.findLayer(ShortVideoLayer::class.java)?.setCommentCount(count)
        } catch (e: Exception) {
            Log.e("VideoPlayerViewHolder", "updateCommentCountToLayer error: ${e.message}")
        }
    }

    /**
     * Looks up the host's main tab; its height is captured only while tabHeight is still 0, so
     * once a nonzero value is stored later sizes are not picked up.
     */
    private fun findMainTab(): View? {
        val view = fragment.activity?.findViewById<View>(R.id.main_tab) ?: return null
        if (tabHeight == 0f) {
            tabHeight = view.height.toFloat()
        }
        return view
    }

    /**
     * Collapses the main tab's height from tabHeight to 0 over 200 ms, fades the video tab out,
     * and turns off user swiping in the outer media pager while the panel is up.
     */
    private fun hideChrome() {
        val mainTab = findMainTab()
        mainTab?.let { tab ->
            val animator = ValueAnimator.ofFloat(tabHeight, 0f)
            animator.duration = 200
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener { anim ->
                tab.layoutParams.height = (anim.animatedValue as Float).toInt()
            }
            animator.start()
        }

        val videoTab = fragment.activity?.findViewById<View>(R.id.video_tab)
        videoTab?.animate()?.setDuration(200)?.alpha(0f)?.start()

        fragment.activity?.findViewById<ViewPager2>(R.id.media_view_page)?.let { viewPager ->
            viewPager.setUserInputEnabled(false)
        }
    }

    /**
     * Reverse of hideChrome: the tab grows from 0 back to the cached height, the video tab fades
     * in and swiping in the outer pager is enabled again.
     */
    private fun showChrome() {
        val mainTab = findMainTab()
        mainTab?.let { tab ->
            val animator = ValueAnimator.ofFloat(0f, tabHeight)
            animator.duration = 200
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener { anim ->
                tab.layoutParams.height = (anim.animatedValue as Float).toInt()
            }
            animator.start()
        }

        val videoTab = fragment.activity?.findViewById<View>(R.id.video_tab)
        videoTab?.animate()?.setDuration(200)?.alpha(1f)?.start()

        fragment.activity?.findViewById<ViewPager2>(R.id.media_view_page)?.let { viewPager ->
            viewPager.setUserInputEnabled(true)
        }
    }

    /**
     * A second call while shown is a no-op. The container and shade become visible before the feed
     * lookup, then a new VideoCommentFragment is built for the current vid and comment count and
     * added to the child fragment manager.
     */
    private fun showCommentPanel() {
        if (commentPanelShown) return
        commentPanelShown = true
        commentPanelExpanded = false

        viewBinding.commentFragmentContainer.visibility = View.VISIBLE
        viewBinding.videoShade.visibility = View.VISIBLE

        val videoFeed = getCurrentVideoFeed() ?: return
        val fragmentInstance = VideoCommentFragment.newInstance(videoFeed.vid, videoFeed.commentCount, "")
        // The callback ties the comment fragment to this panel: fullscreen toggles the weight,
        // back closes the panel, and profile taps reuse the same source-aware rule.
        fragmentInstance.setCallback(object : VideoCommentFragment.Callback {
            override fun onFullscreenChanged(fullscreen: Boolean) {
                setCommentPanelExpanded(fullscreen)
            }

            override fun onBackClicked() {
                hideCommentPanel()
            }

            override fun onUserProfileClick(userId: String) {
                this@VideoPlayerViewHolder.onUserProfileClick(userId)
            }
        })
        commentFragment = fragmentInstance

        if (!fragmentInstance.isAdded) {
            fragment.childFragmentManager.beginTransaction()
                .add(R.id.commentFragmentContainer, fragmentInstance)
                .commit()
        }

        // Overlay layers and host chrome are hidden before the container's weight grows from 0 to
        // 1.4 over 300 ms, the collapsed panel size.
        hideShortVideoLayer()
        hideChrome()

        val animator = ValueAnimator.ofFloat(0f, 1.4f)
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { anim ->
            val params = viewBinding.commentFragmentContainer.layoutParams as? LinearLayout.LayoutParams
            params?.let {
                it.weight = anim.animatedValue as Float
                viewBinding.commentFragmentContainer.layoutParams = it
            }
        }
        animator.start()
    }

    /**
     * Flags are cleared at once, so back presses and shade taps stop being consumed while the
     * panel is still animating out.
     */
    private fun hideCommentPanel() {
        if (!commentPanelShown) return

        val wasExpanded = commentPanelExpanded
        commentPanelShown = false
        commentPanelExpanded = false

        showChrome()

        // Starts from the weight the panel actually has: 9.5 when expanded, 1.4 otherwise, down to
        // 0 over 300 ms.
        val startWeight = if (wasExpanded) 9.5f else 1.4f
        val animator = ValueAnimator.ofFloat(startWeight, 0f)
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { anim ->
            val params = viewBinding.commentFragmentContainer.layoutParams as? LinearLayout.LayoutParams
            params?.let {
                it.weight = anim.animatedValue as Float
                viewBinding.commentFragmentContainer.layoutParams = it
            }
        }
        // Only after the animation ends are the views hidden, the overlay layers restored, the
        // weight pinned at 0 and the comment fragment removed, so the panel slides out before its
        // content goes away.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewBinding.commentFragmentContainer.visibility = View.GONE
                viewBinding.videoShade.visibility = View.GONE

                showShortVideoLayer()

                val params = viewBinding.commentFragmentContainer.layoutParams as? LinearLayout.LayoutParams
                params?.let {
                    it.weight = 0f
                    viewBinding.commentFragmentContainer.layoutParams = it
                }
                commentFragment?.let {
                    fragment.childFragmentManager.beginTransaction().remove(it).commit()
                }
                commentFragment = null
            }
        })
        animator.start()
    }

    /**
     * Animates between weights 1.4 and 9.5 over 250 ms; ignored once the panel is closed.
     */
    private fun setCommentPanelExpanded(expanded: Boolean) {
        if (!commentPanelShown) return
        commentPanelExpanded = expanded
        val startWeight = if (expanded) 1.4f else 9.5f
        val endWeight = if (expanded) 9.5f else 1.4f
        ValueAnimator.ofFloat(startWeight, endWeight).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val params = viewBinding.commentFragmentContainer.layoutParams as? LinearLayout.LayoutParams
                params?.let {
                    it.weight = anim.animatedValue as Float
                    // Height is forced to 0 so the weight alone sizes the container within its
                    // LinearLayout.
                    it.height = 0
                    viewBinding.commentFragmentContainer.layoutParams = it
                }
            }
            start()
        }
    }

    /**
     * Restores both overlay layers on the current page; errors are logged and swallowed.
     */
    private fun showShortVideoLayer() {
        try {
            val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder
            holder?.videoView?.layerHost()?.findLayer(ShortVideoLayer::class.java)?.show()
            holder?.videoView?.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)?.show()
        } catch (e: Exception) {
            Log.e("VideoPlayerViewHolder", "showShortVideoLayer error: ${e.message}")
        }
    }

    private fun hideShortVideoLayer() {
        try {
            val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder
            holder?.videoView?.layerHost()?.findLayer(ShortVideoLayer::class.java)?.hide()
            holder?.videoView?.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)?.hide()
        } catch (e: Exception) {
            Log.e("VideoPlayerViewHolder", "hideShortVideoLayer error: ${e.message}")
        }
    }

    /**
     * The progress layer is visible only at exactly 1f; any other value hides it. Example: 0.4f
     * during a page drag dims the main layer and hides the progress bar.
     */
    private fun updateShortVideoLayerAlpha(alpha: Float) {
        try {
            val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder
            holder?.videoView?.layerHost()?.findLayer(ShortVideoLayer::class.java)?.view?.alpha = alpha
            holder?.videoView?.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)?.view?.apply {
                visibility = if (alpha == 1f) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            Log.e("VideoPlayerViewHolder", "updateShortVideoLayerAlpha error: ${e.message}")
        }
    }

    /**
     * Registered once per resume; idle restores full alpha, dragging and settling dim to 0.4, and
     * each newly selected page triggers prefetchAround.
     */
    private fun registerPageChangeCallback() {
        if (pageChangeCallback != null) return
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> updateShortVideoLayerAlpha(1f)
                    ViewPager2.SCROLL_STATE_DRAGGING -> updateShortVideoLayerAlpha(0.4f)
                    ViewPager2.SCROLL_STATE_SETTLING -> updateShortVideoLayerAlpha(0.4f)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                prefetchAround(position)
            }
        }
        val viewPager = viewBinding.sceneView.pageView().viewPager()
        viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    private fun registerEventBus() {
        if (eventBusRegistered) return
        EventBus.getDefault().register(this)
        eventBusRegistered = true
    }

    private fun unregisterEventBus() {
        if (!eventBusRegistered) return
        EventBus.getDefault().unregister(this)
        eventBusRegistered = false
    }

    /**
     * Applies an active result to the item at index only if that slot still holds the same vid,
     * since items can be deleted while a check is running.
     */
    private fun updateVideoActiveState(index: Int, vid: String, active: Boolean) {
        if (!fragment.isAdded || index < 0 || index >= viewBinding.sceneView.pageView().itemCount) return
        val item = viewBinding.sceneView.pageView().getItem(index) as? VideoItem ?: return
        val videoFeed = getVideoFeed(item) ?: return
        if (videoFeed.vid != vid) return

        // Already consistent (deleted is the inverse of active and activeStatus matches): only the
        // error view is refreshed and the rebind is skipped.
        if (videoFeed.deleted == !active && videoFeed.activeStatus == active) {
            updateVideoErrorState(vid, !active)
            return
        }

        try {
            videoFeed.deleted = !active
            videoFeed.activeStatus = active
            item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, videoFeed)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateVideoErrorState(vid, !active)
        // notifyItemChanged rebinds the page so its holder picks up the new feed state.
        viewBinding.sceneView.pageView().viewPager().adapter?.notifyItemChanged(index)
    }

    /**
     * Acts only when the current page shows this vid. An error hides the video, shows the error
     * view, stops playback and schedules playNext after 3000 ms; clearing it shows the video view
     * again.
     */
    private fun updateVideoErrorState(vid: String, error: Boolean) {
        val holder = viewBinding.sceneView.pageView().getCurrentViewHolder() as? ShortVideoItemViewHolder ?: return
        if (holder.videoItem?.vid != vid) return
        if (error) {
            holder.videoView.visibility = View.GONE
            holder.errorView.visibility = View.VISIBLE
            holder.videoView.stopPlayback()
            playNext(3000L)
        } else {
            holder.videoView.visibility = View.VISIBLE
            holder.errorView.visibility = View.GONE
        }
    }

    /**
     * Resolution order: a cached activeStatus is applied directly, a deleted flag shows the error,
     * and only otherwise does a network check run.
     */
    private fun ensureVideoActiveState(index: Int) {
        if (index < 0 || index >= viewBinding.sceneView.pageView().itemCount) return
        val item = viewBinding.sceneView.pageView().getItem(index) as? VideoItem ?: return
        val baseVideo = getVideoFeed(item) ?: return
        val vid = baseVideo.vid
        baseVideo.activeStatus?.let { active ->
            updateVideoActiveState(index, vid, active)
            return
        }
        if (baseVideo.deleted) {
            updateVideoErrorState(vid, true)
            return
        }
        // add returns false for an id already being checked, so overlapping calls from
        // prefetchAround and scrollToItem return early.
        if (!activeVideoIds.add(vid)) return
        // Runs on the fragment lifecycle scope; only a Success result is applied, other results
        // leave the item unchanged, and the id is released in finally even on failure or
        // cancellation.
        fragment.lifecycleScope.launch {
            try {
                when (val result = withContext(Dispatchers.IO) { viewModel.judgeVideoActive(vid) }) {
                    is NetworkResult.Success -> {
                        updateVideoActiveState(index, vid, result.data)
                    }

                    else -> Unit
                }
            } finally {
                activeVideoIds.remove(vid)
            }
        }
    }

    // ========== 内部类 ==========

    inner class PlaybackViewHolderFactory : ViewHolder.Factory {
        /**
         * View type 0 builds a short-video holder and attaches a playback listener that routes
         * every player event through dispatchPlaybackEvent with this outer instance; type 1 builds
         * an ad holder; any other type throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            when (viewType) {
                0 -> { // 短视频
                    val videoHolder = ShortVideoItemViewHolder(FrameLayout(parent.context), this@VideoPlayerViewHolder)
                    videoHolder.videoView.controller()?.addPlaybackListener { event ->
                        dispatchPlaybackEvent(videoHolder, this@VideoPlayerViewHolder, event)
                    }
                    return videoHolder
                }
                1 -> { // 广告
                    return ExpressAdViewHolder(
                        FrameLayout(parent.context),
                        VideoAdManager.getInstance(parent.context)
                    )
                }
                else -> throw IllegalArgumentException("unsupported type!")
            }
        }
    }

    /**
     * Switches on the event code and keeps segment state consistent across events: progress
     * updates open segments; pause, seek, completion and release close them; release reports
     * totals. The outer parameter is this same instance, passed explicitly.
     */
    private fun dispatchPlaybackEvent(
        holder: ShortVideoItemViewHolder,
        outer: VideoPlayerViewHolder,
        event: Event,
    ) {
        val player = holder.videoView.player()
        DebugLogger.info("视频 event: ${event.code()}")
        when (event.code()) {
            // With a player attached, tells CoinRewardUtils the current vid, or an empty string
            // when the item has none.
            2002 -> {
                if (player != null) {
                    CoinRewardUtils.onVideoChanged(holder.videoItem?.vid.orEmpty())
                }
            }
            3007 -> CoinRewardUtils.markVideoPaused()
            3012 -> { // 播放进度更新
                val info = event.cast(InfoProgressUpdate::class.java) ?: return
                // Updates are ignored while playing is false, e.g. after a pause until the next
                // start event. A segment opens on the first update after lastPosition was reset,
                // at the reported position.
                if (!outer.playing) return
                outer.currentPosition = info.currentPosition
                if (outer.lastPosition == -1L) {
                    if (outer.source is VideoPlayerSource.Recommend) {
                        DebugLogger.infoWithTag("TTTT", "video [update] progress: [${outer.lastPosition}, ${outer.currentPosition}]")
                    }
                    val videoId = holder.videoItem?.vid.orEmpty()
                    outer.lastPosition = info.currentPosition
                    outer.startPlaySegment(videoId, info.currentPosition)
                }
                // 视频播放中，通知CoinRewardUtils
                val currentVideoId = holder.videoItem?.vid.orEmpty()
                // Every accepted progress update repeats the current vid to CoinRewardUtils.
                CoinRewardUtils.onVideoChanged(currentVideoId)
            }
            2004 -> { // 开始播放
                outer.playing = true
                if (player != null) {
                    val videoId = holder.videoItem?.vid.orEmpty()
                    // The start event must cast to StateStarted, otherwise the rest of this
                    // branch, including the history save, is skipped.
                    val stateStarted = event.cast(StateStarted::class.java) ?: return
                    // 只在推荐来源时记录详细日志
                    if (outer.source is VideoPlayerSource.Recommend) {
                        DebugLogger.verboseWithTag("TTTT", "video [started] progress: [${outer.lastPosition}, ${outer.currentPosition}] play: [$stateStarted]")
                    }
                    // The start position passed to recordTimeStart is the larger of the player
                    // position and the recorded progress, never below zero.
                    val progress = player.currentPosition.coerceAtLeast(ProgressRecorder.getProgress(videoId))
                        .coerceAtLeast(0L)
                    outer.viewModel.recordTimeStart(videoId, progress, player.duration)
                }
                // History is saved at start, pause, completion and release, each with the progress
                // recorded at that moment.
                outer.saveVideoViewHistory(holder)
            }
            2007 -> { // 播放器释放
                // The open segment is closed only if it belongs to this video; its end position is
                // the last one seen in progress updates.
                val videoId = holder.videoItem?.vid
                if (videoId != null) {
                    // 视频被释放时，结束当前播放片段
                    if (outer.playing && outer.playingVideoId == videoId) {
                        outer.endPlaySegment(videoId, outer.currentPosition)
                    }
                    // 只在推荐来源时记录播放时长
                    if (outer.source is VideoPlayerSource.Recommend) {
                        DebugLogger.infoWithTag("TTTT", "video [released] progress: [${outer.lastPosition}, ${outer.currentPosition}] play: [$event]")
                        // For Recommend, watch time is the sum of closed segments and the start
                        // time is the first segment's wall-clock start; nothing is tracked when
                        // the video has no segments.
                        val segments = outer.segmentsByVid[videoId]
                        val startTime = segments?.firstOrNull()?.getStartTime()
                        val totalDuration = outer.getTotalPlayDuration(videoId)
                        
                        // 打印释放时的播放时长
                        DebugLogger.debugWithTag("TTTT", "视频释放: videoId=${videoId}, 总播放时长=${totalDuration / 1000f}秒")
                        
                        // 记录播放时长
                        startTime?.let {
                            AnalyticsTracker.trackVideoPlay(outer.fragment.requireContext(), videoId, totalDuration, startTime)
                        }
                    }
                    // 清除播放片段
                    outer.removeVideoSegments(videoId)
                    // Segments are dropped before this call, so a later release for the same vid
                    // sums to 0.
                    outer.viewModel.recordTimeEnd(videoId, outer.currentPosition)
                }
                outer.saveVideoViewHistory(holder)
            }
            2005 -> { // 暂停
                // endPlaySegment ignores the call when the open segment belongs to another video.
                val info = event.cast(StatePaused::class.java) ?: return
                val videoId = holder.videoItem?.vid.orEmpty()
                // 只在推荐来源时记录详细日志
                if (outer.source is VideoPlayerSource.Recommend) {
                    DebugLogger.warnWithTag("TTTT", "video [paused] progress: [${outer.lastPosition}, ${outer.currentPosition}] play: [$info]")
                }
                // 视频暂停时，通知CoinRewardUtils
                CoinRewardUtils.markVideoPaused()
                // 视频暂停时，结束当前播放片段
                outer.endPlaySegment(videoId, outer.currentPosition)
                outer.saveVideoViewHistory(holder)
            }
            3010 -> { // 开始 seek
                // Seek start carries the from and to positions; only the from position is used to
                // close the segment.
                val info = event.cast(InfoSeekingStart::class.java) ?: return
                val videoId = holder.videoItem?.vid.orEmpty()
                // 只在推荐来源时记录详细日志
                if (outer.source is VideoPlayerSource.Recommend) {
                    DebugLogger.infoWithTag("TTTT", "video [seek_start] progress: [${outer.lastPosition}, ${outer.currentPosition}] from: [${info.from}, ${info.to}]")
                }
                // 视频seek到其他点时，结束当前播放片段
                if (outer.playing && outer.playingVideoId == videoId && outer.currentSegment != null) {
                    // Example: seeking from 15000 to 40000 closes the segment at 15000; playing is
                    // set back to true so the next progress update, near 40000, opens a new
                    // segment instead of being dropped.
                    outer.endPlaySegment(videoId, info.from)
                    // 保持播放状态，下次进度更新时从seek目标位置开始新的播放片段
                    outer.playing = true
                }
            }

            2008 -> { // 播放完成
                // 只在推荐来源时记录详细日志
                if (outer.source is VideoPlayerSource.Recommend) {
                    DebugLogger.warnWithTag("TTTT", "video [completed] progress: [${outer.lastPosition}, ${outer.currentPosition}] play: [$event]")
                }
                val videoId = holder.videoItem?.vid.orEmpty()
                // 视频播放完成时，结束当前播放片段
                if (outer.playing && outer.playingVideoId == videoId && outer.currentSegment != null) {
                    outer.endPlaySegment(videoId, outer.currentPosition)
                }
                // The advance decision is made after the segment is closed.
                outer.handlePlayerEvent(event)
                outer.saveVideoViewHistory(holder)
            }
        }
    }

    /**
     * Advances only when the player is not looping and the completion-action setting equals 1;
     * playNext runs with no delay.
     */
    private fun handlePlayerEvent(event: Event) {
        val player = event.owner(Player::class.java)
        if (player != null && !player.isLooping
            && VideoSettings.intValue("short_video_playback_complete_action") == 1
        ) {
            playNext()
        }
    }

    /**
     * Shown only while NewUserManager reports the day-2 step is pending. The progress given to the
     * dialog is the reward container's width when the check passes, otherwise 82dp converted to
     * pixels.
     */
    fun showDay2Dialog() {
        if (NewUserManager.getInstance(fragment.requireContext()).needDay2Step()) {
            val dialog = Day2Step2Dialog(fragment.requireActivity())
            var progress: Int = if (!TextUtils.isEmpty(viewBinding.clReward.context.toString())) {
                viewBinding.clReward.width
            } else {
                DisplayUtils.dp2px(fragment.requireContext(), 82F)
            }
            dialog.setProgress(progress)
            dialog.show()
        }
    }

    /**
     * One continuous stretch of playback; the end fields stay -1 until closed. Data-class equality
     * compares all five fields, and that equality is what remove() in startPlaySegment matches on.
     */
    data class PlaySegment(
        private val vid: String,
        private val startPosition: Long,
        private val startTime: Long,
        private var endPosition: Long = -1L,
        private var endTime: Long = -1L,
    ) {
        fun getVid() = vid
        fun getStartPosition() = startPosition
        fun getStartTime() = startTime
        fun getEndPosition() = endPosition
        fun getEndTime() = endTime

        fun setEndPosition(position: Long) {
            endPosition = position
        }

        fun setEndTime(time: Long) {
            endTime = time
        }

        /**
         * Measured in player position, not wall-clock time: start 2000 and end 7500 give 5500
         * however long the wall-clock span was.
         */
        fun getDuration(): Long {
            // 如果还没有结束时间或结束位置，返回0
            if (endTime == -1L || endPosition == -1L) return 0L
            
            // 播放时长 = 结束位置 - 开始位置
            return endPosition - startPosition
        }

        override fun toString(): String {
            return "PlaySegment(vid=$vid, startPosition=$startPosition, startTime=$startTime, endPosition=$endPosition, endTime=$endTime)"
        }
    }
}
