/*
 * Holds an immutable duration, timestamp and sign, all as strings.
 */
package com.melvadex.syrotro.data

data class ReportDuration(
    val duration : String,
    val timestamp: String,
    val sign: String
)
