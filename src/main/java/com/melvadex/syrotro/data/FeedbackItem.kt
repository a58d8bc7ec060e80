package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 问题反馈列表数据
data class FeedbackItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("feedbackType")
    val feedbackType: String,
    @SerializedName("feedbackContent")
    val feedbackContent: String,
    @SerializedName("contactInfo")
    val contactInfo: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("dealContent")
    val dealContent: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("uid")
    val uid: Long,
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("replyUid")
    val replyUid: Int,
    @SerializedName("belongType")
    val belongType: String
): Serializable
