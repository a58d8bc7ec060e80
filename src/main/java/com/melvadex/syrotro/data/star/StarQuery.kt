/*
 * Paging and filter values for a star query, defaulting to page 1, size 10 and empty filters.
 */
package com.melvadex.syrotro.data.star

data class StarQuery(
    val pageNum: Int = 1,
    val pageSize: Int = 10,
    val createdAtBegin: String = "",
    val createdAtEnd: String = "",
    val type: String = "",
    val typeList: List<String> = emptyList()
)
