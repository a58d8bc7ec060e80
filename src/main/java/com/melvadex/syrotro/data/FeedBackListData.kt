/*
 * Holds one page of feedback items parsed from JSON by Gson, together with the total and paging
 * counts.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

data class FeedBackListData(
    @SerializedName("total")
    val total: Int,
    @SerializedName("list")
    val list: List<FeedbackItem>,
    @SerializedName("pageNum")
    val pageNum: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("pages")
    val pages: Int,
    @SerializedName("size")
    val size: Int
)
