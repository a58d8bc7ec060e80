/*
 * Draws the overlay for one short video in a feed and turns button taps into like, favorite,
 * follow and dislike requests, plus a press-and-hold gesture that plays the video at double speed.
 * When a video view is bound or the layer is shown, syncData reads a VideoFeed from the bound
 * source and paints it. Each toggle first changes the UI and the VideoFeed, stores the feed back
 * on the VideoItem, then calls NetworkRepository and rolls back on error. Results travel over
 * EventBus, which this layer also listens on for follow changes while bound.
 */
package com.melvadex.syrotro.biz.video.layer

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.playerkit.player.source.MediaSource
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer
import com.bytedance.volc.vod.scenekit.utils.LocalBroadcastManager
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.biz.report.VideoReportActivity
import com.melvadex.syrotro.biz.video.share.ShareReportBottomSheetFragment
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.databinding.LayerShortVideoBinding
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.biz.video.profile.UserProfileClickListener
import app.analytics.AnalyticsTracker
import app.analytics.showSafely
import app.video.events.FollowStateEvent
import app.video.events.VideoRemoveEvent
import app.video.events.VideoFeedStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * 短视频图层
 *
 * - 作者头像、昵称与简介
 * - 点赞、评论、收藏、分享、关注按钮
 * - 支持长按加速（2.0x）
 */
