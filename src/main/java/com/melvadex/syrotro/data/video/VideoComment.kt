/*
 * Holds one video comment's fields as a data record, with reply previews nested as records of the
 * same type and two mutable expansion flags.
 */
package com.melvadex.syrotro.data.video

import java.util.Date

/**
 * Every property has a default, so a no-argument call builds an instance; the two var flags sit in
 * the constructor, so changing them also changes equals and hashCode.
 */
data class VideoComment(
    val id: Long = 0,
    val content: String = "",
    val imagesStr: String? = null,
    val userId: Long = 0,
    val userNickname: String = "",
    val userAvatar: String? = "",
    val userIntroduction: String? = "",
    val ipLocation: String = "",
    val likeCount: Int = 0,
    val replyCount: Int = 0,
    val isLiked: Boolean = false,
    val parentId: Long = 0,
    val parentUserId: Long? = null,
    val parentUserNickname: String? = null,
    val rootId: Long = 0,
    val createdAt: Date? = null,
    val replyPreviewList: List<VideoComment>? = null,
    val images: List<String>? = null,
    var isRepliesExpanded: Boolean = false,
    val repliesLastId: Long = 0,
    var isExpanded: Boolean = false
)
