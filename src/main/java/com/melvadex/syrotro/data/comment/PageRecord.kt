package com.melvadex.syrotro.data.comment

/**
 * A MyBatis-Plus page: current counts from 1, size is the page size.
 */
data class PageRecord<T>(
    val records: List<T> = emptyList(),
    val total: Long = 0,
    val size: Int = 0,
    val current: Int = 0,
    val pages: Int = 0
)
