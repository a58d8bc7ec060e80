/*
 * Groups a DramaRecord list with total, size, current and pages counts; nothing here checks them
 * against the list length.
 */
package com.melvadex.syrotro.data

data class DramaItemData(
    val records: List<DramaRecord>,
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int
)
