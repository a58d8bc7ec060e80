package app.video.events

/**
 * A video leaves the feed (the user disliked it); the player moves on to the next one.
 */
class VideoRemoveEvent(@JvmField val videoId: String) {
    fun getVideoId(): String = videoId
}
