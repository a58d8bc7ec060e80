/*
 * Recharge product data; price is a string defaulting to "0", while counts and costs are integers
 * defaulting to zero.
 */
package com.melvadex.syrotro.data.star

data class StarRechargeProduct(
    val id: Int = 0,
    val productCode: String = "",
    val productName: String = "",
    val productType: String = "",
    val price: String = "0",
    val starPoint: Int = 0,
    val status: Int = 0,
    val sortOrder: Int = 0,
    val coinCost: Int = 0,
    val memberBonusStar: Int = 0
)
