package com.melvadex.syrotro.data

/**
 * A withdrawal amount: its money and coin labels; isSelect marks the one chosen.
 */
data class Units(
    val symbolMoney: String = "",
    val symbolCoin: String = "",
    var isSelect: Boolean = false
)
