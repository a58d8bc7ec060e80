/*
 * Holds one page of favorited videos as returned by the server. Gson fills each field from the
 * JSON key named in its SerializedName. The item list and the navigation page numbers are
 * nullable, so a missing or null JSON value stays null instead of failing later in Kotlin code.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

/**
 * Paging values such as pageNum, pages and hasNextPage are taken as sent; nothing here computes
 * them or checks them against each other or against list size.
 */
data class VideoFavoriteData(
    @SerializedName("total") val total: Int,
    @SerializedName("list") val list: List<VideoFavoriteItem>?,
    @SerializedName("pageNum") val pageNum: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("startRow") val startRow: Int,
    @SerializedName("endRow") val endRow: Int,
    @SerializedName("pages") val pages: Int,
    @SerializedName("prePage") val prePage: Int,
    @SerializedName("nextPage") val nextPage: Int,
    @SerializedName("isFirstPage") val isFirstPage: Boolean,
    @SerializedName("isLastPage") val isLastPage: Boolean,
    @SerializedName("hasPreviousPage") val hasPreviousPage: Boolean,
    @SerializedName("hasNextPage") val hasNextPage: Boolean,
    @SerializedName("navigatePages") val navigatePages: Int,
    @SerializedName("navigatepageNums") val navigatepageNums: List<Int>?,
    @SerializedName("navigateFirstPage") val navigateFirstPage: Int,
    @SerializedName("navigateLastPage") val navigateLastPage: Int
)
