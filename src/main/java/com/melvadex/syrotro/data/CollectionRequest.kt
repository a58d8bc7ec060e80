/*
 * Pairs a string target id with a numeric author id; data class equality compares both.
 */
package com.melvadex.syrotro.data

data class CollectionRequest(
    val targetId: String,
    val authorId: Long
)
