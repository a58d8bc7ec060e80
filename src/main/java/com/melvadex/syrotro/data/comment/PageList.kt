package com.melvadex.syrotro.data.comment

/**
 * A cursor page: the next request sends nextCursor (0 asks for the first page).
 */
data class PageList<T>(
    val list: List<T> = emptyList(),
    val nextCursor: Long = 0,
    val hasMore: Boolean = false,
    val total: Long = 0
)
