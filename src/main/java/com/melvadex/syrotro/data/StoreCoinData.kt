package com.melvadex.syrotro.data

/**
 * 乐园币
 */
data class StoreCoinData(
    /**
     * 总乐园币
     */
    var totalAmt: String,
    /**
     * 今天乐园币
     */
    var todayAmt: String
)
