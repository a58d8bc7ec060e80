/*
 * Shows the comment thread of one video in a scrolling list, with paging, reply expansion,
 * posting, deleting and reporting. Top-level comments are fetched a page at a time by cursor and
 * kept in comments. Every change replaces entries there and then calls refreshDisplayItems, which
 * flattens them into comment, reply and load-more rows for the adapter and updates the count label
 * and empty view. Replies are fetched per comment using that comment's own cursor, and posting or
 * deleting adjusts the local list and count without a reload. Count changes are broadcast on the
 * EventBus, and the host receives close, fullscreen and profile clicks through the Callback given
 * to setCallback.
 */
package com.melvadex.syrotro.biz.video.comment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.report.CommentReportActivity
import com.melvadex.syrotro.biz.video.adapter.UnifiedCommentAdapter
import com.melvadex.syrotro.biz.video.preview.CommentImagePreviewActivity
import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.video.CommentDisplayItem
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.databinding.LayoutVideoCommentsBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.CommentViewModel
import com.syrotro.utils.PrefKeys
import app.analytics.AnalyticsTracker
import app.analytics.showSafely
import app.video.events.VideoCommentEvent
import app.video.events.VideoFeedStateEvent
import com.melvadex.syrotro.biz.video.profile.UserProfileClickListener
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch

class VideoCommentFragment : BaseFragment<LayoutVideoCommentsBinding>() {

    /**
     * Filled from the arguments in onCreate, and an empty string when the argument is absent.
     */
    private var videoId: String = ""
    private var callback: Callback? = null
    /**
     * When not null or empty, it is sent as the commentId of each top-level page request, and it
     * makes the first loaded page auto-expand the replies of its first comment.
     */
    private var targetCommentId: String? = null
    private lateinit var commentAdapter: UnifiedCommentAdapter
    /**
     * Created on first use rather than at construction, because init needs requireContext(). The
     * first use is in loadData during initData, while the fragment is attached.
     */
    private val vm: CommentViewModel by lazy {
        ViewModelProvider(this).get(CommentViewModel::class.java).apply {
            init(requireContext())
        }
    }
    /**
     * Source of truth for top-level comments. Entries are replaced with copies rather than
     * mutated, and displayItems is rebuilt from this list after every change.
     */
    private val comments = mutableListOf<VideoComment>()
    private val displayItems = mutableListOf<CommentDisplayItem>()
    /**
     * Cursor for the next top-level page. It starts at 0 and is overwritten with each page's
     * nextCursor.
     */
    private var nextCursor: Long = 0L
    /**
     * Keeps the scroll listener from starting a second page request while one is in flight.
     */
    private var isLoading: Boolean = false
    private var hasMore: Boolean = true
    /**
     * Starts from the argument and is replaced by a positive server total. Posting adds 1 and
     * deleting subtracts the removed count.
     */
    private var commentCount: Int = 0
    private var isFullscreen: Boolean = false
    /**
     * Reset in each onResume and handed to the leave-tracking call in onPause.
     */
    private var lastResumeTime: Long = System.currentTimeMillis()

