/*
 * Describes one favorited video, filled by Gson from the JSON keys in its SerializedName
 * annotations; text fields are nullable, while ids and counts are plain Int.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

/**
 * favoriteTime is kept as the server's raw string and fileDuration as a bare Int, with no parsing
 * or unit applied here.
 */
data class VideoFavoriteItem(
    @SerializedName("favoriteId") val favoriteId: Int,
    @SerializedName("vid") val vid: String?,
    @SerializedName("videoTitle") val videoTitle: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("fileDuration") val fileDuration: Int,
    @SerializedName("playCount") val playCount: Int,
    @SerializedName("likeCount") val likeCount: Int,
    @SerializedName("favoriteCount") val favoriteCount: Int,
    @SerializedName("userId") val userId: Int,
    @SerializedName("folderId") val folderId: Int,
    @SerializedName("folderName") val folderName: String?,
    @SerializedName("favoriteTime") val favoriteTime: String?
)
