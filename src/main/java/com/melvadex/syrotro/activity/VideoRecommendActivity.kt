/*
 * Runs a vertically paged short-video feed: view-model flows supply VideoFeed lists, buildItems
 * turns them into VideoItems (with an ad after every fifth video for non-VIP users and an optional
 * target video moved to the front), and collector objects that receive this activity consume the
 * results. Page changes drive availability checks on the current and neighbouring pages, and an
 * unavailable current video is hidden and skipped after a delay. A comment panel opens over the
 * feed by animating its LinearLayout weight while the top tabs collapse. EventBus events and local
 * broadcasts keep item data, follow state and full-screen handoff in step with other screens.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.biz.video.profile.UserProfileNavigator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ad.VideoAdManager
import app.analytics.AnalyticsTracker
import app.video.events.FollowStateEvent
import app.video.events.VideoCommentEvent
import app.video.events.VideoFeedStateEvent
import app.video.events.VideoRemoveEvent
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.source.MediaSource
import com.bytedance.playerkit.player.utils.ProgressRecorder
import com.bytedance.playerkit.utils.L
import com.bytedance.playerkit.utils.event.Event
import com.bytedance.volc.vod.scenekit.VideoSettings
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Book
import com.bytedance.volc.vod.scenekit.ui.video.scene.PlayScene
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder
import com.bytedance.volc.vod.scenekit.utils.LocalBroadcastManager
import com.bytedance.volc.vod.scenekit.utils.OrientationHelper
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.video.comment.VideoCommentFragment
import com.melvadex.syrotro.biz.video.layer.ShortVideoLayer
import com.melvadex.syrotro.biz.video.layer.ShortVideoProgressLayer
import com.melvadex.syrotro.biz.video.viewholder.ExpressAdViewHolder
import com.melvadex.syrotro.biz.video.viewholder.ShortVideoItemViewHolder
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.databinding.ActivityVideoRecommendBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.ViewModelFactory
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.CoinRewardUtils
import com.syrotro.utils.InputUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.HistoryViewModel
import com.melvadex.syrotro.viewmodel.VideoViewModel
import com.melvadex.syrotro.vodsdk.scene.VideoActivity
import com.melvadex.syrotro.vodsdk.scene.fullscreen.FullScreenVideoFragment
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 短视频推荐页面
 * - 播放器/渲染委托给 ShortVideoPageView
 */
