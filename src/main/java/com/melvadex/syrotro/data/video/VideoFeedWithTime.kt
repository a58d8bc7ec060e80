/*
 * Wraps a video feed entry with two extra values, viewTime and playProgress, and converts to and
 * from VideoFeed. fromVideoFeed builds an instance by copying each shared field and adding those
 * two values, and toVideoFeed copies the shared fields back and drops them. Gson parses the fields
 * marked with JsonAdapter through the named adapter classes. The class is Serializable, and
 * EXTRA_BASE_VIDEO supplies a key string for passing it around.
 */
package com.melvadex.syrotro.data.video

import com.google.gson.annotations.JsonAdapter
import com.melvadex.syrotro.utils.json.FlexibleIntAdapter
import com.melvadex.syrotro.utils.json.FlexibleLongAdapter
import com.melvadex.syrotro.utils.json.FlexibleStringAdapter
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can use it, so fields missing from the JSON keep these defaults. An explicit JSON null can
 * still reach the nullable String fields.
 */
data class VideoFeedWithTime(
    @JsonAdapter(FlexibleLongAdapter::class)
    val id: Long = 0,
    @JsonAdapter(FlexibleLongAdapter::class)
    val authorId: Long = 0,
    val authorName: String? = "",
    val avatar: String? = "",
    @JsonAdapter(FlexibleStringAdapter::class)
    val vid: String = "",
    @JsonAdapter(FlexibleStringAdapter::class)
    val cover: String = "",
    val mainPlayUrl: String? = "",
    val backupPlayUrl: String? = "",
    @JsonAdapter(FlexibleIntAdapter::class)
    val width: Int = 0, // 视频宽度
    @JsonAdapter(FlexibleIntAdapter::class)
    val height: Int = 0, // 视频高度
    @JsonAdapter(FlexibleStringAdapter::class)
    val title: String? = "",
    @JsonAdapter(FlexibleStringAdapter::class)
    val description: String = "",
    val duration: Float = 0f,
    @JsonAdapter(FlexibleIntAdapter::class)
    val likeCount: Int = 0, // 点赞数
    val alreadyLike: Boolean = false, // 是否已经点赞
    val deleted: Boolean = false, // 视频是否已经下架
    val alreadyFollow: Boolean = false, // 是否已经关注作者
    val alreadyFavorite: Boolean = false, // 是否已经收藏
    @JsonAdapter(FlexibleIntAdapter::class)
    val commentCount: Int = 0, // 评论数
    @JsonAdapter(FlexibleIntAdapter::class)
    val favoriteCount: Int = 0, // 收藏数
    @JsonAdapter(FlexibleIntAdapter::class)
    val sharedCount: Int = 0, // 分享数
    val activeStatus: Boolean? = null,
    val viewTime: Long = 0,
    val playProgress: Long = 0,
) : Serializable {
    /**
     * Holds the extra key and the factory that builds this type from a plain VideoFeed.
     */
    companion object {
        /**
         * The key's value is the same text as its name.
         */
        const val EXTRA_BASE_VIDEO = "EXTRA_BASE_VIDEO"

        /**
         * viewTime must be passed, but playProgress defaults to 0. For example,
         * fromVideoFeed(feed, 1000) gives viewTime 1000 and playProgress 0.
         */
        fun fromVideoFeed(videoFeed: VideoFeed, viewTime: Long, playProgress: Long = 0) =
            with(videoFeed) {
                // Named arguments tie each field to the matching VideoFeed property, so the
                // mapping does not depend on parameter order.
                VideoFeedWithTime(
                    id = id,
                    authorId = authorId,
                    authorName = authorName,
                    avatar = avatar,
                    vid = vid,
                    cover = cover,
                    mainPlayUrl = mainPlayUrl,
                    backupPlayUrl = backupPlayUrl,
                    width = width,
                    height = height,
                    title = title,
                    description = description,
                    duration = duration,
                    likeCount = likeCount,
                    alreadyLike = alreadyLike,
                    deleted = deleted,
                    alreadyFollow = alreadyFollow,
                    alreadyFavorite = alreadyFavorite,
                    commentCount = commentCount,
                    favoriteCount = favoriteCount,
                    sharedCount = sharedCount,
                    activeStatus = activeStatus,
                    viewTime = viewTime,
                    playProgress = playProgress,
                )
            }
    }

    /**
     * viewTime and playProgress are dropped, so a round trip loses them. A null title becomes an
     * empty string.
     */
    fun toVideoFeed() = VideoFeed(
        id = id,
        authorId = authorId,
        authorName = authorName,
        avatar = avatar,
        vid = vid,
        cover = cover,
        mainPlayUrl = mainPlayUrl,
        backupPlayUrl = backupPlayUrl,
        width = width,
        height = height,
        title = title.orEmpty(),
        description = description,
        duration = duration,
        likeCount = likeCount,
        alreadyLike = alreadyLike,
        deleted = deleted,
        alreadyFollow = alreadyFollow,
        alreadyFavorite = alreadyFavorite,
        commentCount = commentCount,
        favoriteCount = favoriteCount,
        sharedCount = sharedCount,
        activeStatus = activeStatus
    )
}
