/*
 * Turns a flat list of display items (top-level comments, replies and per-comment load-more rows)
 * into three kinds of RecyclerView rows. getItemViewType maps each item subtype to a view-type
 * constant, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * back and binds the item's payload. User actions never edit the list here; they are reported
 * through the constructor callbacks, so the owner must build a new list and pass it to submitList
 * for rows to change. Text expansion state is written straight onto the VideoComment objects, so
 * it survives holder recycling, and DisplayItemDiffCallback lets ListAdapter work out row-level
 * updates.
 */
package com.melvadex.syrotro.biz.video.adapter

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syrotro.utils.TimeFormatter
import com.melvadex.syrotro.R
import com.melvadex.syrotro.common.component.ExpandableTextView
import com.melvadex.syrotro.data.video.CommentDisplayItem
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.biz.video.profile.UserProfileClickListener
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 统一的评论适配器，支持评论和回复在同一列表中
 */
class UnifiedCommentAdapter(
    private val onCommentReplyClick: (VideoComment) -> Unit = {},
    private val onReplyExpandClick: (VideoComment) -> Unit = {},
    private val onReplyCollapseClick: (VideoComment) -> Unit = {},
    private val onCommentLongClick: (VideoComment) -> Unit = {},
    private val onUserProfileClick: UserProfileClickListener?,
    private val onImageClick: (List<String>, Int) -> Unit = { _, _ -> }
) : ListAdapter<CommentDisplayItem, RecyclerView.ViewHolder>(DisplayItemDiffCallback()) {

    companion object {
        val dateFormat = SimpleDateFormat("MM-dd", Locale.ROOT)

        /**
         * View-type keys; onCreateViewHolder and onBindViewHolder both depend on this item-to-type
         * mapping staying in step.
         */
        private const val VIEW_TYPE_COMMENT = 1
        private const val VIEW_TYPE_REPLY = 2
        private const val VIEW_TYPE_LOAD_MORE = 3
    }

    override fun getItemViewType(position: Int): Int {
        // Used as an expression, this when must be exhaustive, so adding a display item subtype
        // fails to compile until it gets a view type here.
        return when (getItem(position)) {
            is CommentDisplayItem.CommentItem -> VIEW_TYPE_COMMENT
            is CommentDisplayItem.ReplyItem -> VIEW_TYPE_REPLY
            is CommentDisplayItem.LoadMoreReplyItem -> VIEW_TYPE_LOAD_MORE
        }
    }

    // Any view type other than the three constants throws IllegalArgumentException.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_COMMENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_video_comment, parent, false)
                CommentViewHolder(view)
            }
            VIEW_TYPE_REPLY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_comment_reply, parent, false)
                ReplyViewHolder(view)
            }
            VIEW_TYPE_LOAD_MORE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_load_more_reply, parent, false)
                LoadMoreViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    // The casts hold only because getItemViewType and onCreateViewHolder pair each subtype with
    // its holder class; a mismatch would throw ClassCastException.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is CommentDisplayItem.CommentItem -> {
                (holder as CommentViewHolder).bind(item.comment)
            }
            is CommentDisplayItem.ReplyItem -> {
                (holder as ReplyViewHolder).bind(item.reply)
            }
            is CommentDisplayItem.LoadMoreReplyItem -> {
                (holder as LoadMoreViewHolder).bind(item)
            }
        }
    }

    // The images list wins when it has at least one non-blank entry. Otherwise imagesStr is split
    // on commas, semicolons and spaces, so "a.jpg, b.jpg;;c.jpg" gives a.jpg, b.jpg, c.jpg once
    // the empty pieces are filtered. A blank string gives null, and a string of only separators
    // gives an empty list, so callers must check isNullOrEmpty.
    private fun collectImageUrls(comment: VideoComment): List<String>? {
        val raw = comment.images?.filter { !it.isBlank() }
        if (!raw.isNullOrEmpty()) return raw
        val str = comment.imagesStr
        if (str.isNullOrBlank()) return null
        return str.split(',', ';', ' ').map { it.trim() }.filter { it.isNotBlank() }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarImage: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val userNameView: TextView = itemView.findViewById(R.id.tv_user_name)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val contentView: ExpandableTextView = itemView.findViewById(R.id.tv_content)
        private val imagesView: RecyclerView = itemView.findViewById(R.id.rv_images)
        private val imagesAdapter = CommentImagesAdapter()
        private val replyView: View = itemView.findViewById(R.id.tv_replay)

        init {
            // Attached images are shown in a three-column grid.
            imagesView.layoutManager = GridLayoutManager(itemView.context, 3)
            imagesView.adapter = imagesAdapter
            // 图片区域的长按转发给 itemView，触摸事件本身不消费
            val gesture = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    // performLongClick runs whatever long-click listener bind last set on
                    // itemView, so the long press reports the comment currently bound to this
                    // holder.
                    itemView.performLongClick()
                }
            })
            imagesView.setOnTouchListener { _, event ->
                gesture.onTouchEvent(event)
                // Returning false leaves the touch unconsumed, so taps still reach the image
                // adapter's own click handling.
                false
            }
        }

        /**
         * All listeners are set again on every bind because holders are recycled; each lambda
         * captures the comment being bound now.
         */
        fun bind(comment: VideoComment) {
            Glide.with(itemView.context)
                .load(comment.userAvatar)
                .placeholder(R.drawable.icon_user_def)
                .error(R.drawable.icon_user_def)
                .into(avatarImage)
            userNameView.text = comment.userNickname
            // An empty content string hides the text view so the row holds no blank line.
            val hasContent = comment.content.length > 0
            timeView.text =
                "${TimeFormatter.formatRelativeTime(comment.createdAt)}・${comment.ipLocation}"
            contentView.visibility = if (hasContent) View.VISIBLE else View.GONE
            // The text view gets its own long-click listener so a long press on the text reports
            // the same comment as a long press on the row.
            contentView.setOnLongClickListener {
                onCommentLongClick(comment)
                return@setOnLongClickListener true
            }
            // 复用 ExpandableTextView 并同步展开状态
            contentView.setTextWithExpansion(comment.content, comment.isExpanded)
            // Writing the flag back onto the model means a later rebind of the same comment passes
            // the user's last state to setTextWithExpansion. This mutation does not go through
            // submitList.
            contentView.setOnExpandedChangedListener(object : ExpandableTextView.OnExpandedChangedListener {
                override fun onExpandedChanged(expanded: Boolean) {
                    comment.isExpanded = expanded
                }
            })

            val urls = collectImageUrls(comment)
            if (!urls.isNullOrEmpty()) {
                imagesView.visibility = View.VISIBLE
                imagesAdapter.setImages(urls)
                // The image adapter reports the index first; the order is swapped here to match
                // onImageClick's (urls, index) signature.
                imagesAdapter.setClickListener { index, urlList ->
                    onImageClick(urlList, index)
                }
            } else {
                imagesView.visibility = View.GONE
                // Dropping the listener keeps a recycled holder from firing image clicks with a
                // previous comment's URLs.
                imagesAdapter.setClickListener(null)
            }

            avatarImage.setOnClickListener {
                // When no profile listener was given, the avatar tap does nothing; the id is
                // passed as a string.
                onUserProfileClick?.onUserProfileClick(comment.userId.toString())
            }
            replyView.setOnClickListener {
                onCommentReplyClick(comment)
            }
            itemView.setOnLongClickListener {
                onCommentLongClick(comment)
                return@setOnLongClickListener true
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarImage: ImageView = itemView.findViewById(R.id.iv_reply_avatar)
        private val userNameView: TextView = itemView.findViewById(R.id.tv_user_name)
        private val contentView: ExpandableTextView = itemView.findViewById(R.id.tv_content)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val replyView: View = itemView.findViewById(R.id.tv_replay)
        private val imagesView: RecyclerView = itemView.findViewById(R.id.rv_images)
        private val imagesAdapter = CommentImagesAdapter()

        init {
            imagesView.layoutManager = GridLayoutManager(itemView.context, 3)
            imagesView.adapter = imagesAdapter
            // 图片区域的长按转发给 itemView，触摸事件本身不消费
            val gesture = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    itemView.performLongClick()
                }
            })
            imagesView.setOnTouchListener { _, event ->
                gesture.onTouchEvent(event)
                false
            }
        }

        fun bind(reply: VideoComment) {
            // Unlike top-level comments, reply avatars are circle-cropped.
            Glide.with(itemView.context)
                .load(reply.userAvatar)
                .error(R.drawable.icon_user_def)
                .placeholder(R.drawable.icon_user_def)
                .circleCrop()
                .into(avatarImage)

            // 回复者 ‣ 被回复者
            val builder = StringBuilder()
            builder.append(reply.userNickname)

            // With nickname A and a non-blank parent nickname B the header reads "A ‣ B"; a null
            // or blank parent nickname leaves just "A".
            if (!reply.parentUserNickname.isNullOrBlank()) {
                builder.append(" ‣ ")
                builder.append(reply.parentUserNickname)
            }
            val name = builder.toString()
            userNameView.text = name
            // 内容展开支持
            val hasContent = reply.content.length > 0
            contentView.visibility = if (hasContent) View.VISIBLE else View.GONE
            contentView.setOnLongClickListener {
                onCommentLongClick(reply)
                return@setOnLongClickListener true
            }
            contentView.setTextWithExpansion(reply.content, reply.isExpanded)
            contentView.setOnExpandedChangedListener(object : ExpandableTextView.OnExpandedChangedListener {
                override fun onExpandedChanged(expanded: Boolean) {
                    reply.isExpanded = expanded
                }
            })

            val urls = collectImageUrls(reply)
            if (!urls.isNullOrEmpty()) {
                imagesView.visibility = View.VISIBLE
                imagesAdapter.setImages(urls)
                imagesAdapter.setClickListener { index, urlList ->
                    onImageClick(urlList, index)
                }
            } else {
                imagesView.visibility = View.GONE
                imagesAdapter.setClickListener(null)
            }

            timeView.text = "${TimeFormatter.formatRelativeTime(reply.createdAt)}・${reply.ipLocation}"
            avatarImage.setOnClickListener {
                onUserProfileClick?.onUserProfileClick(reply.userId.toString())
            }
            // 回复下面“回复”按钮
            replyView.setOnClickListener {
                // Replying to a reply passes the reply itself, not its top-level comment, to
                // onCommentReplyClick.
                onCommentReplyClick(reply)
            }
            itemView.setOnLongClickListener {
                    onCommentLongClick(reply)
                return@setOnLongClickListener true
            }
        }
    }

    inner class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loadMoreView: TextView = itemView.findViewById(R.id.tv_load_more)
        private val collapseView: TextView = itemView.findViewById(R.id.tv_collapse_less)

        /**
         * The row is keyed to the parent comment and shows two independent controls: the load-more
         * text, which depends on replyCount, and the collapse text, which depends on
         * isRepliesExpanded.
         */
        fun bind(loadMoreItem: CommentDisplayItem.LoadMoreReplyItem) {
            val comment = loadMoreItem.comment
            // With zero replies the load-more text is hidden, but the collapse text can still show
            // if the comment is marked expanded.
            if (comment.replyCount > 0) {
                loadMoreView.visibility = View.VISIBLE
                var hint: String
                // Collapsed with replyCount 5, the hint names the count of 5. Once expanded, a
                // preview list of 5 out of 5 gives the no-more hint, while 3 out of 5, or a null
                // preview list, gives the expand-more hint.
                if (!comment.isRepliesExpanded) {
                    hint = "展开${comment.replyCount}条回复"
                } else {
                    if (comment.replyPreviewList?.size == null) hint = "展开更多"
                    else hint = if (comment.replyCount == comment.replyPreviewList?.size) "没有更多了" else "展开更多"
                }
                loadMoreView.text = "—— " + hint;

                // The tap calls onReplyExpandClick in every case where the text is shown,
                // including when the hint says there are no more replies.
                loadMoreView.setOnClickListener {
                    onReplyExpandClick(comment)
                }
            } else {
                // 隐藏“查看更多”
                loadMoreView.visibility = View.GONE
            }
            // 仅在展开状态下显示折叠按钮
            if (comment.isRepliesExpanded) {
                collapseView.visibility = View.VISIBLE
                collapseView.setOnClickListener {
                    onReplyCollapseClick(comment)
                }
            } else {
                collapseView.visibility = View.GONE
            }
        }
    }

    // Feeds ListAdapter's background diff of old and new display lists.
    class DisplayItemDiffCallback : DiffUtil.ItemCallback<CommentDisplayItem>() {
        override fun areItemsTheSame(
            oldItem: CommentDisplayItem,
            newItem: CommentDisplayItem
        ): Boolean {
            // Items match only when they are the same subtype with the same id. A comment row and
            // its load-more row share the comment's id, but they never match each other because
            // their types differ.
            return when {
                oldItem is CommentDisplayItem.CommentItem && newItem is CommentDisplayItem.CommentItem ->
                    oldItem.comment.id == newItem.comment.id
                oldItem is CommentDisplayItem.ReplyItem && newItem is CommentDisplayItem.ReplyItem ->
                    oldItem.reply.id == newItem.reply.id
                oldItem is CommentDisplayItem.LoadMoreReplyItem && newItem is CommentDisplayItem.LoadMoreReplyItem ->
                    oldItem.comment.id == newItem.comment.id
                else -> false
            }
        }

        /**
         * Called only for pairs that areItemsTheSame accepted; a false result rebinds the row, and
         * this relies entirely on the display items' equals.
         */
        override fun areContentsTheSame(
            oldItem: CommentDisplayItem,
            newItem: CommentDisplayItem
        ): Boolean {
            return oldItem == newItem
        }
    }
}
