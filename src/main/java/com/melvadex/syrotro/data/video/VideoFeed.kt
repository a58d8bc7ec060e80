/*
 * Holds one video item as decoded by Gson, with several fields read through the flexible adapters
 * named on them. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, and fields missing from the JSON keep those defaults. The like, follow, favorite,
 * comment, deleted and active-status fields are vars, so a loaded instance can be updated in
 * place.
 */
package com.melvadex.syrotro.data.video

import com.google.gson.annotations.JsonAdapter
import com.melvadex.syrotro.utils.json.FlexibleIntAdapter
import com.melvadex.syrotro.utils.json.FlexibleLongAdapter
import com.melvadex.syrotro.utils.json.FlexibleStringAdapter
import java.io.Serializable

/**
 * 视频流实体。
 */
data class VideoFeed(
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
    val width: Int = 0,
    @JsonAdapter(FlexibleIntAdapter::class)
    val height: Int = 0,
    @JsonAdapter(FlexibleStringAdapter::class)
    val title: String = "",
    @JsonAdapter(FlexibleStringAdapter::class)
    val description: String = "",
    val duration: Float = 0f,
    @JsonAdapter(FlexibleIntAdapter::class)
    var likeCount: Int = 0,
    var alreadyLike: Boolean = false,
    var deleted: Boolean = false,
    var alreadyFollow: Boolean = false,
    var alreadyFavorite: Boolean = false,
    @JsonAdapter(FlexibleIntAdapter::class)
    var commentCount: Int = 0,
    @JsonAdapter(FlexibleIntAdapter::class)
    var favoriteCount: Int = 0,
    @JsonAdapter(FlexibleIntAdapter::class)
    val sharedCount: Int = 0,
    var activeStatus: Boolean? = null
) : Serializable {
    /**
     * Being Serializable lets an instance be stored in a Bundle under the key below.
     */
    companion object {
        /**
         * The value is the same text as the name, so any reader must use this exact constant.
         */
        const val EXTRA_BASE_VIDEO = "EXTRA_BASE_VIDEO"
    }
}
