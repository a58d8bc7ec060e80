/*
 * Request naming the recharge product by its code, which has no default.
 */
package com.melvadex.syrotro.data.star

data class StarRechargeReq(
    val productCode: String
)
