/*
 * Holds product fields, mostly text, as a MultiItem whose itemType defaults to 2; only reward may
 * be null.
 */
package com.melvadex.syrotro.data

import app.item.MultiItem

data class ProductDetailProviderData(

    var productName: String,

    var price: String,

    var hasSoldNum: String,

    var expirAt: String,

    var saleNum: Long,

    var reward: String?,

    override val itemType: Int = 2

) : MultiItem
