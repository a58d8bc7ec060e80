/*
 * Holds immutable vid and sign strings with a Long timestamp.
 */
package com.melvadex.syrotro.data

data class ReportReward(
    val vid: String,
    val timestamp: Long,
    val sign: String
)