class ShortVideoLayer(
    private val listener: VideoLayerListener,
    private val fastForwardTouchArea: FastForwardTouchArea = FastForwardTouchArea.FULL_SCREEN,
    private val fastForwardAreaWidthDp: Int = 120
) : AnimateLayer() {

    /**
     * Nullable until createView runs, so every UI update goes through safe calls and does nothing
     * before inflation.
     */
    private var binding: LayerShortVideoBinding? = null
    /**
     * The feed that syncData last read from the data source; the click handlers and
     * setCommentCount change this same instance in place.
     */
    private var feed: VideoFeed? = null
    private var repository: NetworkRepository? = null
    /**
     * Each in-progress flag ignores repeat taps while a request runs, and makes syncData leave the
     * optimistic like or favorite display alone until the request settles.
     */
    private var isLikeInProgress = false
    private var isFavoriteInProgress = false
    private var isFollowInProgress = false

    // 加速相关
    private var isSpeedBoosted = false
    /**
     * The player's speed just before the boost starts, put back when the finger lifts; it is taken
     * only on the first boost, so 2.0 is never recorded here.
     */
    private var originalSpeed = 1f
    private val fastForwardDelayMillis = 1000L  // 长按1秒触发快进
    /**
     * Built on the main looper in createView and set to null on unbind; the timers in
     * scheduleFastForwardHide are posted only while it exists.
     */
    private var handler: Handler? = null
    /**
     * Stays non-null from ACTION_DOWN until removeDelayedRunnables clears it, and handleTouch
     * reads it as the sign that the one-second wait is still pending.
     */
    private var fastForwardRunnable: Runnable? = null  // 快进执行任务
    private var hideIconRunnable: Runnable? = null     // 图标隐藏任务

    /**
     * Raw pixels, not dp, so the same 30 px allows a shorter physical slide on denser screens
     * before the long press is cancelled.
     */
    private val touchSlop = 30f  // 滑动阈值像素，超过则取消长按

    private var touchStartX = 0f                  // 触摸起点 X
    private var touchStartY = 0f                  // 触摸起点 Y
    /**
     * Set only when ACTION_DOWN lands in the fast-forward hot area; later MOVE, UP and CANCEL
     * events are ignored while it is false.
     */
    private var isTouchDown = false              // 是否在热区内按下

    override fun tag(): String = "short_video"

    /**
     * Inflates the binding, connects the follow, like, comment and collect buttons, and takes the
     * repository and the main-looper handler from the parent's context. The avatar, name and share
     * listeners are set later in syncData because they need the current feed.
     */
    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        binding = LayerShortVideoBinding.inflate(inflater, parent, false)
        binding?.ivFollow?.setOnClickListener { onFollowButtonClick(it) }
        binding?.ivLike?.setOnClickListener { onLikeButtonClick(it) }
        repository = NetworkRepository.getInstance(parent.context)
        binding?.ivComment?.setOnClickListener { onCommentButtonClick(it) }
        binding?.ivCollect?.setOnClickListener { onFavoriteButtonClick(it) }
        handler = Handler(Looper.getMainLooper())

        // 设置整个布局的触摸监听器，使用单一的触摸处理入口
        val root = binding!!.root
        // A single listener on the root handles the whole gesture, so the hot-area test, the
        // long-press timer and the short-tap forwarding all share one set of fields.
        root.setOnTouchListener { touchedView, event ->
            handleTouch(root, touchedView, event)
        }

        return root
    }

    /**
     * Returning true from ACTION_DOWN keeps the rest of the gesture in this listener, and that
     * also stops the VideoView below from seeing the tap. Because of this, a short press is
     * replayed as a click on the player. For example, a 300 ms tap with no movement ends with the
     * timer still pending, so performPlayerClick runs. A 1.5 s hold has already boosted the speed,
     * so lifting only stops the boost.
     */
    private fun handleTouch(root: View, v: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                touchStartY = event.y

                // 只在热区内按下才启动长按快进判定
                val shouldIntercept = isInFastForwardTouchArea(v, touchStartX, touchStartY)

                if (shouldIntercept) {
                    // Starts the one-second fast-forward timer and the two-second icon-hide timer,
                    // clearing any left from an earlier touch.
                    scheduleFastForwardHide()
                    isTouchDown = true
                    true
                } else {
                    // 不在热区 - 不拦截事件，让事件继续传递到 View 树
                    isTouchDown = false
                    false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Touches that began outside the hot area are never claimed.
                if (!isTouchDown) return false

                // 如果已经在加速，继续处理
                if (isSpeedBoosted) {
                    return true
                }

                if (fastForwardRunnable != null) {
                    // 检查滑动距离
                    val deltaX = kotlin.math.abs(event.x - touchStartX)
                    val deltaY = kotlin.math.abs(event.y - touchStartY)

                    // 如果在定时器执行前滑动超过阈值，取消
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        removeDelayedRunnables()
                        isTouchDown = false
                        false
                    } else {
                        true
                    }
                } else {
                    // No pending timer and no boost means the long press was already cancelled, so
                    // the rest of the gesture is released.
                    isTouchDown = false
                    false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isTouchDown) return false

                // Read before any reset, because stopFastForward and removeDelayedRunnables change
                // the state this decision needs.
                val wasSpeedBoosted = isSpeedBoosted
                // 定时器仍在等待时即为短按
                val isShortPress = fastForwardRunnable != null && event.action == MotionEvent.ACTION_UP
                isTouchDown = false

                if (wasSpeedBoosted) {
                    stopFastForward()
                    removeDelayedRunnables()
                    true
                } else {
                    removeDelayedRunnables()

                    // 不在加速：如果短按，转发给 VideoView 以触发其点击
                    if (isShortPress) {
                        // Posted, not called directly, so the player's click runs after this touch
                        // event has finished being dispatched.
                        root.post {
                            performPlayerClick()
                        }
                    }
                    false
                }
            }
            else -> false
        }
    }

    /**
     * 转发点击事件给当前 VideoView
     */
    private fun performPlayerClick() {
        // Goes through the layer host to the VideoView that is bound now; with no host it does
        // nothing.
        layerHost()?.videoView()?.performClick()
    }

    /** 触发快进加速 */
    private fun runFastForward() {
        // Runs from the handler one second after a qualifying ACTION_DOWN, unless a slide or
        // release removes it first.
        startFastForward()
    }

    /** 隐藏快进提示图标 */
    private fun hideFastForwardIcon() {
        // Runs two seconds after ACTION_DOWN, which is one second into a boost, so the icon shows
        // only briefly while the double speed continues.
        binding?.ivFastForward?.visibility = View.GONE
    }

    private fun onFollowButtonClick(view: View) {
        handleFollowClick()
    }

    private fun onLikeButtonClick(view: View) {
        handleLikeClick()
    }

    private fun onCommentButtonClick(view: View) {
        listener.onCommentClick()
    }

    private fun onFavoriteButtonClick(view: View) {
        handleCollectClick()
    }

    private fun onAuthorAvatarClick(feed: VideoFeed, view: View) {
        // The author id is passed as its decimal string; the avatar and name handlers pass the
        // same value.
        listener.onUserProfileClick(feed.authorId.toString())
    }

    private fun onAuthorNameClick(feed: VideoFeed, view: View) {
        listener.onUserProfileClick(feed.authorId.toString())
    }

    private fun onShareClick(feed: VideoFeed, view: View) {
        // The bottom sheet needs a FragmentActivity; any other context quietly skips both the
        // tracking call and the sheet.
        val activity = view.context as? FragmentActivity ?: return
        AnalyticsTracker.trackVideoShareClick(activity, feed.vid)
        ShareReportBottomSheetFragment.show(
            activity = activity,
            videoFeed = feed,
            listener = object : ShareReportBottomSheetFragment.ActionListener {
                override fun onShare() {
                    DeviceInfoUtils.shareVideo(activity, feed)
                }

                override fun onReport() {
                    VideoReportActivity.start(activity, feed.vid)
                }

                // The VideoFeed captured when the listener was set in syncData is used here, not
                // whichever feed is current when the sheet action fires.
                override fun onDislike() {
                    handleDislikeClick(feed.vid)
                }
            }
        )
    }

    /**
     * A new source means any request still in flight belongs to the old video, so the flags are
     * cleared before syncing; otherwise syncData would skip the new video's like and favorite
     * state.
     */
    override fun onVideoViewBindDataSource(dataSource: MediaSource) {
        super.onVideoViewBindDataSource(dataSource)
        // 重置交互状态
        isLikeInProgress = false
        isFavoriteInProgress = false
        isFollowInProgress = false
        syncData()
    }

    /**
     * Syncing again on show brings in changes that other screens have written into the shared
     * VideoFeed while the layer was hidden.
     */
    override fun show() {
        super.show()
        syncData()
    }

    /**
     * Looks up the VideoItem for the current data source, pulls the VideoFeed from it and paints
     * every field. A missing feed leaves the old UI as it was. The avatar, name and share
     * listeners are set again on each call, so they always capture the feed just read.
     */
    private fun syncData() {
        val video = VideoItem.get(dataSource())
        feed = extractVideoFeed(video)

        // 更新UI
        feed?.let { videoFeed ->
            // 更新作者昵称
            binding?.tvAuthorName?.text = videoFeed.authorName?.takeIf { it.isNotBlank() }?.let { "@$it" } ?: ""
            // 更新视频简介
            binding?.tvDescription?.text = videoFeed.description

            // 更新点赞状态 - 若不在处理中则同步
            if (!isLikeInProgress) {
                // With no animate or wasLiked flags, updateLikeState sets the Lottie view straight
                // to its end frame and plays nothing.
                updateLikeState(videoFeed.alreadyLike, videoFeed.likeCount)
            }

            // 更新收藏状态 - 若不在处理中则同步
            if (!isFavoriteInProgress) {
                updateFavoriteState(videoFeed.alreadyFavorite)
            }

            // 更新收藏数量
            setFavoriteCount(videoFeed.favoriteCount)

            // 更新评论数量
            setCommentCountText(videoFeed.commentCount)

            // 更新分享数量
            setShareCount(videoFeed.sharedCount)

            // 更新关注状态
            updateFollowState(videoFeed.alreadyFollow)

            // 加载作者头像
            binding?.ivAvatar?.let { ivAvatar ->
                Glide.with(ivAvatar)
                    .load(videoFeed.avatar)
                    .placeholder(R.drawable.icon_user_def)
                    .error(R.drawable.icon_user_def)
                    .into(ivAvatar)

                // 作者头像点击事件
                ivAvatar.setOnClickListener {
                    onAuthorAvatarClick(videoFeed, it)
                }
            }

            // 作者昵称点击事件
            binding?.tvAuthorName?.setOnClickListener {
                onAuthorNameClick(videoFeed, it)
            }

            // 分享按钮点击事件
            binding?.ivShare?.setOnClickListener {
                onShareClick(videoFeed, it)
            }

        }
    }

    private fun setFavoriteCount(count: Int) {
        binding?.tvFavoriteCount?.text = formatCount(count)
    }

    private fun setCommentCountText(count: Int) {
        binding?.tvCommentCount?.text = formatCount(count)
    }

    /**
     * Public hook for comment updates from outside. It updates the label, then writes the count
     * into the shared VideoFeed and saves it on the VideoItem under EXTRA_BASE_VIDEO. It does
     * nothing when no feed or VideoItem is present.
     */
    fun setCommentCount(count: Int) {
        val feedInstance = feed ?: return
        val video = VideoItem.get(dataSource()) ?: return
        setCommentCountText(count)
        try {
            feedInstance.commentCount = count
            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
            feed = feedInstance
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setShareCount(count: Int) {
        binding?.tvShareCount?.text = formatCount(count)
    }

    /**
     * Values of 10000 and up are shown in units of ten thousand with one decimal, 1000 to 9999 in
     * thousands, and smaller values as plain digits. For example, 12345 becomes "1.2万" and 1500
     * becomes "1.5k", while 9999 rounds to "10.0k". Negative input falls through to toString.
     */
    private fun formatCount(count: Int): String {
        return when {
            count >= 10000 -> String.format(Locale.getDefault(), "%.1f万", count / 10000.0)
            count >= 1000 -> String.format(Locale.getDefault(), "%.1fk", count / 1000.0)
            count == 0 -> "0"
            else -> count.toString()
        }
    }

    /**
     * The selected state and the background visibility swap together, so the button drawable and
     * label colors match the followed flag.
     */
    private fun updateFollowState(isFollowed: Boolean) {
        binding?.ivFollow?.visibility = View.VISIBLE
        if (isFollowed) {
            binding?.tvFollowStatus?.text = "已关注"
            binding?.tvFollowStatus?.setTextColor(Color.DKGRAY)
            binding?.ivFollowBg?.visibility = View.GONE
            binding?.ivFollow?.isSelected = true
        } else {
            binding?.tvFollowStatus?.text = "关注"
            binding?.tvFollowStatus?.setTextColor(Color.WHITE)
            binding?.ivFollowBg?.visibility = View.VISIBLE
            binding?.ivFollow?.isSelected = false
        }
    }

    /**
     * Chooses one of three Lottie paths. A fresh like plays forward from 0 to 1. A change from
     * liked to unliked starts at frame 1 with speed -1, so it plays backward. Anything else
     * cancels the animation and sets the end frame. For example, rolling back a failed like (liked
     * to unliked) plays in reverse, while rolling back a failed unlike sets progress 1 at once.
     */
    private fun updateLikeState(isLiked: Boolean, likeCount: Int, animate: Boolean = false, wasLiked: Boolean = false) {
        binding?.ivLike?.isSelected = isLiked
        binding?.tvLikeCount?.text = formatCount(likeCount)

        binding?.lottieLike?.let { lottie ->
            when {
                animate && isLiked -> {
                    lottie.speed = 1f
                    lottie.setMinAndMaxProgress(0f, 1f)
                    lottie.playAnimation()
                }
                wasLiked && !isLiked -> {
                    lottie.progress = 1f
                    lottie.speed = -1f
                    lottie.setMinAndMaxProgress(0f, 1f)
                    lottie.playAnimation()
                }
                else -> {
                    lottie.cancelAnimation()
                    lottie.progress = if (isLiked) 1f else 0f
                }
            }
        }
    }

    /**
     * Uses the same three-way choice as updateLikeState, without a count; the favorite count label
     * is set separately through setFavoriteCount.
     */
    private fun updateFavoriteState(isFavorite: Boolean, animate: Boolean = false, wasFavorite: Boolean = false) {
        binding?.ivCollect?.isSelected = isFavorite
        binding?.lottieFavorite?.let { lottie ->
            when {
                animate && isFavorite -> {
                    lottie.speed = 1f
                    lottie.setMinAndMaxProgress(0f, 1f)
                    lottie.playAnimation()
                }
                wasFavorite && !isFavorite -> {
                    lottie.progress = 1f
                    lottie.speed = -1f
                    lottie.setMinAndMaxProgress(0f, 1f)
                    lottie.playAnimation()
                }
                else -> {
                    lottie.cancelAnimation()
                    lottie.progress = if (isFavorite) 1f else 0f
                }
            }
        }
    }

    /**
     * Follow toggle. The flag is set before the login check so a second tap during the check is
     * ignored. The flag is cleared when the user is not logged in, and again at the end of the
     * coroutine.
     */
    private fun handleFollowClick() {
        if (isFollowInProgress) {
            return
        }

        isFollowInProgress = true
        if (!checkLoggedIn()) {
            isFollowInProgress = false
            return
        }
        val feedInstance = feed ?: return
        val currentContext = binding?.ivFollow?.context ?: return
        // The request runs in the view context's lifecycleScope, so it is tied to that Activity's
        // lifecycle; a context that is not a LifecycleOwner ends the call.
        val lifecycleOwner = currentContext as? LifecycleOwner ?: return
        val video = VideoItem.get(dataSource()) ?: return

        val originalIsFollowed = feedInstance.alreadyFollow
        val newIsFollowed = !originalIsFollowed
        AnalyticsTracker.trackVideoFollowButtonClick(currentContext, feedInstance.authorId.toString(), newIsFollowed)
        // The button changes before the network call, so the tap feels instant; the error branch
        // below puts back the original state.
        updateFollowState(newIsFollowed)

        try {
            feedInstance.alreadyFollow = newIsFollowed
            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
            feed = feedInstance
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // repository is nullable, so a null result skips both branches. The flag is still cleared
        // after the let block.
        lifecycleOwner.lifecycleScope.launch {
            val result = if (newIsFollowed) {
                repository?.followUser(feedInstance.authorId)
            } else {
                repository?.unfollowUser(feedInstance.authorId)
            }

            result?.let { networkResult ->
                when (networkResult) {
                    is NetworkResult.Success -> {
                        currentContext.showSafely(if (newIsFollowed) "关注成功" else "已取消关注")
                        // Other layers showing the same author receive this event. This layer
                        // receives it too, but its handler sees no change because the feed already
                        // holds the new value.
                        postFollowEvent(feedInstance.authorId, newIsFollowed)
                    }
                    is NetworkResult.Error -> {
                        updateFollowState(originalIsFollowed)
                        try {
                            feedInstance.alreadyFollow = originalIsFollowed
                            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
                            feed = feedInstance
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        currentContext.showSafely("操作失败")
                    }
                    else -> {
                    }
                }
            }
            isFollowInProgress = false
        }
    }

    /**
     * Like toggle with the same optimistic pattern as follow, plus a count that is changed
     * locally.
     */
    private fun handleLikeClick() {
        if (isLikeInProgress) return

        isLikeInProgress = true

        if (!checkLoggedIn()) {
            isLikeInProgress = false
            return
        }
        val feedInstance = feed ?: return
        val currentBinding = binding ?: return
        val context = currentBinding.ivLike.context ?: return
        val lifecycleOwner = context as? LifecycleOwner ?: return
        val video = VideoItem.get(dataSource()) ?: return

        val originalIsLiked = feedInstance.alreadyLike
        val originalLikeCount = feedInstance.likeCount
        val newIsLiked = !originalIsLiked
        AnalyticsTracker.trackVideoLikeButtonClick(context, feedInstance.vid, newIsLiked)

        // Liking adds one and unliking subtracts one, with a floor of zero. For example, 5 becomes
        // 6 on like, and an unlike at 0 stays 0 instead of going to -1.
        val newLikeCount = if (newIsLiked) originalLikeCount + 1 else max(originalLikeCount - 1, 0)
        // Animate only when the new state is liked; wasLiked lets an unlike play the reverse
        // animation.
        updateLikeState(newIsLiked, newLikeCount, animate = newIsLiked, wasLiked = originalIsLiked)

        try {
            feedInstance.alreadyLike = newIsLiked
            feedInstance.likeCount = newLikeCount
            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
            feed = feedInstance
        } catch (e: Exception) {
            e.printStackTrace()
        }

        lifecycleOwner.lifecycleScope.launch {
            // Without a repository the optimistic state stays in place and only the in-progress
            // flag is cleared.
            val repository = repository ?: run {
                isLikeInProgress = false
                return@launch
            }

            // 操作类型：当前已点赞时为 1，否则为 0
            val result = if (originalIsLiked) {
                repository.videoLikeOperate(feedInstance.vid, 1)
            } else {
                repository.videoLikeOperate(feedInstance.vid, 0)
            }

            result?.let { networkResult ->
                when (networkResult) {
                    is NetworkResult.Success -> {
                        // Only the like fields are filled, so subscribers leave favorite and
                        // comment data unchanged.
                        postLikeEvent(
                            vid = feedInstance.vid,
                            liked = newIsLiked,
                            likeCount = newLikeCount
                        )
                        isLikeInProgress = false
                    }
                    is NetworkResult.Error -> {
                        isLikeInProgress = false
                        // wasLiked is set to the failed target state, so undoing a like plays
                        // backward and undoing an unlike jumps straight to the liked frame.
                        updateLikeState(originalIsLiked, originalLikeCount, wasLiked = newIsLiked)
                        try {
                            feedInstance.alreadyLike = originalIsLiked
                            feedInstance.likeCount = originalLikeCount
                            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
                            feed = feedInstance
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        context.showSafely("操作失败")
                    }
                    else -> {
                    }
                }
            } ?: run {
                // A null result from the repository also ends the in-progress state, but keeps the
                // optimistic UI.
                isLikeInProgress = false
            }
        }
    }

    /**
     * Favorite toggle; the count label is updated separately from the Lottie state because
     * updateFavoriteState does not draw counts.
     */
    private fun handleCollectClick() {
        if (isFavoriteInProgress) return
        isFavoriteInProgress = true
        if (!checkLoggedIn()) {
            isFavoriteInProgress = false
            return
        }
        val feedInstance = feed ?: return
        val currentBinding = binding ?: return
        val context = currentBinding.ivCollect.context ?: return
        val lifecycleOwner = context as? LifecycleOwner ?: return
        val video = VideoItem.get(dataSource()) ?: return

        val originalIsFavorite = feedInstance.alreadyFavorite
        val originalFavoriteCount = feedInstance.favoriteCount
        val newIsFavorite = !originalIsFavorite
        // Same arithmetic as likes. For example, a count of 3 becomes 4 when added and 2 when
        // removed, with a floor of zero.
        val newFavoriteCount = if (newIsFavorite) originalFavoriteCount + 1 else max(originalFavoriteCount - 1, 0)

        updateFavoriteState(newIsFavorite, animate = newIsFavorite, wasFavorite = originalIsFavorite)
        setFavoriteCount(newFavoriteCount)

        try {
            feedInstance.alreadyFavorite = newIsFavorite
            feedInstance.favoriteCount = newFavoriteCount
            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
            feed = feedInstance
        } catch (e: Exception) {
            e.printStackTrace()
        }

        lifecycleOwner.lifecycleScope.launch {
            // Unlike the like call, the chosen endpoint follows the new state: add when favoriting
            // and remove when unfavoriting.
            val result = if (newIsFavorite) {
                repository?.addVideoCollect(feedInstance.vid)
            } else {
                repository?.removeVideoCollect(feedInstance.vid)
            }

            result?.let { networkResult ->
                when (networkResult) {
                    is NetworkResult.Success -> {
                        // Sends a VideoFeedStateEvent with only the favorite fields set; the like
                        // fields stay null.
                        postLikeEvent(
                            vid = feedInstance.vid,
                            favorite = newIsFavorite,
                            favoriteCount = newFavoriteCount
                        )
                    }
                    is NetworkResult.Error -> {
                        updateFavoriteState(originalIsFavorite, wasFavorite = newIsFavorite)
                        setFavoriteCount(originalFavoriteCount)
                        try {
                            feedInstance.alreadyFavorite = originalIsFavorite
                            feedInstance.favoriteCount = originalFavoriteCount
                            video.putExtra(EXTRA_BASE_VIDEO, feedInstance)
                            feed = feedInstance
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        context.showSafely("操作失败")
                    }
                    else -> {
                    }
                }
            }
            isFavoriteInProgress = false
        }
    }

    /**
     * Dislike has no optimistic step. The feed changes only when the server accepts it, and then
     * VideoRemoveEvent is posted for other code to act on.
     */
    private fun handleDislikeClick(vid: String) {
        val context = binding?.ivLike?.context ?: return
        val lifecycleOwner = context as? LifecycleOwner ?: return

        lifecycleOwner.lifecycleScope.launch {
            val result = repository?.addDislike(vid)
            when (result) {
                is NetworkResult.Success -> {
                    EventBus.getDefault().post(
                        VideoRemoveEvent(vid)
                    )
                }
                is NetworkResult.Error -> {
                    context.showSafely("操作失败")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Fields left null mean unchanged for subscribers, so each caller fills only the values it
     * changed. A blank video id posts nothing.
     */
    private fun postLikeEvent(
        vid: String,
        liked: Boolean? = null,
        likeCount: Int? = null,
        favorite: Boolean? = null,
        favoriteCount: Int? = null,
        commentCount: Int? = null
    ) {
        if (vid.isBlank()) return
        EventBus.getDefault().post(
            VideoFeedStateEvent(
                videoId = vid,
                likeStatus = liked,
                likeCount = likeCount,
                favoriteStatus = favorite,
                favoriteCount = favoriteCount,
                commentCount = commentCount
            )
        )
    }

    /**
     * Ids of zero or below are treated as invalid and post nothing; onFollowStateChangedEvent
     * applies the same rule.
     */
    private fun postFollowEvent(authorId: Long, followed: Boolean) {
        if (authorId <= 0L) return
        EventBus.getDefault().post(
            FollowStateEvent(
                authorId = authorId,
                followed = followed
            )
        )
    }

    /** 判断触摸点是否在快进热区 */
    private fun isInFastForwardTouchArea(rootView: View, touchX: Float, touchY: Float): Boolean {
        // FULL_SCREEN accepts every touch point. LEFT_RIGHT converts the dp width to pixels and
        // accepts strips on both edges. For example, 120 dp at density 3 is 360 px, so on a 1080
        // px root a touch counts when x ≤ 360 or x ≥ 720, and the middle 360 px is left to the
        // views below.
        return when (fastForwardTouchArea) {
            FastForwardTouchArea.FULL_SCREEN -> {
                // 整个屏幕都支持
                true
            }
            FastForwardTouchArea.LEFT_RIGHT -> {
                // 左右两侧支持 - 转换为像素并获取根视图宽度
                val areaWidthPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    fastForwardAreaWidthDp.toFloat(),
                    rootView.resources.displayMetrics
                ).toInt()
                val rootWidth = rootView.width

                val isLeftSide = touchX <= areaWidthPx
                val isRightSide = touchX >= (rootWidth - areaWidthPx)
                isLeftSide || isRightSide
            }
        }
    }

    /**
     * Binding shows the layer, which syncs data, and registers for follow events;
     * onUnBindVideoView reverses the registration.
     */
    override fun onBindVideoView(view: VideoView) {
        super.onBindVideoView(view)
        show()

        // 注册EventBus监听关注事件
        registerEventBus()
    }

    /**
     * Clears the in-progress flags and pending timers. The timers are removed before the handler
     * reference is dropped, because removeCallbacks needs the same handler they were posted on.
     */
    override fun onUnBindVideoView(videoView: VideoView) {
        super.onUnBindVideoView(videoView)
        // 重置交互状态
        isLikeInProgress = false
        isFavoriteInProgress = false
        isFollowInProgress = false
        removeDelayedRunnables()
        handler = null

        // 取消注册EventBus
        unregisterEventBus()
    }

    /**
     * Only the "locked" reason is handled; any other interception reason passes with no action
     * from this layer.
     */
    override fun onVideoViewStartPlaybackIntercepted(videoView: VideoView, reason: String?) {
        if (TextUtils.equals(reason, "locked")) {
            // 视频被锁定时通知弹出付费弹窗
            val intent = Intent("action_drama_video_layer_show_pay_dialog")
            // The broadcast goes through the application context, so it does not depend on the
            // lifecycle of the view's own context.
            LocalBroadcastManager.getInstance(videoView.context.applicationContext).sendBroadcast(intent)
        }
    }

    override fun onVideoViewLongClick(videoView: VideoView) {
        // 视频级别的长按不需要特殊处理，快进由 ShortVideoLayer 自身处理
    }

    /** 注册EventBus监听 */
    private fun registerEventBus() {
        // The isRegistered check makes repeated binds harmless, since registering the same
        // subscriber twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /** 取消注册EventBus */
    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** 处理关注状态改变事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChangedEvent(event: FollowStateEvent) {
        // Runs on the main thread, so the UI can be updated directly. Events for invalid ids, a
        // missing feed, another author, or a state the feed already has are all ignored.
        val authorId = event.authorId
        if (authorId <= 0L) return
        val followed = event.followed
        val feedInstance = feed ?: return

        // 检查是否为当前视频的作者，且关注状态有变化
        if (feedInstance.authorId == authorId && feedInstance.alreadyFollow != followed) {
            // 更新UI关注状态
            updateFollowState(followed)

            // 更新本地数据中的关注状态
            try {
                val videoItem = VideoItem.get(dataSource()) ?: return
                feedInstance.alreadyFollow = followed
                videoItem.putExtra(EXTRA_BASE_VIDEO, feedInstance)
                feed = feedInstance
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 隐藏其他层级，进入快进模式 */
    private fun hideOverlays() {
        // 1. 隐藏浮窗图标
        val activity = context() as? Activity
        // The icon's current visibility is stored in savedVisibility before it is hidden, so
        // restoreOverlays can put back whatever it was, not always VISIBLE.
        activity?.findViewById<View>(R.id.center_floating_icon)?.apply {
            savedVisibility = visibility
            visibility = View.GONE
        }

        // 2. 显示快进提示文本，隐藏 Tab 栏
        val toolbar = activity?.findViewById<View>(R.id.main_tab)
        // The Activity's tab container is looked up by id. When it exists, its fast-forward text
        // is shown and its tab is made transparent and unclickable; when it does not, the layer's
        // own ivToolbar shows the hint instead.
        toolbar?.let {
            // 显示 Toolbar 上的快进提示文本
            it.findViewById<View>(R.id.mainFastForwardText)?.visibility = View.VISIBLE
            // 确保 Tab 栏禁用并透明
            it.findViewById<View>(R.id.tab)?.apply {
                alpha = 0f
                isClickable = false
            }
        } ?: run {
            // 找不到 Tab 栏时显示图层内的提示
            binding?.ivToolbar?.visibility = View.VISIBLE
        }

        // 3. 显示快进图标
        binding?.ivFastForward?.visibility = View.VISIBLE

        // 4. 隐藏进度图层
        videoView()?.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)?.hide()
    }

    /** 恢复其他层级，退出快进模式 */
    private fun restoreOverlays() {
        // 1. 恢复浮窗图标原样状态
        val activity = context() as? Activity
        // If hideOverlays never found the icon, savedVisibility keeps its GONE default.
        activity?.findViewById<View>(R.id.center_floating_icon)?.apply {
            visibility = savedVisibility
        }

        // 2. 恢复 Tab 栏
        val toolbar = activity?.findViewById<View>(R.id.main_tab)
        toolbar?.let {
            // 隐藏 Toolbar 上的快进提示文本
            it.findViewById<View>(R.id.mainFastForwardText)?.visibility = View.GONE
            // 恢复 Tab 栏可点击并显示
            it.findViewById<View>(R.id.tab)?.apply {
                alpha = 1f
                isClickable = true
            }
        }
        // Hidden every time, whichever branch hideOverlays took, so the fallback hint never stays
        // on screen.
        binding?.ivToolbar?.visibility = View.GONE

        // 3. 隐藏快进图标
        binding?.ivFastForward?.visibility = View.GONE

        // 4. 恢复进度图层
        videoView()?.layerHost()?.findLayer(ShortVideoProgressLayer::class.java)?.show()
    }

    /** 显示快进时隐藏的图层视图 */
    private fun showFastForwardHints() {
        binding?.layoutInfo?.visibility = View.VISIBLE
        binding?.tvTitle?.visibility = View.VISIBLE
    }

    /** 快进时隐藏图层视图 */
    private fun hideFastForwardHints() {
        binding?.layoutInfo?.visibility = View.GONE
        binding?.tvTitle?.visibility = View.GONE
    }

    /** 安排快进定时器 */
    private fun scheduleFastForwardHide() {
        // Clearing first means a quick second ACTION_DOWN replaces the earlier timers instead of
        // adding to them.
        removeDelayedRunnables()

        // 创建快进执行任务（1秒后）
        fastForwardRunnable = Runnable { runFastForward() }

        // 创建图标隐藏任务（2秒后）
        hideIconRunnable = Runnable { hideFastForwardIcon() }

        // 延迟执行
        handler?.postDelayed(fastForwardRunnable!!, fastForwardDelayMillis)
        // Both delays count from the same ACTION_DOWN: the boost at 1000 ms and the icon hide at
        // 2000 ms.
        handler?.postDelayed(hideIconRunnable!!, 2000L)
    }

    /** 移除延迟任务 */
    private fun removeDelayedRunnables() {
        // Each reference is set to null after removal; handleTouch treats null as "no long press
        // pending".
        fastForwardRunnable?.let { runnable ->
            handler?.removeCallbacks(runnable)
            fastForwardRunnable = null
        }
        hideIconRunnable?.let { runnable ->
            handler?.removeCallbacks(runnable)
            hideIconRunnable = null
        }
    }

    /** 开始快进加速 */
    private fun startFastForward() {
        // Without a host or player nothing changes and isSpeedBoosted stays false, so the later
        // release goes through the non-boosted branch.
        val host = layerHost() ?: return
        val player = host.videoView()?.player() ?: return

        if (!isSpeedBoosted) {
            originalSpeed = player.getSpeed()
            // A reported speed of zero or less falls back to 1, so releasing does not leave the
            // video stopped.
            if (originalSpeed <= 0f) {
                originalSpeed = 1f
            }
        }

        player.setSpeed(2.0f)
        // A paused video is started too, so holding always produces visible fast playback.
        if (!player.isPlaying()) {
            player.start()
        }
        isSpeedBoosted = true

        hideFastForwardHints()
        hideOverlays()
        vibrate()
    }

    /** 停止快进加速 */
    private fun stopFastForward() {
        // The guard makes repeated UP or CANCEL handling harmless once the speed has already been
        // restored.
        if (!isSpeedBoosted) return

        val host = layerHost() ?: return
        val player = host.videoView()?.player() ?: return

        // The speed is restored before the overlays come back; if the player cannot be found,
        // isSpeedBoosted stays true.
        player.setSpeed(originalSpeed)
        isSpeedBoosted = false
        restoreOverlays()
        showFastForwardHints()
    }

    /** 震动反馈 */
    private fun vibrate() {
        // A 50 ms pulse. From API 26 it uses VibrationEffect at the default amplitude, and below
        // that the deprecated millisecond overload. A missing context or vibrator service skips
        // it.
        val context = context() ?: return
        val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) ?: run {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(50)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 未登录时跳转登录页 */
    private fun checkLoggedIn(): Boolean {
        // Login state is the boolean in the default MMKV store, false when absent. A logged-out
        // user is sent to OneClickLoginActivity, and the caller gets false so it can clear its
        // in-progress flag.
        if (!MMKV.defaultMMKV().getBoolean(PrefKeys.loginStateKey(), false)) {
            context()?.let { it.startActivity(Intent(it, OneClickLoginActivity::class.java)) }
            return false
        }
        return true
    }

    /**
     * Shared between hideOverlays and restoreOverlays, holding the floating icon's visibility from
     * before the boost.
     */
    private var savedVisibility = View.GONE

    companion object {
        /**
         * The key under which every change to the VideoFeed is saved back onto the VideoItem.
         */
        private const val EXTRA_BASE_VIDEO = "EXTRA_BASE_VIDEO"
    }

    /**
     * The host supplies comment handling here, plus profile opening through the inherited
     * UserProfileClickListener, which receives the author id as a string.
     */
    interface VideoLayerListener : UserProfileClickListener {
        fun onCommentClick()

    }
}
