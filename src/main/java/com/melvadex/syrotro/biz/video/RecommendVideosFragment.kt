/*
 * Shows the recommended short-video feed and keeps its list, paging state and per-video counters
 * in step with the rest of the app. onCreate obtains the view model and the shared repository, and
 * initData relies on both of them. initData builds the view holder, fills the first page and
 * registers the event listeners. The first page comes from a pending preload, the repository cache
 * or a fresh refresh. Later pages are appended by loadMore, and ads are mixed in by
 * repository.insertAds, while feedBook only tracks the VideoItem entries. EventBus events update
 * like, favorite, comment and follow state on existing items in place, and local broadcasts hand
 * the current video to a full-screen activity and back.
 */
package com.melvadex.syrotro.biz.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bytedance.playerkit.player.source.MediaSource
import com.bytedance.playerkit.utils.L
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Book
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.video.scene.PlayScene
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.bytedance.volc.vod.scenekit.ui.widgets.load.LoadMoreAble
import com.bytedance.volc.vod.scenekit.ui.widgets.load.RefreshAble
import com.bytedance.volc.vod.scenekit.utils.OrientationHelper
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.video.layer.ShortVideoLayer
import com.melvadex.syrotro.biz.video.viewholder.ShortVideoItemViewHolder
import com.melvadex.syrotro.biz.video.viewholder.VideoPlayerViewHolder
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.databinding.LayoutVideoPlayerBinding
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.viewmodel.VideoViewModel
import com.melvadex.syrotro.vodsdk.scene.VideoActivity
import com.melvadex.syrotro.vodsdk.scene.fullscreen.FullScreenVideoFragment

import event.EventUserLogin

import app.analytics.AnalyticsTracker
import app.analytics.showSafely

import app.video.events.FollowStateEvent
import app.video.events.VideoCommentEvent
import app.video.events.VideoFeedStateEvent

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every list update goes through mBinding.sceneView.pageView(), so its items and positions include
 * ad items as well as videos.
 */
class RecommendVideosFragment :BaseFragment<LayoutVideoPlayerBinding>(){
    private lateinit var viewModel: VideoViewModel

    /**
     * Assigned in onCreate from VideoPlayerRepository.getInstance, so it holds cache, preload,
     * paging and ad-insertion state for recommendSource between fragment instances.
     */
    lateinit var repository: VideoPlayerRepository
    /**
     * Created in onCreate and force-unwrapped in enterFullScreen and onDestroy, so those calls
     * depend on onCreate having run.
     */
    var orientationHelper: OrientationHelper? = null
    lateinit var videoHolder:VideoPlayerViewHolder
    private  lateinit var  mBinding: LayoutVideoPlayerBinding

    /**
     * Key passed to every repository call, so cache, paging, errors and ad counters are looked up
     * per source.
     */
    private val recommendSource = VideoPlayerSource.Recommend()
    /**
     * Holds only VideoItem pages. applyItems resets it with page 0, and loadMore adds pages with
     * increasing indexes and marks it ended once the repository reports no more data.
     */
    private val feedBook = Book<VideoItem>(10)

