/*
 * Holds one page of media items; all paging counts are optional strings.
 */
package com.melvadex.syrotro.data

data class MetaPageData(
    val total: String? = null, // 总记录数
    val pageNum: String? = null, // 当前页码
    val pageSize: String? = null, // 每页数量
    val pages: String? = null, // 总页数
    val size: String? = null,
    val list: List<MediaItemData>, // 数据列表
)