    companion object {
        private const val ARG_VIDEO_ID = "video_id"
        private const val ARG_COMMENT_COUNT = "comment_count"
        private const val ARG_TARGET_COMMENT_ID = "target_comment_id"

        /** The values go into the arguments, so a fragment that the system recreates keeps them. */
        fun newInstance(videoId: String, commentCount: Int, targetCommentId: String?): VideoCommentFragment {
            return VideoCommentFragment().apply {
                val args = Bundle()
                args.putString(ARG_VIDEO_ID, videoId)
                args.putInt(ARG_COMMENT_COUNT, commentCount)
                args.putString(ARG_TARGET_COMMENT_ID, targetCommentId)
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            videoId = it.getString(ARG_VIDEO_ID, "")
            commentCount = it.getInt(ARG_COMMENT_COUNT)
            targetCommentId = it.getString(ARG_TARGET_COMMENT_ID)
        }
    }

    /**
     * Extends the profile-click listener, so the same object can be passed straight to the adapter
     * as onUserProfileClick.
     */
    interface Callback : UserProfileClickListener {
        fun onBackClicked()
        fun onFullscreenChanged(isFullscreen: Boolean)
    }

    override fun initBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): LayoutVideoCommentsBinding {
        return LayoutVideoCommentsBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun initImmersionBar() {
    }

    override fun initData() {
        initViews()
        setupListeners()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posts the final count whenever the view goes away, so listeners get it even if no add or
        // delete happened.
        EventBus.getDefault().post(VideoCommentEvent(videoId, commentCount))
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.trackVideoCommentPageLeave(requireContext(), videoId, lastResumeTime)
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        AnalyticsTracker.trackVideoCommentPageShow(requireContext(), videoId)
        // Adjust window soft input mode when this fragment is displayed
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun initViews() {
        // Setup comment count
        binding.tvCommentCount.text = if (commentCount <= 0) "暂无评论" else "${commentCount}条评论"

        // Each row action is routed to a method of this fragment. Expand and load-more share
        // handleReplyExpandAndMore, while collapse only flips the expanded flag. The callback
        // value is taken as it stands when this runs.
        commentAdapter = UnifiedCommentAdapter(
            onCommentReplyClick = { comment -> openCommentInputPage(comment) },
            onReplyExpandClick = { comment -> handleReplyExpandAndMore(comment) },
            onReplyCollapseClick = { comment -> collapseLessReplies(comment, expanded = false) },
            onCommentLongClick = { comment -> showCommentActionMenu(comment) },
            onUserProfileClick = callback,
            onImageClick = { images, index -> openImagePreview(images, index) },
        )

        binding.rvComments.layoutManager = LinearLayoutManager(requireContext())
        binding.rvComments.adapter = commentAdapter

        binding.rvComments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can page. The isLoading check is repeated below, after the
                // layout manager lookup.
                if (dy > 0 && !isLoading) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount

                    // Triggers when the last visible row is within three of the end: with 20 rows,
                    // positions 17, 18 or 19 start loadData. The count includes reply and
                    // load-more rows, not only top-level comments.
                    if (!isLoading && hasMore && lastVisibleItem >= totalItemCount - 3) {
                        loadData()
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the flat row list: each comment, then its cached replies if expanded, then a
     * load-more row whenever it has any replies at all. The list is copied before submitList, so
     * the adapter holds a snapshot that later clear() calls do not touch.
     */
    private fun refreshDisplayItems() {
        displayItems.clear()
        comments.forEach { comment ->
            displayItems.add(CommentDisplayItem.CommentItem(comment))
            val loadedSize = comment.replyPreviewList?.size ?: 0
            if (comment.isRepliesExpanded) {
                // 已展开：只显示已拿到的回复
                comment.replyPreviewList?.forEach { reply ->
                    displayItems.add(CommentDisplayItem.ReplyItem(reply, comment.id))
                }
            }
            // 更多 / 收起
            if (comment.replyCount > 0) {
                // 剩余未加载 = 总数 - 已缓存（收起后仍能看到真实剩余）
                val remaining = (comment.replyCount - loadedSize)
                // With replyCount 5 and two cached replies the row carries 3. Once all replies are
                // cached it carries 0 but is still added.
                displayItems.add(CommentDisplayItem.LoadMoreReplyItem(comment, remaining))
            }
        }
        commentAdapter.submitList(displayItems.toList())
        // Recomputed here because loading, posting and deleting all change commentCount before
        // calling this method.
        binding.tvCommentCount.text = if (commentCount <= 0) "暂无评论" else "${commentCount}条评论"
        updateEmptyState()
    }

    /**
     * Cleared after the first successful page, so only that page can trigger the automatic
     * expansion.
     */
    private var autoExpandPending: Boolean = true  // 首屏是否需要自动展开一级

    private fun loadData() {
        lifecycleScope.launch {
            isLoading = true
            // An absent target is sent as an empty commentId. The cursor is the one left by the
            // previous page, or 0 for the first.
            vm.firstLevelList(videoId, lastId = nextCursor, commentId = targetCommentId ?: "")
                .collect {
                    when (it) {
                        is NetworkResult.Success -> {
                            isLoading = false
                            val page = it.data
                            nextCursor = page.nextCursor          // int64
                            hasMore = page.hasMore
                            comments.addAll(page.list)
                            // A total of 0 keeps the current count, so the count from the
                            // arguments is not overwritten by an empty total.
                            if (page.total > 0) commentCount = page.total.toInt()
                            refreshDisplayItems()
                            // 指定了 targetCommentId 时，首屏自动展开第一条评论的回复
                            if (autoExpandPending && !targetCommentId.isNullOrEmpty()) {
                                autoExpandPending = false
                                // Takes the same path as a tap: it expands locally if the first
                                // comment already has cached replies, and otherwise requests its
                                // first reply page.
                                comments.getOrNull(0)?.let { handleReplyExpandAndMore(it) }
                            }
                        }

                        is NetworkResult.Error -> {
                            isLoading = false
                            // The list is still rebuilt on failure, which shows the empty state if
                            // nothing has loaded yet.
                            refreshDisplayItems()
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * Expands from cache when the comment is collapsed and already has cached replies. In every
     * other case it requests the next reply page starting at repliesLastId and appends it. The
     * argument may be an older copy, so the result is written back by id.
     */
    private fun handleReplyExpandAndMore(comment: VideoComment) {
        lifecycleScope.launch {
            // 只有真正“未展开且本地已有回复”才直接展开
            if (!comment.isRepliesExpanded && !comment.replyPreviewList.isNullOrEmpty()) {
                collapseLessReplies(comment, true)
                return@launch
            }
            // 缓存为空或已点过更多，一律打接口
            vm.replyList(comment.id, comment.repliesLastId).collect { result ->
                if (result is NetworkResult.Success) {
                    val page = result.data
                    if (page.list.isNotEmpty()) {
                        try {
                            // The new copy appends the page to the cached replies, marks the
                            // thread expanded and stores the page's cursor for the next request.
                            // An empty page changes nothing.
                            val updatedComment = comment.copy(
                                replyPreviewList = comment.replyPreviewList.orEmpty().toMutableList().apply { addAll(page.list) },
                                isRepliesExpanded = true,
                                repliesLastId = page.nextCursor,
                            )
                            val idx = comments.indexOfFirst { it.id == comment.id }
                            // If the comment left the list while the request ran, the result is
                            // dropped.
                            if (idx != -1) {
                                comments[idx] = updatedComment
                                refreshDisplayItems()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes only the expanded flag, and cached replies stay, so a later expand shows them again
     * without a request. The early return compares against the flag of the passed copy.
     */
    private fun collapseLessReplies(comment: VideoComment, expanded: Boolean) {
        // 没有什么变化，不需要刷新
        if (comment.isRepliesExpanded == expanded) {
            return
        }
        val idx = comments.indexOfFirst { it.id == comment.id }
        if (idx != -1) {
            try {
                comments[idx] = comment.copy(
                    isRepliesExpanded = expanded,
                )
                refreshDisplayItems()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showCommentActionMenu(comment: VideoComment) {
        // Even the menu needs a login. When logged out, the login screen opens and no menu is
        // shown.
        if (!checkAndLogin()) return
        val actionSheet = CommentActionBottomSheet.create(comment)
        actionSheet.setActionListener(object : CommentActionBottomSheet.ActionListener {
            override fun onReply(comment: VideoComment) {
                openCommentInputPage(comment)
            }

            override fun onReport(comment: VideoComment) {
                CommentReportActivity.start(requireContext(), comment.id)
            }

            override fun onCopy(comment: VideoComment) {
            }

            override fun onDelete(comment: VideoComment) {
                showDeleteConfirmDialog(comment)
            }
        })
        actionSheet.show(childFragmentManager, "CommentActionBottomSheet")
    }

    /**
     * 显示删除确认弹窗
     */
    private fun showDeleteConfirmDialog(comment: VideoComment) {
        val dialog = ConfirmDialog(
            context = requireContext(),
            title = "删除评论",
            content = "确定要删除这条评论吗？",
            confirmText = "删除",
            cancelText = "取消"
        )
        // Deletion runs only from the confirm button, and cancel does nothing.
        dialog.setOnConfirm {
            deleteComment(comment)
        }
        dialog.setOnCancel {
        }
        dialog.show()
    }

    /**
     * 删除评论
     */
    private fun deleteComment(comment: VideoComment) {
        lifecycleScope.launch {
            // The server deletes first, and local state changes only on Success.
            vm.deleteComment(comment.id).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // 删除的条数：自身 1 条，删除一级评论时再加上其回复数
                        var removedCount = 1
                        // A positive rootId or parentId marks a reply. rootId is preferred as the
                        // thread owner, and parentId is used only when rootId is not positive.
                        if (comment.parentId > 0 || comment.rootId > 0) {
                            val rootId = if (comment.rootId > 0) comment.rootId else comment.parentId
                            val rootIdx = comments.indexOfFirst { it.id == rootId }
                            if (rootIdx != -1) {
                                val rootComment = comments[rootIdx]
                                try {
                                    // The reply is removed from the cached previews and the thread
                                    // count drops by one, never below zero. Only one comment is
                                    // counted as removed.
                                    val newList = rootComment.replyPreviewList?.filter { it.id != comment.id }
                                    comments[rootIdx] = rootComment.copy(
                                        replyCount = (rootComment.replyCount - 1).coerceAtLeast(0),
                                        replyPreviewList = newList
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // A top-level comment takes its replies with it: with 4 replies
                            // removedCount becomes 5, and a count of 12 drops to 7.
                            comments.removeAll {
                                val matched = it.id == comment.id
                                if (matched) removedCount += it.replyCount
                                matched
                            }
                        }
                        // Clamped at zero in case the local count was lower than the number
                        // removed.
                        commentCount = (commentCount - removedCount).coerceAtLeast(0)
                        notifyCommentCountChanged(commentCount)
                        refreshDisplayItems()
                        this@VideoCommentFragment.showSafely("删除成功")
                    }

                    is NetworkResult.Error -> {
                        this@VideoCommentFragment.showSafely(result.exception.message ?: "删除失败")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 检查登录状态，未登录则跳转到登录页
     * @return true 表示已登录，false 表示未登录并已发起跳转
     */
    private fun checkAndLogin(): Boolean {
        // Login state is a boolean in the default MMKV store under the shared login key, and a
        // missing value counts as logged out.
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)
        if (!isLogin) {
            // 未登录，跳转登录
            val intent = Intent(requireContext(), OneClickLoginActivity::class.java)
            startActivity(intent)
            return false
        }
        return true
    }

    private fun openCommentInputPage(comment: VideoComment? = null, isThumb: Boolean = false) {
        if (!checkAndLogin()) return
        // A null comment opens a sheet for a new top-level comment with isThumb passed through. A
        // comment opens a reply sheet prefilled with that comment's id, author, avatar, time and
        // text.
        val commentInputSheet = if (comment == null) {
            CommentInputBottomSheet.newInstance(videoId, isThumb)
        } else {
            CommentInputBottomSheet.newReplyInstance(
                videoId,
                CommentInputBottomSheet.CommentReplyTo(
                    comment.id,
                    comment.userNickname,
                    comment.userAvatar,
                    comment.createdAt,
                    comment.content
                )
            )
        }

        commentInputSheet.setOnCommentSentListener(
            object : CommentInputBottomSheet.CommentSendListener {
                override fun send(data: CommentInputBottomSheet.CommentSentData, callback: (Boolean) -> Unit) {
                    // The sheet's callback is passed on, so the sheet learns whether sending
                    // succeeded.
                    handleNewComment(data.replyTo?.commentId, data.content, data.images, callback)
                }
            }
        )
        commentInputSheet.show(childFragmentManager, "CommentInputBottomSheet")
    }

    /**
     * On success the new comment is placed locally instead of reloading. A reply whose root is in
     * the list goes first in that root's cached replies, and anything else goes to the top of the
     * list.
     */
    private fun handleNewComment(replyTo: Long?, content: String, images: List<String>, callback: (isSuccess: Boolean) -> Unit) {
        lifecycleScope.launch {
            vm.addComment(videoId, replyTo, content, images).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // The sheet is told of success before the list is updated.
                        callback(true)
                        val newComment = result.data
                        val rootId = newComment.rootId.takeIf { it > 0 }
                        // A rootId that is not positive, or a root that is not loaded, gives -1,
                        // and the comment is then shown as top level.
                        val rootIdx = rootId?.let { comments.indexOfFirst { it.id == rootId } } ?: -1
                        if (rootIdx > -1) {
                            val root = comments[rootIdx]
                            val previewList = root.replyPreviewList?.toMutableList() ?: mutableListOf()
                            previewList.add(0, newComment)
                            // The thread is forced open so the new reply is visible. A positive
                            // repliesLastId is kept so paging continues where it was; otherwise
                            // the new comment's id becomes the cursor.
                            comments[rootIdx] = root.copy(
                                replyCount = root.replyCount + 1,
                                replyPreviewList = previewList,
                                isRepliesExpanded = true,
                                repliesLastId = (root.repliesLastId.takeIf { it > 0 } ?: newComment.id)
                            )
                        } else {
                            comments.add(0, newComment)
                        }
                        // Replies and top-level comments both add one to the video's total.
                        commentCount += 1
                        notifyCommentCountChanged(commentCount)
                        refreshDisplayItems()
                    }

                    is NetworkResult.Error -> {
                        callback(false)
                        this@VideoCommentFragment.showSafely(result.exception.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 通知评论数变化
     */
    private fun notifyCommentCountChanged(newCount: Int) {
        // Both events carry the same count and are keyed by videoId: the comment event and the
        // shared feed state event.
        EventBus.getDefault().post(VideoCommentEvent(videoId, newCount))
        // 广播统一的状态更新事件
        EventBus.getDefault().post(VideoFeedStateEvent(videoId = videoId, commentCount = newCount))
    }

    private fun setupListeners() {
        binding.ivClose.setOnClickListener {
            callback?.onBackClicked()
        }
        binding.ivFullscreenToggle.setOnClickListener {
            // The fragment only tracks the state and the icon. Any layout change is left to the
            // host through onFullscreenChanged.
            isFullscreen = !isFullscreen
            updateFullscreenIcon()
            callback?.onFullscreenChanged(isFullscreen)
        }
        binding.commentTrigger.tvCommentTrigger.setOnClickListener {
            // 打开评论输入页面
            openCommentInputPage()
        }
        binding.btnGoComment.setOnClickListener {
            openCommentInputPage()
        }
        binding.commentTrigger.ivThumbnail.setOnClickListener {
            // 打开评论输入页面
            openCommentInputPage(null, true)
        }
    }

    private fun updateFullscreenIcon() {
        val iconRes = if (isFullscreen) {
            R.drawable.ic_fullscreen_exit
        } else {
            R.drawable.ic_fullscreen
        }
        binding.ivFullscreenToggle.setImageResource(iconRes)
    }

    private fun updateEmptyState() {
        // Based on the row list, so the empty view appears only when no comments are loaded.
        if (displayItems.isEmpty()) {
            binding.llEmptyState.visibility = View.VISIBLE
            binding.rvComments.visibility = View.GONE
        } else {
            binding.llEmptyState.visibility = View.GONE
            binding.rvComments.visibility = View.VISIBLE
        }
    }

    // 加载更多点击统一交给 handleReplyExpandAndMore
    // 打开图片预览页面
    private fun openImagePreview(images: List<String>, initialPosition: Int) {
        // Skipped when the fragment is detached, since requireContext would throw, or when there
        // are no images. The list is copied into an ArrayList to start the activity.
        if (!isAdded || images.isEmpty()) return
        CommentImagePreviewActivity.start(requireContext(), ArrayList(images), initialPosition)
    }

    /**
     * The adapter gets the value present when initViews runs. The close and fullscreen handlers
     * read the field at click time.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
