/*
 * Holds one category record; isDeleted is an Int, not a Boolean, and timestamps stay strings.
 */
package com.melvadex.syrotro.data

data class ProductClassifyData(
    var id: Int,
    var name: String,
    var createdAt: String,
    var updatedAt: String,
    var isDeleted: Int
)
