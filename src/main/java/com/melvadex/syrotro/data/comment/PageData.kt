package com.melvadex.syrotro.data.comment

/**
 * A numbered page (PageHelper style): pageNum counts from 1, pages is the page count.
 */
data class PageData<T>(
    val list: List<T> = emptyList(),
    val total: Long = 0,
    val pageNum: Int = 0,
    val pageSize: Int = 0,
    val pages: Int = 0,
    val hasNextPage: Boolean = false
)
