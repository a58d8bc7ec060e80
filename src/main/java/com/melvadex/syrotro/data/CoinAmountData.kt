/*
 * Immutable coin figures: amount, viewedAmount, amt and an isReported flag, all required.
 */
package com.melvadex.syrotro.data

data class CoinAmountData(    val amount: Int,
                              val viewedAmount: Int, val amt: Int, val isReported: Boolean
)
