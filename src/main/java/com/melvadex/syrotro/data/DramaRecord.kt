/*
 * Immutable shortplay entry whose nullable text fields may be absent, while numeric and boolean
 * fields always hold values.
 */
package com.melvadex.syrotro.data

/**
 * isFinished is an Int, not a Boolean like isFollowed.
 */
data class DramaRecord(
    val shortplayId: Int,
    val title: String?,
    val coverImage: String?,
    val total: Int,
    val lastIndex: Int,
    val lastViewDuration: Int,
    val progressPercent: Double,
    val isFinished: Int,
    val lastViewTime: String?,
    val isFollowed: Boolean,
    val rankingType: String?,
    val rankPosition: Int,
    val categoryName: String?,
    val type: String?
)
