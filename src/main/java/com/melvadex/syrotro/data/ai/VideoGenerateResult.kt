package com.melvadex.syrotro.data.ai

import com.google.gson.annotations.SerializedName

/**
 * 视频生成结果
 */
data class VideoGenerateResult(
    @SerializedName("taskId")
    val taskId: String?,

    @SerializedName("messageId")
    val messageId: String?,

    @SerializedName("externalTaskId")
    val externalTaskId: String?,

    @SerializedName("taskType")
    val taskType: String?,

    @SerializedName("sessionId")
    val sessionId: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("progress")
    val progress: Int?,

    @SerializedName("statusDescription")
    val statusDescription: String?,

    @SerializedName("resultData")
    val resultData: ResultData?,

    @SerializedName("videoUrl")
    val videoUrl: String?,

    @SerializedName("coverUrl")
    val coverUrl: String?,

    @SerializedName("duration")
    val duration: Int?,

    @SerializedName("model")
    val model: String?,

    @SerializedName("success")
    val success: Boolean?,

    @SerializedName("errorCode")
    val errorCode: String?,

    @SerializedName("errorMessage")
    val errorMessage: String?,

    @SerializedName("params")
    val params: ParamsBean?
)
