package app.video.events

/**
 * The follow state of a user (a video's author) changed; every list showing that user updates.
 */
data class FollowStateEvent(
    val authorId: Long,
    val followed: Boolean
) {
    val userId: Long get() = authorId
    val isFollowed: Boolean get() = followed
}
