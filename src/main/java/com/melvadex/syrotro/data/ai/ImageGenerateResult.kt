package com.melvadex.syrotro.data.ai

import com.google.gson.annotations.SerializedName

/**
 * 图片生成任务查询结果
 */
data class ImageGenerateResult(
    // 任务ID
    @SerializedName("taskId")
    val taskId: String?,
    // 会话ID
    @SerializedName("sessionId")
    val sessionId: String?,
    // 任务状态
    @SerializedName("status")
    val status: String?,
    // 状态描述
    @SerializedName("statusDescription")
    val statusDescription: String?,
    // 总图片数
    @SerializedName("totalCount")
    val totalCount: Int?,
    // 已完成图片数
    @SerializedName("completedCount")
    val completedCount: Int?,
    // 进度
    @SerializedName("progress")
    val progress: Int?,
    // 图片列表（类型不固定）
    @SerializedName("images")
    val images: Any?,
    // 是否成功
    @SerializedName("success")
    val success: Boolean?,
    // 使用的模型
    @SerializedName("model")
    val model: String?,
    // 错误码
    @SerializedName("errorCode")
    val errorCode: String?,
    // 错误信息
    @SerializedName("errorMessage")
    val errorMessage: String?,
)
