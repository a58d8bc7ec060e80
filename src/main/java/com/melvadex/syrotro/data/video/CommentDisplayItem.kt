package com.melvadex.syrotro.data.video

// ==================== 评论展示数据类 ====================

/**
 * 评论列表展示项
 * 用于统一表示评论、回复、加载更多按钮
 */
sealed class CommentDisplayItem {
    /**
     * 评论项
     */
    data class CommentItem(val comment: VideoComment) : CommentDisplayItem()

    /**
     * 回复项
     */
    data class ReplyItem(
        val reply: VideoComment,
        val parentCommentId: Long
    ) : CommentDisplayItem()

    /**
     * 加载更多回复按钮
     */
    data class LoadMoreReplyItem(
        val comment: VideoComment,
        val remainingCount: Int
    ) : CommentDisplayItem()
}
