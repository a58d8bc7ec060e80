/*
 * Immutable order-creation request; as a data class it gets equals, hashCode and copy().
 */
package com.melvadex.syrotro.biz.pay

data class CreateOrderRequest(
    val userId: Long,
    val productId: Long,
    val quantity: Int,
    val sourceType: Int,
    val remark: String,
    val expireMinutes: Int,
    val addressId: Long,
)
