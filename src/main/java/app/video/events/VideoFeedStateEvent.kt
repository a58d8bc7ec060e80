package app.video.events

/**
 * 视频Feed流状态同步事件
 */
data class VideoFeedStateEvent(
    val videoId: String,
    val likeStatus: Boolean? = null,
    val likeCount: Int? = null,
    val favoriteStatus: Boolean? = null,
    val favoriteCount: Int? = null,
    val commentCount: Int? = null
)
