package app.video.events

/**
 * 视频评论事件
 */
data class VideoCommentEvent(
    val videoId: String,
    val commentCount: Int
)
