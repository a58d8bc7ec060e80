/*
 * Pairs a fixed amt with a duration that stays mutable after creation.
 */
package com.melvadex.syrotro.data

data class CoinRewardDuration(
    var duration: Int,
    val amt: Int
)
