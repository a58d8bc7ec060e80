/*
 * Holds one product record in mutable fields and implements MultiItem, with itemType set per
 * instance by whoever builds it rather than fixed here.
 */
package com.melvadex.syrotro.data

import app.item.MultiItem

/**
 * Equality, hashCode and copy cover all sixteen constructor fields, itemType included.
 */
data class Product(
    var id: String,
    var code: String,
    var name: String?,
    var description: String?,
    var price: Double,
    var categoryId: String?,
    var categoryDesc: String?,
    var reward: String?,
    var availableQuantity: String?,
    var inventoryVersion: String?,
    override var itemType: Int,
    var mainUrl: String?,
    var detailUrl: String?,
    var expireAt: String?,
    var quantity: String?,
    var saleNum: Long
) : MultiItem