    /**
     * Set to true after launching the full-screen activity and reset to false when a full-screen
     * exit broadcast arrives.
     */
    private var isFullScreen = false
    /**
     * Non-null exactly while a receiver is registered, so registerBroadcast and
     * unregisterBroadcast also use it as their "already done" flag.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    // 跟踪 EventBus 注册状态
    private var isEventBusRegistered = false

    // 标识符
    private lateinit var sessionId: String
    // 统计相关
    private var lastResumeTime: Long = System.currentTimeMillis()
    /**
     * Uses viewModel and repository from onCreate. videoHolder must be assigned before
     * loadInitial, because the loading coroutine and its callbacks call it.
     */
    override fun initData() {
        mBinding=binding

        // Ads are preloaded only for non-VIP users.
        if (!InputUtils.isVip()){
            // Non-VIP users get ads preloaded here, so insertAds has them ready by the time the
            // first page is applied.
            repository.preloadAds()
        }else{
            Log.d("RecommendVideosFragment","VIP用户，跳过广告预加载")
        }
        val refreshListener=RefreshAble.OnRefreshListener { refresh() }
        val loadListener=LoadMoreAble.OnLoadMoreListener { loadMore() }
        // Pull-to-refresh calls refresh(), and reaching the list end calls loadMore(). The holder
        // also receives the source and the binding it works on.
        videoHolder= VideoPlayerViewHolder(viewModel,mBinding,recommendSource,this,refreshListener,loadListener)
        videoHolder.onResumeHolder(requireContext())
        // 初始加载
        loadInitial()

        // 注册广播
        registerBroadcast()
        // 注册EventBus
        registerEventBus()
        // 首页隐藏返回按钮和相机视图
        mBinding.ivBack.visibility=View.GONE
        mBinding.cameraContainer.visibility=View.GONE
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this,false).fitsSystemWindows(false, R.color.black).statusBarColor(android.R.color.transparent).navigationBarColor(android.R.color.black).statusBarDarkFont(false).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is tracked from creation. The value is read in enterFullScreen so the
        // full-screen screen can start in the current orientation.
        orientationHelper = OrientationHelper(requireActivity(), null)
        orientationHelper!!.setOrientationDelta(45)
        orientationHelper!!.enable()
        sessionId = java.util.UUID.randomUUID().toString()

        // 使用 ViewModelProvider 获取 VideoViewModel 实例
        viewModel = ViewModelProvider(this).get(VideoViewModel::class.java)

