/*
 * Forms the body of a video generation request, in which only prompt is required and every other
 * setting is optional.
 */
package com.melvadex.syrotro.data.ai

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key matches its property name, which keeps the JSON keys fixed if a property
 * is renamed; imageUrls defaults to an empty list rather than null, and needAudio is a String
 * rather than a Boolean.
 */
data class VideoGenerateRequest(
    @SerializedName("prompt")
    val prompt: String,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("firstFrame")
    val firstFrame: String? = null,
    @SerializedName("lastFrame")
    val lastFrame: String? = null,
    @SerializedName("imageUrls")
    val imageUrls: List<String>? = emptyList(),
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("quality")
    val quality: String? = null,
    @SerializedName("needAudio")
    val needAudio: String? = null,
    @SerializedName("aspectRatio")
    val aspectRatio: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
)
