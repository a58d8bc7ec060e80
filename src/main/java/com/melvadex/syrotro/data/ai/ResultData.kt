/*
 * Holds one generation result as parsed by Gson, covering image output (counts and an image list)
 * and video output (URLs, cover and duration).
 */
package com.melvadex.syrotro.data.ai

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that property null.
 */
data class ResultData(
    @SerializedName("totalCount")
    val totalCount: Int?,
    @SerializedName("completedCount")
    val completedCount: Int?,
    @SerializedName("images")
    val images: List<ImageItem>?,
    @SerializedName("model")
    val model: String?,
    @SerializedName("videoUrl")
    val videoUrl: String?,
    @SerializedName("coverUrl")
    val coverUrl: String?,
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("originalVideoUrl")
    val originalVideoUrl: String?,
    @SerializedName("originalCoverUrl")
    val originalCoverUrl: String?
)