class VideoRecommendActivity : BaseActivity<ActivityVideoRecommendBinding>(),
    ShortVideoLayer.VideoLayerListener {
    /**
     * Set once by registerPageChangeCallback; non-null means initData already assigned mSceneView,
     * which onDestroy relies on before it touches the lateinit view.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Recreated in every onResume and removed in onPause, so the callback is registered only while
     * the activity is resumed.
     */
    private var backPressCallback: OnBackPressedCallback? = null
    /**
     * Keeps register and unregister calls on the default EventBus paired, so each happens at most
     * once per registration.
     */
    private var eventBusRegistered = false
    /**
     * Holds the single pending auto-advance; playNext and updateDeletedState both cancel it before
     * launching a new one, so at most one scheduled page change exists at a time.
     */
    private var playNextJob: Job? = null

    // ===== 空响应计数（连续3次空响应停止加载更多）=====
    var emptyResponseCount = 0
    /**
     * loadMore stops sending requests once emptyResponseCount reaches this value; within this
     * class only refreshList resets the count to 0.
     */
    private val maxEmptyResponseCount = 3
    /**
     * Set true by loadMore before it starts collecting and checked at its entry; within this class
     * only refreshList sets it back to false.
     */
    var loadingMore = false

    // ===== 广告相关 =====
    private val adManager: VideoAdManager by lazy {
        // Obtained lazily on first access; for VIP users buildItems and initData never reach it,
        // though an ad view holder created by the factory still does.
        VideoAdManager.getInstance(this)
    }
    /**
     * Counts videos across successive buildItems calls rather than per batch, so the
     * every-fifth-video ad spacing carries across loaded pages until a caller passes
     * resetAdCounter.
     */
    private var adCounter = 0

    /**
     * Converts one batch of feeds into list items in feed order. For non-VIP users an ad follows
     * each video that brings the running adCounter to a multiple of 5: with adCounter at 3 and
     * four feeds, the ad lands after the second feed (counter 5) and the counter ends at 7. VIP
     * users get videos only and adCounter does not move. With relocateTarget set, the target video
     * is moved to index 0 after ads were placed, so every item that was ahead of it shifts down by
     * one.
     */
    fun buildItems(
        videoFeeds: List<VideoFeed>,
        relocateTarget: Boolean,
        resetAdCounter: Boolean
    ): MutableList<Item> {
        // The reset happens before counting, so a fresh list starts its ad spacing from zero.
        if (resetAdCounter) {
            adCounter = 0
        }

        val items = mutableListOf<Item>()

        // 检查用户是否为VIP，非VIP用户才添加广告
        val shouldShowAd = !InputUtils.isVip()

        if (shouldShowAd) {
            videoFeeds.forEach { feed ->
                items += feed.toVideoItem()
                adCounter++

                // 每5个视频插入1个广告
                if (adCounter % 5 == 0) {
                    val adItem = adManager.createAdItem()
                    items += adItem
                    Log.d(
                        "VideoRecommendActivity",
                        "在第 $adCounter 个视频后插入广告"
                    )
                }
            }
        } else {
            // VIP用户只添加视频，不添加广告
            Log.d("VideoRecommendActivity", "VIP用户，不插入广告")
            videoFeeds.forEach { feed ->
                items += feed.toVideoItem()
            }
        }

        if (relocateTarget) {
            // Relocation happens at most once per activity: after targetRelocated is set, later
            // batches keep their own order even if they contain the same vid.
            val targetVid = this.targetVid.takeIf {
                it != null && !targetRelocated
            }

            if (targetVid != null) {
                val targetIndex = items.indexOfFirst { item ->
                    item is VideoItem && item.getExtra(
                        VideoFeed.EXTRA_BASE_VIDEO,
                        VideoFeed::class.java
                    )?.vid == targetVid
                }

                // A target missing from this batch leaves targetRelocated false, so the next call
                // with relocateTarget set searches again.
                if (targetIndex >= 0) {
                    val targetItem = items.removeAt(targetIndex)
                    items.add(0, targetItem)
                    targetRelocated = true
                }
            }
        }

        Log.d(
            "VideoRecommendActivity",
            "构建完成: 视频=${videoFeeds.size}, 结果=${items.size}, 全局计数=$adCounter"
        )

        return items
    }

    /**
     * Created lazily and initialised with this activity on first access; every loading flow and
     * availability check in this class goes through this instance.
     */
    val viewModel: VideoViewModel by lazy {
        ViewModelProvider(this).get(VideoViewModel::class.java).also { it.init(this) }
    }
    /**
     * Assigned in initData; nearly every method here reaches the pager through it, so none of them
     * may run before initData.
     */
    lateinit var mSceneView: ShortVideoSceneView
    private lateinit var mEmptyView: View
    private var orientationHelper: OrientationHelper? = null

    /**
     * Set when the full-screen scene is opened and cleared as soon as the exit broadcast arrives.
     */
    private var inFullScreen = false

    /** 标签页实际高度（用于隐藏/显示动画） */
    private var tabHeight = 0f

    /**
     * The mask and container are taken from the binding in bindViews; the following fields hold
     * the panel's open, full-screen and fragment state shared by openComment, setCommentFullScreen
     * and closeComment.
     */
    private var commentMask: View? = null
    private var commentContainer: FrameLayout? = null
    /**
     * Points at the fragment currently shown; closeComment clears it only if no newer fragment
     * replaced it during the close animation.
     */
    private var commentFragment: VideoCommentFragment? = null
    private var commentShowing = false
    private var commentFullScreen = false

    /**
     * Built with ViewModelFactory, unlike viewModel, and only used to send history for logged-in
     * users.
     */
    private val historyViewModel: HistoryViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(HistoryViewModel::class.java)
    }

    /**
     * Non-null exactly while the full-screen receiver is registered with the local broadcast
     * manager.
     */
    private var localReceiver: BroadcastReceiver? = null
    /**
     * A fresh random id for each activity instance, generated in onCreate.
     */
    private var sessionId: String? = null

    val pageBook = Book<Item>(10)
    /**
     * Vids with an availability request in flight; ensureVideoActive adds before launching and
     * removes when done, so a page selected again during the request does not start a second one.
     */
    private val requestingVids = mutableSetOf<String>()

    // ===== 目标视频支持 =====
    var targetVid: String? = null

    /**
     * Passed to the comment fragment on every openComment; when present at start, initData opens
     * the comment panel automatically.
     */
    private var commentId: String? = null
    /**
     * Becomes true once buildItems has moved the target video to the front; refreshList then skips
     * the target lookup and loads recommendations directly.
     */
    var targetRelocated = false

    // 用于记录进入页面的时间
    private var resumeTime = System.currentTimeMillis()


    /**
     * targetVid and commentId are read from the intent before super.onCreate, so they are already
     * set for any setup that call starts. The orientation helper enabled here is disabled in
     * onDestroy, and its current orientation is passed to the full-screen scene.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //初始化屏幕方向监听
        orientationHelper = OrientationHelper(this, null).apply {
            setOrientationDelta(45)
            enable()
        }
        sessionId = UUID.randomUUID().toString()
        // 获取目标视频VID
        targetVid = intent.getStringExtra(EXTRA_TARGET_VID)
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID)
        Log.d("okvid", "${targetVid}");
        super.onCreate(savedInstanceState)
    }

    /**
     * Releases what onCreate and initData registered. The page callback is only non-null after
     * initData set mSceneView, so reaching the view through it never hits an uninitialised
     * property.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationHelper?.disable()
        pageChangeCallback?.let { callback ->
            mSceneView.pageView().viewPager().unregisterOnPageChangeCallback(callback)
        }
        pageChangeCallback = null
        unregisterBroadcastReceiver()
        unregisterEventBus()
    }

    /**
     * Ends the page visit timed from onResume, then drops the back callback so a fresh one is
     * added on the next resume.
     */
    override fun onPause() {
        super.onPause()
        // 记录离开时长
        AnalyticsTracker.trackVideoPageLeave(this, resumeTime)

        backPressCallback?.remove()
        backPressCallback = null
    }

    override fun onResume() {
        super.onResume()
        // 记录实际进入时间（排除后台时间）
        resumeTime = System.currentTimeMillis()

        // 记录页面曝光
        AnalyticsTracker.trackVideoPageShow(this)

        // This callback gives an open comment panel the first chance at a back press; otherwise
        // the press continues to normal handling.
        backPressCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (closeCommentIfShowing()) {
                        return
                    }
                    // Disabling itself before calling onBackPressed lets the dispatcher fall
                    // through to the next handler or the default finish instead of re-entering
                    // this callback; it is re-enabled afterwards for later presses.
                    isEnabled = false
                    onBackPressed()
                    isEnabled = true
                }
            }.also { callback ->
                onBackPressedDispatcher.addCallback(this, callback)
            }
    }

    /**
     * Returns true when it consumed the press by starting the close animation.
     */
    private fun closeCommentIfShowing(): Boolean {
        if (commentShowing) {
            closeComment()
            return true
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        mSceneView.pageView().currentViewHolder
    }

    /**
     * Content is drawn behind a transparent status bar with light icons over a black navigation
     * bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.black)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.black)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .init()
    }

    override fun initBinding(): ActivityVideoRecommendBinding =
        ActivityVideoRecommendBinding.inflate(layoutInflater)

    /**
     * Order matters here: mSceneView and the view holder factory must be set before refreshList
     * produces items, and the page callback is registered before the first refresh starts.
     */
    override fun initData() {
        mSceneView = binding.shortVideoView
        mEmptyView = binding.root.findViewById<View>(R.id.vEmptyView)
        mSceneView.pageView().setLifeCycle(lifecycle)
        mSceneView.pageView().setViewHolderFactory(createViewHolderFactory())
        mSceneView.setOnRefreshListener { refreshList() }
        mSceneView.setOnLoadMoreListener { loadMore() }
        bindViews();
        registerPageChangeCallback()

        // 根据VIP状态决定是否预加载广告
        if (!InputUtils.isVip()) {
            adManager.preloadAds()
        } else {
            Log.d("VideoRecommendActivity", "VIP用户，跳过广告预加载")
        }

        setupBackButton()
        // 初始化块加载
        refreshList()
        registerBroadcastReceiver()
        registerEventBus()

        // ===== 金币奖励系统 =====
        CoinRewardUtils.bindViews(
            binding.tvReward,
            binding.coinReward
        )
        CoinRewardUtils.getVideoNumHistory()

        // 为tvReward添加圆角背景
        BackgroundUtils.applyBackground(
            binding.tvReward,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(this, R.color.c_60_000000))
                .chainTo(BackgroundUtils.cornerRadii(25, 25, 25, 25))
        )
        // The panel opens one second later; openComment returns without effect if no video page is
        // current by then, so a slow first load skips the automatic open.
        if (commentId != null) {
            binding.tvReward.postDelayed({
                openComment()
            }, 1000)
        }
    }

    companion object {
        /**
         * Only non-null arguments become extras, so onCreate reads null for any omitted one.
         */
        fun start(context: Context, targetVid: String? = null, commentId: String? = null) {
            val intent = Intent(context, VideoRecommendActivity::class.java)
            targetVid?.let {
                intent.putExtra(VideoRecommendActivity.EXTRA_TARGET_VID, it)
            }
            commentId?.let {
                intent.putExtra(VideoRecommendActivity.EXTRA_COMMENT_ID, it)
            }
            context.startActivity(intent)
        }

        const val EXTRA_TARGET_VID = "extra_target_vid"
        const val EXTRA_COMMENT_ID = "extra_comment_id"
    }

    /**
     * Called from initData. The mask closes the panel only while it is showing; the reward area
     * sends logged-out users to the login screen and does nothing for logged-in ones.
     */
    fun bindViews() {
        commentMask = binding.videoShade
        commentContainer = binding.commentContainer
        commentMask?.setOnClickListener {
            if (commentShowing) {
                closeComment()
            }
        }
        binding.coinReward.setOnClickListener {
            if (!MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.loggedInKey(), false)) {
                startActivity(Intent(this, OneClickLoginActivity::class.java))
            }
        }
    }

    /**
     * 上滑加载更多（连续3次空响应停止）
     */
    fun loadMore() {
        // Returns while a refresh or another load-more is running, so two page requests never
        // overlap.
        if (mSceneView.isRefreshing || loadingMore) return

        // 检查连续空响应次数
        if (emptyResponseCount >= maxEmptyResponseCount) {
            // Ends the load-more indicator without sending a request.
            mSceneView.finishLoadingMore()
            Log.d("VideoRecommendActivity", "已达到最大连续空响应次数，停止加载")
            return
        }

        loadingMore = true
        mSceneView.showLoadingMore()

        // The collector receives this activity and handles the result; the coroutine is bound to
        // the activity lifecycle and stops with it.
        lifecycleScope.launch {
            viewModel.getVideoFeedList().collect(LoadMoreCollector(this@VideoRecommendActivity))
        }
    }

    /**
     * Only players that are not looping get here; when the setting equals 1 the feed advances on
     * completion, and any other value leaves the page in place.
     */
    fun onPlaybackEvent(event: Event) {
        val player = event.owner(Player::class.java)
        if (player != null && !player.isLooping) {
            val completeAction = VideoSettings.intValue("short_video_playback_complete_action")
            if (completeAction == 1
            ) {
                playNext()
            }
        }
    }

    /**
     * The click is recorded only when a current feed exists; openComment repeats that check and
     * does nothing without one.
     */
    override fun onCommentClick() {
        val feed = getCurrentFeed()
        if (feed != null) {
            // 记录评论按钮点击
            AnalyticsTracker.trackVideoCommentButtonClick(this, feed.vid)
        }
        openComment()
    }

    override fun onUserProfileClick(userId: String) {
        UserProfileNavigator.navigate(this, userId)
    }

    // ===== 刷新推荐视频列表 =====
    private fun refreshList() {
        // A refresh starts a new list, so the empty-response count and the load-more flag are
        // cleared first.
        mSceneView.showRefreshing()
        emptyResponseCount = 0
        loadingMore = false

        lifecycleScope.launch {
            // 没有目标视频或目标视频已置顶时，直接加载推荐列表
            if (targetVid.isNullOrEmpty() || targetRelocated) {
                loadRecommendListAsRefresh()
                return@launch
            }
            // Otherwise the target video's info is fetched first and handed to a collector bound
            // to this activity.
            viewModel.getVidVideoInfo(targetVid!!).collect(VideoFeedRefreshCollector(this@VideoRecommendActivity))
        }
    }

    /**
     * 以刷新方式加载推荐列表
     */
    fun loadRecommendListAsRefresh() {
        // Uses the refresh collector, while loadRecommendList collects the same flow with the list
        // collector.
        lifecycleScope.launch {
            viewModel.getVideoFeedList().collect(RecommendRefreshCollector(this@VideoRecommendActivity))
        }
    }

    fun loadRecommendList() {
        lifecycleScope.launch {
            viewModel.getVideoFeedList().collect(RecommendListCollector(this@VideoRecommendActivity))
        }
    }

    /**
     * 给视频条目打上推荐场景标记
     */
    fun tagVideoItems(items: List<Item>) {
        // Marks every VideoItem in the list with the short-video play scene; non-video items such
        // as ads are filtered out by findVideoItems.
        VideoItem.tag(VideoItem.findVideoItems(items), PlayScene.map(PlayScene.SCENE_SHORT), null)
    }

    /**
     * 根据列表是否为空显示空视图
     */
    fun updateEmptyView() {
        // Counts all items, ads included, so a list holding only ads does not show the empty view.
        mEmptyView.visibility = if (mSceneView.pageView().itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * 移除指定视频
     */
    fun removeVideo(videoId: String?) {
        if (videoId.isNullOrEmpty()) {
            return
        }

        // 查找要移除的视频index
        var targetIndex = -1
        // This first scan only decides whether anything needs deleting; its index is not kept
        // because the list can change before the delayed removal runs.
        for (i in 0 until mSceneView.pageView().itemCount) {
            val item = mSceneView.pageView().getItem(i)
            if (item is VideoItem) {
                val feed = item.getExtra(VideoFeed.EXTRA_BASE_VIDEO, VideoFeed::class.java)
                if (feed?.vid == videoId) {
                    targetIndex = i
                    break
                }
            }
        }

        if (targetIndex == -1) {
            return  // 未找到，不需要操作
        }
        // The item is looked up again when it is deleted 1 s later.
        mSceneView.postDelayed({
            // If the vid is no longer in the list when the delay ends, nothing is removed.
            val pageView = mSceneView.pageView()
            val index = (0 until pageView.itemCount).firstOrNull { i ->
                (pageView.getItem(i) as? VideoItem)?.getFeed()?.vid == videoId
            } ?: return@postDelayed
            pageView.deleteItem(index)
        }, 1000)
    }

    /**
     * Needs a current video; otherwise nothing changes. The fragment gets the vid, comment count
     * and commentId, and its callbacks route full-screen toggles, back and profile clicks to this
     * activity. The container grows from weight 0 to 1.4 while the video layers and top tabs are
     * hidden.
     */
    fun openComment() {
        if (commentShowing) {
            return
        }
        val feed = getCurrentFeed() ?: return
        commentShowing = true
        commentFullScreen = false
        commentContainer?.visibility = View.VISIBLE
        commentMask?.visibility = View.VISIBLE

        val fragment =
            VideoCommentFragment.newInstance(feed.vid, feed.commentCount, commentId).apply {
                setCallback(
                    object : VideoCommentFragment.Callback {
                        override fun onFullscreenChanged(isFullscreen: Boolean) {
                            setCommentFullScreen(isFullscreen)
                        }

                        override fun onBackClicked() {
                            closeComment()
                        }

                        override fun onUserProfileClick(userId: String) {
                            this@VideoRecommendActivity.onUserProfileClick(userId)
                        }
                    }
                )
            }
        commentFragment = fragment
        // A fragment from newInstance has not been added yet; the check keeps the same instance
        // from being added twice.
        if (!fragment.isAdded) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.commentFragmentContainer, fragment)
                .commit()
        }

        hideShortVideoLayer()

        // 隐藏顶部标签页
        hideTabs()

        val animator = createCommentAnimator(0f, 1.4f)
        animator.start()
    }

    /**
     * Animates between the half-height weight 1.4 and the full-screen weight 9.5: true runs 1.4 to
     * 9.5, false runs 9.5 to 1.4. Ignored while the panel is closed.
     */
    fun setCommentFullScreen(isFullscreen: Boolean) {
        if (!commentShowing) {
            return
        }
        commentFullScreen = isFullscreen
        val animator = createCommentAnimator(if (isFullscreen) 1.4f else 9.5f, if (!isFullscreen) 1.4f else 9.5f)
        animator.start()
    }

    /**
     * The state flags are cleared before the animation, so callers see the panel as closed at
     * once. The start weight follows the last full-screen state, and cleanup waits for the
     * animation to end.
     */
    fun closeComment() {
        if (!commentShowing) {
            return
        }
        val wasFullScreen = commentFullScreen
        commentShowing = false
        commentFullScreen = false

        // 显示顶部标签页
        showTabs()

        val animator = createCommentAnimator(if (wasFullScreen) 9.5f else 1.4f, 0f)
        val closingFragment = commentFragment
        animator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // If openComment ran again before this animation ended, commentShowing is true
                    // again and the container and video layers stay visible for the new panel.
                    if (!commentShowing) {
                        commentContainer?.visibility = View.GONE
                        commentMask?.visibility = View.GONE
                        showShortVideoLayer()
                        // 重置权重
                        (commentContainer?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            weight = 0f
                            commentContainer?.layoutParams = this
                        }
                    }

                    // The fragment captured at close time is removed even when a newer one was
                    // opened meanwhile; commentFragment is cleared only if it still points at that
                    // closing fragment.
                    closingFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }
                    if (commentFragment === closingFragment) {
                        commentFragment = null
                    }
                }
            }
        )
        animator.start()
    }

    /**
     * 创建评论区动画（权重版本）
     * @param startWeight 起始权重
     * @param endWeight 结束权重
     */
    fun createCommentAnimator(startWeight: Float, endWeight: Float): ValueAnimator {
        // Height is forced to 0 so the weight alone sizes the container inside its LinearLayout; a
        // container with other layout params is not resized. For example, closing from full screen
        // animates 9.5 to 0 over 250 ms.
        return ValueAnimator.ofFloat(startWeight, endWeight).apply {
            // 展开300ms，收起250ms
            duration = if (endWeight > startWeight) 300L else 250L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val weight = animator.animatedValue as Float
                commentContainer?.let { container ->
                    val l = container.layoutParams as? LinearLayout.LayoutParams
                    if (l != null) {
                        l.weight = weight
                        l.height = 0
                        container.layoutParams = l
                    }
                }
            }
        }
    }

    // ===== ViewPager2 Callback =====
    fun registerPageChangeCallback() {
        // A second registration would deliver every page event twice, so repeated calls return
        // early.
        if (pageChangeCallback != null) return
        pageChangeCallback =
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Dragging and settling both dim the current overlay to 0.4; only the idle
                    // state restores it to 1.
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            // 滑动结束，显示视频图层
                            setShortVideoLayerAlpha(1f)
                        }
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            // 手指滑动，调整视频图层透明度
                            setShortVideoLayerAlpha(0.4f)
                        }
                        ViewPager2.SCROLL_STATE_SETTLING -> {
                            // 用户释放手指后的自动滚动，保持半透明
                            setShortVideoLayerAlpha(0.4f)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // 检查当前及相邻视频的可用状态
                    preloadAdjacent(position)
                }

            }
        val vp = mSceneView.pageView().viewPager()
        vp.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    /**
     * 检查当前页面及前后相邻页面视频的可用状态
     */
    fun preloadAdjacent(pos: Int) {
        // Checks the selected page first, then the next and the previous; neighbours outside the
        // list at either end are ignored by ensureVideoActive.
        ensureVideoActive(pos)
        ensureVideoActive(pos + 1)
        ensureVideoActive(pos - 1)
    }


    // ===== 广播：全屏进入/退出 =====
    fun registerBroadcastReceiver() {
        // Only one receiver is ever registered; unregisterBroadcastReceiver clears the field again
        // so a later call can register anew.
        if (localReceiver != null) return
        localReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context?,
                    intent: Intent,
                ) {
                    // Both branches need a MediaSource extra and ignore intents without one. The
                    // action strings here and in the filter below must stay identical, character
                    // for character, for the branches to match.
                    when (intent.action) {
                        "com.bytedance.volc.vod.scenekit.ui.video.layer/enter_full_screen" -> {
                            val mediaSource =
                                intent.getSerializableExtra(
                                    "extra_media_source"
                                ) as? MediaSource
                            mediaSource?.let { enterFullScreen(it) }
                        }

                        " com.bytedance.volc.voddemo.ui.video.scene.fullscreen.FullScreenVideoFragment/userExit" -> {
                            val mediaSource =
                                intent.getSerializableExtra(
                                    "extra_media_source"
                                ) as? MediaSource
                            // A missing extra counts as not continuing playback.
                            val isMediaPlaying =
                                intent.getBooleanExtra(
                                    "extra_continues_playback",
                                    false
                                )
                            mediaSource?.let { exitFullScreen(it, isMediaPlaying) }
                        }
                    }
                }
            }.also { receiver ->
                val filter = IntentFilter()
                filter.addAction("com.bytedance.volc.vod.scenekit.ui.video.layer/enter_full_screen")
                filter.addAction(" com.bytedance.volc.voddemo.ui.video.scene.fullscreen.FullScreenVideoFragment/userExit")
                LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
            }
    }

    fun unregisterBroadcastReceiver() {
        if (localReceiver == null) return
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver!!)
        localReceiver = null
    }

    /**
     * Acts only if the broadcast names the media shown on the current page. Playback counts as
     * ongoing when a player was bound; that player is unbound from the feed view before the
     * full-screen scene opens with the media, the flag and the current orientation, or 0 without a
     * helper.
     */
    fun enterFullScreen(mediaSource: MediaSource) {
        val currentViewHolder = mSceneView.pageView().currentViewHolder
        if (currentViewHolder is ShortVideoItemViewHolder) {
            val videoView = currentViewHolder.videoView
            if (videoView != null && MediaSource.mediaEquals(
                    videoView.dataSource,
                    mediaSource
                )
            ) {
                L.d(this, "enterFullScreen", MediaSource.dump(mediaSource))
                var isMediaPlaying = false
                videoView.controller()?.let { controller ->
                    isMediaPlaying = controller.player() != null
                    controller.unbindPlayer()
                }
                FullScreenVideoFragment.createBundle(
                    mediaSource,
                    isMediaPlaying,
                    orientationHelper?.orientation ?: 0
                ).let { VideoActivity.intentInto(this, PlayScene.SCENE_FULLSCREEN, it) }
                inFullScreen = true
            }
        }
    }

    /**
     * inFullScreen is cleared even when the returning media no longer matches the current page.
     * When playback should continue, the feed view prepares playback again, and if its player is
     * paused or finished without looping, the page view is told to intercept starting playback on
     * resume.
     */
    fun exitFullScreen(mediaSource: MediaSource, continuesPlayback: Boolean) {
        inFullScreen = false
        val currentViewHolder =
            mSceneView.pageView().currentViewHolder
        if (currentViewHolder is ShortVideoItemViewHolder) {
            val videoView = currentViewHolder.videoView
            if (videoView != null && MediaSource.mediaEquals(videoView.dataSource, mediaSource)) {
                L.d(this, "exitFullScreen", MediaSource.dump(mediaSource), continuesPlayback)
                if (continuesPlayback) {
                    videoView.controller()?.preparePlayback()
                    val player = videoView.player()
                    if (player != null && (player.isPaused || (!player.isLooping && player.isCompleted))) {
                        mSceneView.pageView().setInterceptStartPlaybackOnResume(true)
                    }
                }
            }
        }
    }

    // ===== EventBus 注册 =====
    fun registerEventBus() {
        if (eventBusRegistered) {
            return
        }
        EventBus.getDefault().register(this)
        eventBusRegistered = true
    }

    fun unregisterEventBus() {
        if (!eventBusRegistered) {
            return
        }
        EventBus.getDefault().unregister(this)
        eventBusRegistered = false
    }

    /**
     * Comment counts from other screens are applied only when they belong to the video currently
     * on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentEvent(event: VideoCommentEvent) {
        val currentFeed = getCurrentFeed()
        if (currentFeed == null || currentFeed.vid != event.videoId) {
            return
        }
        updateCurrentCommentCount(event.commentCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoFeedStateEvent(event: VideoFeedStateEvent) {
        onFeedStateChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoRemoveEvent(event: VideoRemoveEvent) {
        // 延迟500ms执行删除操作
        lifecycleScope.launch {
            // This wait comes before removeVideo, which waits one more second, so the item
            // disappears about 1.5 s after the event.
            kotlinx.coroutines.delay(500)
            removeVideo(event.videoId)
        }
    }

    /**
     * 关注状态变化事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChangedEvent(event: FollowStateEvent) {
        val authorId = event.authorId
        // Events with an author id of 0 or less are ignored.
        if (authorId > 0) {
            // 更新列表中相同 authorId 视频的 alreadyFollow 字段
            updateFollowState(authorId, event.isFollowed)
        }
    }

    /**
     * The count is written into the feed, the feed is stored back as the item's extra, the adapter
     * redraws the current position, and the overlay layer is set directly so the number changes
     * without waiting for a rebind.
     */
    fun updateCurrentCommentCount(commentCount: Int) {
        val pageView = mSceneView.pageView()
        val currentHolder = pageView.currentViewHolder
        if (currentHolder is ShortVideoItemViewHolder) {
            val videoItem = currentHolder.videoItem ?: return
            val feed = videoItem.getFeed() ?: return
            feed.commentCount = commentCount
            videoItem.putExtra(VideoFeed.EXTRA_BASE_VIDEO, feed)
            val pos = pageView.currentItem
            // 通知刷新
            pageView.viewPager().adapter?.notifyItemChanged(pos)
            // 同步更新当前显示的评论数
            val holder = currentHolder
            val layer = holder?.videoView?.layerHost()?.findLayer(ShortVideoLayer::class.java)
            layer?.setCommentCount(commentCount)
        }
    }

    /**
     * 将评论数同步到当前页面的短视频图层
     */
    private fun updateCommentCountToLayer(commentCount: Int) {
        // Errors while finding the layer are logged instead of thrown, so a failure here does not
        // break the loop in updateVideoStats.
        try {
            val currentHolder = mSceneView.pageView().currentViewHolder
            if (currentHolder is ShortVideoItemViewHolder) {
                val layer = currentHolder.videoView.layerHost()?.findLayer(ShortVideoLayer::class.java)
                layer?.setCommentCount(commentCount)
            }
        } catch (e: Exception) {
            Log.e("VideoRecommendActivity", "updateCommentCountToLayer error: ${e.message}")
        }
    }

    /**
     * 获取当前播放的 VideoFeed
     */
    fun getCurrentFeed(): VideoFeed? {
        // Returns null when the current page is an ad or no page is bound yet.
        val holder = mSceneView.pageView()?.currentViewHolder
        val videoItem = (holder as? ShortVideoItemViewHolder)?.videoItem
        return videoItem?.getFeed()
    }

    /**
     * 更新指定位置视频的上架状态
     * @param position 列表位置
     * @param videoId 视频ID
     * @param active 是否可用
     */
    fun updateActiveState(position: Int, videoId: String, active: Boolean) {
        // The position comes from an earlier page selection and may be stale after the list
        // changed, so both the range and the vid are checked; a mismatch drops the update.
        if (position < 0 || position >= mSceneView.pageView().itemCount) {
            return
        }

        val item = mSceneView.pageView().getItem(position)
        if (item is VideoItem) {
            val videoFeed = item.getFeed()
            if (videoFeed != null && videoFeed.vid == videoId) {
                val isDeleted = !active
                // When the stored state already matches, only the on-screen view is synced and the
                // adapter is not notified.
                if (videoFeed.deleted == isDeleted && videoFeed.activeStatus == active) {
                    updateDeletedState(videoId, isDeleted)
                    return
                }

                // 找到匹配的视频，更新状态字段
                try {
                    // deleted is always written as the inverse of activeStatus.
                    videoFeed.deleted = isDeleted
                    videoFeed.activeStatus = active
                    item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, videoFeed)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                updateDeletedState(videoId, isDeleted)

                // 刷新列表
                mSceneView.pageView().viewPager().adapter?.notifyItemChanged(position)
            }
        }
    }

    /**
     * 更新删除状态的 UI
     * @param videoId 视频ID
     * @param isDeleted 是否已下架
     */
    fun updateDeletedState(videoId: String, isDeleted: Boolean) {
        // 获取当前显示的 ViewHolder
        val currentViewHolder = mSceneView.pageView().currentViewHolder
        // Only the current page is changed; an unavailable neighbour is just recorded in its feed
        // and reaches this branch when it later becomes current through ensureVideoActive.
        if (currentViewHolder is ShortVideoItemViewHolder) {
            // 检查当前视频是否是目标视频
            val currentVideoItem = currentViewHolder.videoItem
            if (currentVideoItem?.vid == videoId) {
                if (isDeleted) {
                    // 视频已下架：隐藏播放器，显示自定义视图，停止视频播放
                    currentViewHolder.videoView.visibility = View.GONE
                    currentViewHolder.errorView.visibility = View.VISIBLE

                    // 停止视频播放
                    currentViewHolder.videoView.stopPlayback()

                    // Uses the shared playNextJob, so a manual playNext or another unavailable
                    // video replaces this pending advance. After 3 s the pager smooth-scrolls to
                    // the next page if one exists; on the last page it stays.
                    playNextJob?.cancel()
                    playNextJob = lifecycleScope.launch {
                        delay(3000)
                        val nextPos = mSceneView.pageView().currentItem + 1
                        if (nextPos < mSceneView.pageView().itemCount) {
                            mSceneView.pageView().setCurrentItem(nextPos, true)
                        }
                    }

                } else {
                    // 视频可见：显示播放器，隐藏自定义视图
                    currentViewHolder.videoView.visibility = View.VISIBLE
                    currentViewHolder.errorView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 确认指定位置视频的可用状态，无缓存时向服务端查询
     */
    fun ensureVideoActive(position: Int) {
        if (position < 0 || position >= mSceneView.pageView().itemCount) {
            return
        }

        val item = mSceneView.pageView().getItem(position)
        if (item !is VideoItem) {
            return
        }

        val videoFeed = item.getFeed() ?: return
        val videoId = videoFeed.vid
        // A cached activeStatus wins over the deleted flag; a feed with no cached status but
        // deleted set is treated as inactive without a request.
        val cachedActive = videoFeed.activeStatus
        if (cachedActive != null) {
            updateActiveState(position, videoId, cachedActive)
            return
        }
        if (videoFeed.deleted) {
            updateActiveState(position, videoId, false)
            return
        }

        // add returns false when the vid is already being checked, so repeated selections share
        // one request.
        if (!requestingVids.add(videoId)) {
            return
        }

        lifecycleScope.launch {
            try {
                // The check runs on the IO dispatcher and the result is applied back on the
                // lifecycle scope. Any non-success result leaves activeStatus null, so the next
                // selection of that page asks again.
                val result = withContext(Dispatchers.IO) {
                    viewModel.judgeVideoActive(videoId)
                }
                if (result is NetworkResult.Success) {
                    updateActiveState(position, videoId, result.data)
                }
            } finally {
                // Runs on success, failure or cancellation, so a vid is never left blocked in
                // requestingVids.
                requestingVids.remove(videoId)
            }
        }
    }

    /**
     * 设置短视频图层的透明度
     * 使用 alpha 属性进行淡入淡出效果，不影响播放控制和 UI 事件
     *
     * @param alpha 透明度值，范围 0f ~ 1f（0f：完全透明，1f：完全不透明）
     */
    fun setShortVideoLayerAlpha(alpha: Float) {
        // Only the overlay view's alpha changes; the page and playback keep running. Failures are
        // logged and ignored.
        try {
            val pageView = mSceneView.pageView()
            val currentHolder = pageView.currentViewHolder
            if (currentHolder !is ShortVideoItemViewHolder) {
                return
            }

            // 获取 layerHost 并查找 ShortVideoLayer
            val layerHost = currentHolder.videoView.layerHost()
            val shortVideoLayer =
                layerHost?.findLayer(ShortVideoLayer::class.java)
            if (shortVideoLayer != null) {
                // 设置图层视图的透明度
                shortVideoLayer.getView()?.alpha = alpha
            }
        } catch (e: Exception) {
            Log.e("VideoRecommendActivity", "updateShortVideoLayerAlpha error: ${e.message}")
        }
    }

    /**
     * 显示当前页面的短视频图层
     */
    fun showShortVideoLayer() {
        // Shows both the overlay and the progress layer of the current page; called when the
        // comment panel finishes closing.
        try {
            val pageView = mSceneView.pageView()
            val currentHolder = pageView.currentViewHolder
            if (currentHolder !is ShortVideoItemViewHolder) {
                return
            }

            // 显示短视频图层
            val layerHost = currentHolder.videoView.layerHost()
            val shortVideoLayer =
                layerHost?.findLayer(ShortVideoLayer::class.java)
            shortVideoLayer?.show()

            // 显示进度图层
            val progressLayer =
                currentHolder.videoView.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)
            progressLayer?.show()
        } catch (e: Exception) {
            Log.e("VideoRecommendActivity", "showShortVideoLayer error: ${e.message}")
        }
    }

    /**
     * 隐藏当前页面的短视频图层
     */
    fun hideShortVideoLayer() {
        // Counterpart of showShortVideoLayer, called when the comment panel opens; ad pages have
        // no such layers and are skipped.
        try {
            val pageView = mSceneView.pageView()
            val currentHolder = pageView.currentViewHolder
            if (currentHolder !is ShortVideoItemViewHolder) {
                return
            }

            // 隐藏短视频图层
            val layerHost = currentHolder.videoView.layerHost()
            val shortVideoLayer =
                layerHost?.findLayer(ShortVideoLayer::class.java)
            shortVideoLayer?.hide()

            // 隐藏进度图层
            val progressLayer =
                currentHolder.videoView.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)
            progressLayer?.hide()
        } catch (e: Exception) {
            Log.e("VideoRecommendActivity", "hideShortVideoLayer error: ${e.message}")
        }
    }

    fun onFeedStateChanged(event: VideoFeedStateEvent) {
        updateVideoStats(
            event.videoId,
            event.likeStatus,
            event.likeCount,
            event.favoriteStatus,
            event.favoriteCount,
            event.commentCount
        )
    }

    /**
     * Applies only non-null arguments to the first item whose vid matches and stops there; for
     * example likeStatus true with every count null flips the like flag and leaves all counts
     * unchanged. The current page also gets its comment number pushed to the overlay, and the
     * overlay is shown again if that video is on screen.
     */
    fun updateVideoStats(
        vid: String,
        likeStatus: Boolean?,
        likeCount: Int?,
        favoriteStatus: Boolean?,
        favoriteCount: Int?,
        commentCount: Int?
    ) {
        val pageView = mSceneView.pageView()
        val itemCount = pageView.itemCount
        if (itemCount == 0) {
            return
        }
        val adapter = pageView.viewPager().adapter
        for (index in 0 until itemCount) {
            val item = pageView.getItem(index)
            if (item !is VideoItem) {
                continue
            }
            val feed = item.getFeed() ?: continue
            if (feed.vid != vid) {
                continue
            }
            feed.alreadyLike = likeStatus ?: feed.alreadyLike
            feed.likeCount = likeCount ?: feed.likeCount
            feed.alreadyFavorite = favoriteStatus ?: feed.alreadyFavorite
            feed.favoriteCount = favoriteCount ?: feed.favoriteCount
            feed.commentCount = commentCount ?: feed.commentCount
            item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, feed)
            
            // 如果是当前视频，更新评论数显示
            if (commentCount != null && pageView.viewPager().currentItem == index) {
                updateCommentCountToLayer(commentCount)
            }
            
            adapter?.notifyItemChanged(index)
            showLayerForVid(feed.vid)
            break
        }
    }

    /**
     * Reads back the VideoFeed that toVideoItem stored under EXTRA_BASE_VIDEO; all feed updates in
     * this class go through this extra.
     */
    fun VideoItem.getFeed(): VideoFeed? {
        return getExtra(VideoFeed.EXTRA_BASE_VIDEO, VideoFeed::class.java)
    }

    /**
     * Does nothing unless the current page shows the given vid.
     */
    fun showLayerForVid(vid: String) {
        val pageView = mSceneView.pageView()
        val currentViewHolder = pageView.currentViewHolder as? ShortVideoItemViewHolder ?: return
        if (currentViewHolder.videoItem?.vid != vid) {
            return
        }
        currentViewHolder.videoView.layerHost()?.findLayer(ShortVideoLayer::class.java)?.show()
    }

    /**
     * 更新关注状态（同步刷新列表中相同 authorId 的视频）
     */
    fun updateFollowState(authorId: Long, alreadyFollow: Boolean) {
        // Unlike updateVideoStats, every item by the same author is updated, and items that
        // already hold the new value are neither rewritten nor redrawn.
        val pageView = mSceneView.pageView()
        val itemCount = pageView.itemCount
        if (itemCount == 0) {
            return
        }
        val adapter = pageView.viewPager().adapter
        for (index in 0 until itemCount) {
            val item = pageView.getItem(index)
            if (item !is VideoItem) {
                continue
            }
            val feed = item.getFeed() ?: continue
            if (feed.authorId != authorId) {
                continue
            }
            // 只更新 alreadyFollow 字段
            if (feed.alreadyFollow != alreadyFollow) {
                feed.alreadyFollow = alreadyFollow
                item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, feed)
                adapter?.notifyItemChanged(index)
                // 显示更新后的视频图层
                showLayerForVid(feed.vid)
            }
        }
    }

    /**
     * A null or blank mainPlayUrl is replaced with a fixed URL so createUrlItem always receives a
     * non-blank address. The feed itself is attached as an extra, which getFeed and all later
     * updates read and change.
     */
    fun VideoFeed.toVideoItem(): VideoItem {
        // 检查主播放地址是否为空，如果为空则使用占位符
        val mainUrl = mainPlayUrl?.takeIf { it.isNotBlank() }
            ?: "https://media.example/no-url"

        return VideoItem.createUrlItem(
            vid,
            mainUrl,
            ""
        ).also { item ->
            VideoItem.syncProgress(item, true)
            item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, this)
        }
    }

    fun createViewHolderFactory(): ViewHolder.Factory {
        return ViewHolderFactory()
    }

    /**
     * View type 0 builds a video page with its own playback listener, type 1 an ad page backed by
     * adManager, and any other type throws IllegalArgumentException.
     */
    inner class ViewHolderFactory : ViewHolder.Factory {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            when (viewType) {
                0 -> {
                    val holder =
                        ShortVideoItemViewHolder(FrameLayout(parent.context), this@VideoRecommendActivity)
                    val controller = holder.videoView.controller()
                    if (controller != null) {
                        // Each holder keeps one listener for its lifetime, so it reads
                        // holder.videoItem when an event fires rather than the item bound when the
                        // listener was added. The branches report video changes and pauses to the
                        // coin reward system, record start and end times with the view model, save
                        // view history on two of the codes, and pass one code to onPlaybackEvent.
                        controller.addPlaybackListener { event ->
                            val player = holder.videoView.player()
                            when (event.code()) {
                                2002 -> {
                                    if (player != null) {
                                        val vid = holder.videoItem?.vid ?: ""
                                        CoinRewardUtils.onVideoChanged(vid)
                                    }
                                }

                                2004 -> {
                                    if (player != null) {
                                        val vid =
                                            holder.videoItem?.vid ?: ""
                                        viewModel.recordTimeStart(vid, player.currentPosition, player.duration)
                                    }
                                    saveVideoViewHistory(holder)
                                }

                                2005 -> {
                                    CoinRewardUtils.markVideoPaused()
                                }

                                2007 -> {
                                    holder.videoItem?.vid?.let { vid ->
                                        val progressSecond = ProgressRecorder.getProgress(vid)
                                        // The end time uses the progress ProgressRecorder holds
                                        // for the vid, not the player's live position.
                                        viewModel.recordTimeEnd(vid, progressSecond)
                                    }
                                    saveVideoViewHistory(holder)
                                }

                                2008 -> {
                                    onPlaybackEvent(event)
                                }

                                3007 -> {
                                    CoinRewardUtils.markVideoPaused()
                                }

                                3012 -> {
                                    CoinRewardUtils.onVideoChanged(holder.videoItem?.vid ?: "")
                                }
                            }
                        }
                    }
                    return holder
                }

                1 -> {
                    return ExpressAdViewHolder(FrameLayout(parent.context), adManager)
                }

                else -> throw IllegalArgumentException("unsupported type!")
            }
        }
    }

    /**
     * Cancels any delayed advance first so the two never stack; on the last page nothing moves.
     */
    fun playNext() {
        playNextJob?.cancel()
        playNextJob =lifecycleScope.launch {
            val nextPos = mSceneView.pageView().currentItem + 1
            if (nextPos < mSceneView.pageView().itemCount) {
                mSceneView.pageView().setCurrentItem(nextPos, true)
            }
        }
    }

    /**
     * 保存视频观看历史记录
     */
    fun saveVideoViewHistory(item: ShortVideoItemViewHolder) {
        // Needs both a bound item and its feed. The stored title joins title and description with
        // a colon, and progress comes from ProgressRecorder. Logged-in users are saved through the
        // history view model, everyone else locally on the IO dispatcher.
        val videoItem = item.videoItem ?: return
        val videoFeed = videoItem.getFeed() ?: return

        // 检查是否已登录
        val isLoggedIn = MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.loggedInKey(), false)
        // 获取进度
        val progressInSeconds = ProgressRecorder.getProgress(videoFeed.vid)
        if(isLoggedIn) {
            // 已登录：调用API保存历史
            historyViewModel.addVideoHistoryToApi(
                vid = videoFeed.vid,
                title = videoFeed.title + ":" + videoFeed.description,
                coverUrl = videoFeed.cover,
                authorName = videoFeed.authorName,
                duration = videoFeed.duration.toLong(),  // 视频总时长
                playProgress = progressInSeconds
            )
            Log.d("VideoHistory", "保存视频历史到API: vid=${videoFeed.vid}, title=${videoFeed.title}, progress=$progressInSeconds")
        }else{
            // 未登录：保存到本地数据库
            lifecycleScope.launch(Dispatchers.IO) {
                SaveVideoViewHistoryAction(videoFeed, progressInSeconds, this@VideoRecommendActivity).save()
            }
        }
    }

    fun setupBackButton() {
        // Returns quietly if the layout has no back button. The resize is posted so it runs after
        // layout; the button grows by the status-bar height and is padded by the same amount so
        // the icon sits below the status bar.
        val btnBack = binding.root.findViewById<ImageView?>(R.id.btnBack) ?: return
        btnBack.post {
            val statusBarHeight= getStatusBarHeight()
            btnBack.layoutParams.height += statusBarHeight
            btnBack.setPadding(0, statusBarHeight, 0, 0)
        }
        btnBack.setOnClickListener { finish() }
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(): Int {
        // Looks up the platform dimension by name and returns 0 when the resource is absent.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) {
            resources.getDimensionPixelSize(resId)
        } else 0
    }

    /**
     * 获取顶部标签布局，首次获取时记录其高度
     */
    fun getTabView(): View? {
        // The height is recorded only while tabHeight is still 0, so a tab that had not been laid
        // out yet is measured again on the next call.
        val view = findViewById<View?>(R.id.main_tab) ?: return null
        if (tabHeight == 0f) {
            tabHeight = view.height.toFloat()
        }
        return view
    }

    /**
     * 隐藏顶部标签页动画
     */
    fun hideTabs() {
        // 隐藏标签布局
        val tabView = getTabView()
        // The tab row shrinks from the recorded height to 0 in 200 ms, the tab content fades out,
        // and the pager with id media_view_page stops taking swipes while the comment panel is
        // open.
        tabView?.let {
            val tabAnimator = ValueAnimator.ofFloat(tabHeight, 0f)
            tabAnimator.duration = 200
            tabAnimator.interpolator = DecelerateInterpolator()
            tabAnimator.addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                it.layoutParams.height = value.toInt()
            }
            tabAnimator.start()
        }

        // 隐藏标签内容
        val tabViewPager = findViewById<View?>(R.id.video_tab)
        tabViewPager?.animate()?.setDuration(200)?.alpha(0f)?.start()

        // 禁用标签页的滑动交互
        val viewPager = findViewById<ViewPager2?>(R.id.media_view_page)
        viewPager?.isUserInputEnabled = false
    }

    /**
     * 显示顶部标签页动画（恢复）
     */
    fun showTabs() {
        // 恢复标签布局
        val tabView = getTabView()
        // Reverses hideTabs: the height grows from 0 back to the recorded tabHeight, the content
        // fades in, and swiping on that pager is enabled again.
        tabView?.let {
            val tabAnimator = ValueAnimator.ofFloat(0f, tabHeight)
            tabAnimator.duration = 200
            tabAnimator.interpolator = DecelerateInterpolator()
            tabAnimator.addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                it.layoutParams.height = value.toInt()
            }
            tabAnimator.start()
        }

        // 恢复标签内容
        val tabViewPager = findViewById<View?>(R.id.video_tab)
        tabViewPager?.animate()?.setDuration(200)?.alpha(1f)?.start()

        // 恢复标签页的滑动交互
        val viewPager = findViewById<ViewPager2?>(R.id.media_view_page)
        viewPager?.isUserInputEnabled = true
    }
}
