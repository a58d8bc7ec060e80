package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

/**
 * 新闻数据模型
 */
data class NewsItem(
    @SerializedName("aid")
    val aid: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    /** 封面尺寸 */
    @SerializedName("coverSize")
    val coverSize: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("articleTypeCode")
    val articleTypeCode: String? = null,
    @SerializedName("articleTypeName")
    val articleTypeName: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("authorId")
    val authorId: String? = null,
    @SerializedName("authorAvatar")
    val authorAvatar: String? = null,
    @SerializedName("authorNickname")
    val authorNickname: String? = null,
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    @SerializedName("publishTime")
    val publishTime: String? = null,
    /** 是否置顶 */
    var isTopNews: Boolean = false,
    /** 置顶文章浏览 URL */
    var topNewsSrcUrl: String? = null,
)