        // 初始化 ViewModel
        viewModel.init(requireContext())
        // Repository is a shared instance, so a preload started elsewhere for recommendSource can
        // be awaited here.
        repository=VideoPlayerRepository.getInstance(requireContext())

    }
    /**
     * Picks one of three sources for the first page. It waits on an in-flight preload, uses cached
     * feeds if present, or else calls refresh. Every path ends in applyItems, or in the empty
     * state plus any recorded error.
     */
    private fun loadInitial() {
        lifecycleScope.launch {
            // A preload is already running, so the spinner is shown and the coroutine suspends
            // until the preload finishes instead of starting a second request.
            if (repository.isPreloading(recommendSource)) {
                // 显示刷新状态（表示正在加载/预加载）
                mBinding.sceneView.showRefreshing()
                try {
                    repository.awaitPreload(recommendSource)
                    // 预加载完成，获取缓存的数据
                    val cached = repository.getCachedFeeds(recommendSource)
                    mBinding.sceneView.dismissRefreshing()
                    // An empty cache after awaiting means the preload produced nothing. Any
                    // failure is read from getLastError rather than caught here.
                    if (cached.isNotEmpty()) {
                        applyItems(repository.insertAds(cached, recommendSource, isFirstPage = true))
                    } else {
                        // 预加载完成但无视频，可能失败了
                        videoHolder.updateEmptyState()
                        val error = repository.getLastError(recommendSource)
                        if (error != null) handleError(error)
                    }
                } catch (e: Exception) {
                    mBinding.sceneView.dismissRefreshing()
                    videoHolder.updateEmptyState()
                    handleError(e)
                }
            } else {
                val cached = repository.getCachedFeeds(recommendSource)
                // A non-empty cache (for example 20 feeds kept from an earlier view) is reused
                // directly with no network call and no spinner.
                val feeds = if (cached.isEmpty()) {
                    // 缓存为空，需要加载
                    mBinding.sceneView.showRefreshing()
                    val loaded = repository.refresh(recommendSource)
                    mBinding.sceneView.dismissRefreshing()
                    loaded
                } else {
                    cached
                }
                if (feeds.isNotEmpty()) {
                    applyItems(repository.insertAds(feeds, recommendSource, isFirstPage = true))
                } else {
                    // Reached when both the cache and the refresh returned nothing, so the empty
                    // state is shown and a recorded error, if any, is displayed.
                    mBinding.sceneView.dismissRefreshing()
                    videoHolder.updateEmptyState()
                    val error = repository.getLastError(recommendSource)
                    if (error != null) handleError(error)
                }
            }
        }
    }
    /**
     * The spinner is shown before the coroutine starts, and every path inside it dismisses the
     * spinner, including the exception path.
     */
    private fun refresh() {
        mBinding.sceneView.showRefreshing()
        lifecycleScope.launch {
            try {
                // 重置当前 Tab 的插入计数器
                repository.resetInsertCount(recommendSource)

                // 执行刷新加载
                val feeds = repository.refresh(recommendSource)

                mBinding.sceneView.dismissRefreshing()
                if (feeds.isNotEmpty()) {
                    applyItems(repository.insertAds(feeds, recommendSource, isFirstPage = true))
                } else {

                    videoHolder.updateEmptyState()
                    repository.getLastError(recommendSource)?.let { error ->
                        handleError(error)
                    }
                }
            } catch (e: Exception) {
                mBinding.sceneView.dismissRefreshing()

                videoHolder.updateEmptyState()
                handleError(e)
            }
        }
    }
    /**
     * Only appends. Nothing replaces existing items, so a load during a refresh would append to a
     * list that applyItems is about to replace. The isRefreshing check prevents that.
     */
    private  fun loadMore(){
        // 防御性检查
        if (mBinding.sceneView.isRefreshing()) return

        // 检查是否还有更多可加载（基于 repository 状态，而非本地 feedBook）
        if (!repository.hasMore(recommendSource)) {
            // 所有数据已加载，终止加载更多
            feedBook.end()
            mBinding.sceneView.finishLoadingMore(); return
        }

        mBinding.sceneView.showLoadingMore()
        lifecycleScope.launch {
            try {
                val newFeeds = repository.loadMore(recommendSource)
                mBinding.sceneView.dismissLoadingMore()

                if (newFeeds.isNotEmpty()) {
                    // 插入广告
                    val itemsWithAds = repository.insertAds(newFeeds, recommendSource, isFirstPage = false)

                    // 同步到本地 Book
                    val pageVideos = itemsWithAds.filterIsInstance<VideoItem>()
                    // Ads are filtered out, so a page of 10 feeds plus 2 ads stores 10 videos in
                    // feedBook, while 12 items are appended to the view.
                    val nextPage = Page(pageVideos, feedBook.nextPageIndex(), Page.TOTAL_INFINITY)
                    feedBook.addPage(nextPage)
                    // Tags new videos with the short-video play scene, the same as applyItems does
                    // for the first page.
                    VideoItem.tag(pageVideos, PlayScene.map(PlayScene.SCENE_SHORT), null)

                    // 追加到列表末尾
                    mBinding.sceneView.pageView().appendItems(itemsWithAds)
                    Log.d("RecommendVideos", "加载更多: ${newFeeds.size} 个视频, ${itemsWithAds.size} 个项目")
                } else {
                    // An empty result without an exception is treated as a soft failure, and the
                    // repository's last error is shown if it recorded one.
                    repository.getLastError(recommendSource)?.let { error ->
                        handleError(error)
                    }
                }
            } catch (e: Exception) {
                mBinding.sceneView.dismissLoadingMore()
                handleError(e)
            }
        }
    }
    /**
     * Replaces the whole list. Non-video items stay in the view list but are left out of feedBook
     * and scene tagging.
     */
    private fun applyItems(feedItems: List<Item>) {
        if (feedItems.isEmpty()) return

        val pageVideos = mutableListOf<VideoItem>()
        feedItems.forEach {
            if (it is VideoItem) {
                pageVideos.add(it)
            }
        }// 只取出其中的 VideoItem
        // 以第 0 页初始化 Book
        val page=Page(pageVideos,0, Page.TOTAL_INFINITY)
        // firstPage resets the Book to this page, so later loadMore pages are numbered from it.
        feedBook.firstPage(page)

        // 为视频打上播放场景标记
        val scene = PlayScene.map(PlayScene.SCENE_SHORT)
        VideoItem.tag(pageVideos, scene, null)
        // 把全部项目（包括非视频项）设置给页面
        mBinding.sceneView.pageView().setItems(feedItems)

        // 布局完成后通知当前位置
        mBinding.sceneView.post {
            videoHolder.scrollToItem(mBinding.sceneView.pageView().getCurrentItem())
        }
        videoHolder.updateEmptyState()

        Log.d("RecommendVideos", "加载 ${feedItems.size} 个项目（包含广告）")
    }
    /**
     * A null error, or one with no message, falls back to the default text.
     */
    private fun handleError(error: Exception?) {
        val msg = error?.message ?: "加载失败"
        this.showSafely(msg)
    }
    /**
     * Re-shows the ShortVideoLayer only when the visible holder is a video whose vid matches.
     * Off-screen items only get adapter updates.
     */
    private fun refreshCurrentLayerIfMatch(vid: String) {
        val vh = mBinding.sceneView.pageView().getCurrentViewHolder()
        if (vh !is ShortVideoItemViewHolder) return
        val item = vh.videoItem ?: return
        if (item.vid != vid) return
        val host = vh.videoView.layerHost()
        val layer = host?.findLayer(ShortVideoLayer::class.java)
        layer?.show()
    }
    /**
     * Null arguments leave that field unchanged. For example, an event with likeCount = 5 and all
     * other values null only changes likeCount. Only the first item whose vid matches is updated,
     * because the loop returns after it.
     */
    private fun updateVideoFeedState(
        vid: String,
        alreadyLike: Boolean?,
        likeCount: Int?,
        alreadyFavorite: Boolean?,
        favoriteCount: Int?,
        commentCount: Int?
    ) {
        val pageView = mBinding.sceneView.pageView()
        val itemCount = pageView.getItemCount()

        if (itemCount == 0) return

        val adapter = pageView.viewPager().adapter

        for (i in 0 until itemCount) {
            val item = pageView.getItem(i)  // Item
            if (item !is VideoItem) continue

            val videoFeed = getVideoFeedFromItem(item)

            if (videoFeed != null && videoFeed.vid == vid) {
                // 更新 VideoFeed 的状态
                alreadyLike?.let { videoFeed.alreadyLike = it }
                likeCount?.let { videoFeed.likeCount = it }
                alreadyFavorite?.let { videoFeed.alreadyFavorite = it }
                favoriteCount?.let { videoFeed.favoriteCount = it }
                if(commentCount != null){
                    videoFeed.commentCount = commentCount
                }

                // 更新 VideoItem 的 extra 字段（确保数据同步）
                item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, videoFeed)

                // 如果被修改的是"当前正在播放"的视频，同步更新 videoHolder
                if(commentCount != null){
                    // ViewPager positions count ad items too, so i and currentItem are compared in
                    // the same index space.
                    val currentPosition = pageView.viewPager().currentItem
                    if (currentPosition == i) {
                        //  commentCount不为空，且确实是当前视频，更新 videoHolder
                        videoHolder.updateCommentCount(commentCount)
                    }
                }

                // 通知适配器更新 UI
                adapter?.notifyItemChanged(i)
                // 刷新当前显示的 ShortVideoLayer
                refreshCurrentLayerIfMatch(videoFeed.vid)

                return
            }
        }
    }
    // 通过 authorId 更新所有该作者视频的关注状态
    private fun updateVideoFollowState(authorId: Long, isFollowed: Boolean) {
        val pageView = mBinding.sceneView.pageView()
        val itemCount = pageView.getItemCount()

        if (itemCount == 0) return

        val adapter = pageView.viewPager().adapter

        for (i in 0 until itemCount) {
            val item = pageView.getItem(i)
            if (item !is VideoItem) continue

            val videoFeed = getVideoFeedFromItem(item)

            // 通过 authorId 匹配同一作者的所有视频
            if (videoFeed != null && videoFeed.authorId == authorId) {
                // 只有状态不同时才更新，避免不必要的刷新
                if (videoFeed.alreadyFollow != isFollowed) {
                    videoFeed.alreadyFollow = isFollowed
                    item.putExtra(VideoFeed.EXTRA_BASE_VIDEO, videoFeed)
                    adapter?.notifyItemChanged(i)
                    refreshCurrentLayerIfMatch(videoFeed.vid)
                }
            }
        }
    }
    /**
     * Returns null when the visible page is not a ShortVideoItemViewHolder (for example an ad),
     * when it has no item, or when the item has no VideoFeed extra.
     */
    private fun getCurrentVideoFeed(): VideoFeed? {
        val vh = mBinding.sceneView.pageView().getCurrentViewHolder()
        if (vh !is ShortVideoItemViewHolder) return null
        val item = vh.videoItem ?: return null
        return getVideoFeedFromItem(item)
    }

    private fun getVideoFeedFromItem(videoItem: VideoItem): VideoFeed? {
        return videoItem.getExtra<VideoFeed>(VideoFeed.EXTRA_BASE_VIDEO, VideoFeed::class.java)
    }
    private fun handleVideoFeedStateEvent(event: VideoFeedStateEvent) {
        // VideoFeed 相关的状态更新
        updateVideoFeedState(
            event.videoId,
            event.likeStatus,
            event.likeCount,
            event.favoriteStatus,
            event.favoriteCount,
            event.commentCount
        )
    }
    /**
     * EventBus raises an error if the same subscriber registers twice, so the flag keeps repeated
     * initData calls from failing.
     */
    private fun registerEventBus() {
        // 防重复注册：如果已经注册过，直接返回
        if (isEventBusRegistered) return

        // 第一次注册 EventBus
        EventBus.getDefault().register(this)
        isEventBusRegistered = true
    }

    /**
     * Paired with registerEventBus and called from onDestroyView, so events stop reaching a view
     * that no longer exists.
     */
    private fun unregisterEventBus() {
        // 如果已经注销过了，直接返回
        if (!isEventBusRegistered) return

        // unregister
        EventBus.getDefault().unregister(this)
        isEventBusRegistered = false
    }

    /**
     * All subscribers run on the main thread because they change views and adapter items directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoFeedStateEvent(event: VideoFeedStateEvent) {
        handleVideoFeedStateEvent(event)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: EventUserLogin) {
        // Only a login triggers a full refresh, which resets ad counters and replaces the list. A
        // logout event leaves the list as it is.
        if (event.login) {
            // 用户登录成功后刷新视频列表
            refresh()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChangedEvent(event: FollowStateEvent) {
        // 处理用户关注状态改变事件，同步更新所有同一作者的视频数据
        val authorId = event.authorId
        // An authorId of 0 or below is ignored, so events without a real author never match items.
        if (authorId > 0) {
            // 使用 authorId 进行匹配更新
            updateVideoFollowState(authorId, event.isFollowed)
        }
    }

    /**
     * Only reapplies the status bar styling when the comment event concerns the video currently on
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentEvent(event: VideoCommentEvent) {
        // 判断事件的 videoId 是否等于当前正在播放的视频 vid
        val currentVideoFeed = getCurrentVideoFeed()

        // 如果当前视频匹配事件中的 videoId，则重新应用沉浸式状态栏
        if (currentVideoFeed != null && currentVideoFeed.vid == event.videoId) {
            initImmersionBar()
        }
    }
    /**
     * Registers once per view. onDestroyView clears the receiver so a recreated view can register
     * again.
     */
    private fun registerBroadcast() {
        // 如果已经初始化过，直接返回
        if (broadcastReceiver != null) return

        // 1. 创建接收器（只会执行一次）
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Actions are compared as exact strings, so each case label must stay identical to
                // the matching addAction string and to the sender's action.
                when (intent.action) {
                    "com.bytedance.volc.vod.scenekit.ui.video.layer/enter_full_screen" -> {
                        // A missing extra casts to null and the broadcast is ignored.
                        val mediaSource = intent.getSerializableExtra("extra_media_source") as MediaSource?
                        mediaSource?.let { enterFullScreen(it) }
                    }
                    " com.bytedance.volc.voddemo.ui.video.scene.fullscreen.FullScreenVideoFragment/userExit" -> {
                        val mediaSource = intent.getSerializableExtra("extra_media_source") as MediaSource?
                        val continuesPlayback = intent.getBooleanExtra("extra_continues_playback", false)
                        mediaSource?.let { onExitFullScreen(it, continuesPlayback) }
                    }
                }
            }
        }

        // 2. 注册到 LocalBroadcastManager（只会执行一次）
        val filter = IntentFilter().apply {
            addAction("com.bytedance.volc.vod.scenekit.ui.video.layer/enter_full_screen")
            addAction(" com.bytedance.volc.voddemo.ui.video.scene.fullscreen.FullScreenVideoFragment/userExit")
        }
        // LocalBroadcastManager delivers only broadcasts sent in this app process.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver!!, filter)
    }

    /**
     * Setting the field to null after unregistering lets registerBroadcast run again for the next
     * view.
     */
    private fun unregisterBroadcast() {
        // 如果已经注销过了，直接返回
        if (broadcastReceiver == null) return

        // 注销接收器
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver!!)

        // 关键：置为 null，允许下次重新注册
        broadcastReceiver = null
    }
    /**
     * lastResumeTime from onResume gives the start of the visible period that trackVideoPageLeave
     * reports.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.trackVideoPageLeave(requireContext(), lastResumeTime)
        // 生命周期
        videoHolder.onPauseHolder(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so each page-leave event covers only the latest visible period.
        lastResumeTime = System.currentTimeMillis()
        AnalyticsTracker.trackVideoPageShow(requireContext())
        videoHolder.onResumeHolder(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops orientation tracking that was enabled in onCreate.
        orientationHelper!!.disable()
    }

    /**
     * The current position is read before super.onDestroyView while the binding's views are still
     * present. It is then saved with pageSize 10 so the repository can restore the feed position
     * later.
     */
    override fun onDestroyView() {
        // 保存当前播放位置
        val currentPosition = mBinding.sceneView.pageView().getCurrentItem()
        // Pauses playback before the view is torn down. It is the same call onPause makes.
        videoHolder.onPauseHolder(requireContext())

        super.onDestroyView()

        unregisterEventBus()
        unregisterBroadcast()

        // 保存当前播放的视频位置到缓存
        repository.saveCurrentPosition(
            source = recommendSource,
            position = currentPosition,
            pageSize = 10
        )
    }

    /**
     * Acts only if the visible holder plays the media named in the broadcast. A broadcast about an
     * earlier item is ignored.
     */
    private fun enterFullScreen(mediaSource: MediaSource) {
        val vh = mBinding.sceneView.pageView().getCurrentViewHolder()
        if (vh !is ShortVideoItemViewHolder) return
        val videoView = vh.videoView
        if (!MediaSource.mediaEquals(videoView.dataSource, mediaSource)) return

        L.d(this, "enterFullScreen", MediaSource.dump(mediaSource))
        val controller = videoView.controller()
        var hasPlayer = false
        // Unbinding releases the player from this view. hasPlayer tells the full-screen fragment
        // whether a player already existed for this media.
        if (controller != null) {
            if (controller.player() != null) hasPlayer = true
            controller.unbindPlayer()
        }

        val activity = requireActivity()
        val args = FullScreenVideoFragment.createBundle(mediaSource, hasPlayer, orientationHelper!!.orientation)
        VideoActivity.intentInto(activity, PlayScene.SCENE_FULLSCREEN, args)
        isFullScreen = true
    }

    /**
     * isFullScreen is cleared even when the current holder no longer matches the returned media.
     */
    private fun onExitFullScreen(mediaSource: MediaSource, continuesPlayback: Boolean) {
        isFullScreen = false
        val vh = mBinding.sceneView.pageView().getCurrentViewHolder()
        if (vh !is ShortVideoItemViewHolder) return
        val videoView = vh.videoView
        if (!MediaSource.mediaEquals(videoView.dataSource, mediaSource)) return

        L.d(this, "exitFullScreen", MediaSource.dump(mediaSource), continuesPlayback)
        // When continuesPlayback is true, the player is re-prepared in this list view.
        if (continuesPlayback) {
            videoView.controller()?.preparePlayback()
            val player = videoView.player()
            // A paused player, or a finished player that does not loop, stops the page from
            // auto-starting playback on resume. A player that was playing when full screen ended
            // continues.
            if (player?.isPaused == true || (player?.isLooping == false && player.isCompleted)) {
                mBinding.sceneView.pageView().setInterceptStartPlaybackOnResume(true)
            }
        }
    }
    /**
     * attachToParent is false, so the parent container adds the inflated root itself.
     */
    override fun initBinding(inflater: LayoutInflater, parent: ViewGroup?): LayoutVideoPlayerBinding =   LayoutVideoPlayerBinding.inflate(inflater,parent,false)

}
