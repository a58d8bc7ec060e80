/*
 * Immutable record of a targetId with a count and a nickName, all non-null.
 */
package com.melvadex.syrotro.data

data class CollectionData(
    val targetId: String,
    val num: Int,
    val nickName: String
)
