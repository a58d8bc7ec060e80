/*
 * One duration entry: a label, a length in seconds and an energy cost.
 */
package com.melvadex.syrotro.data.ai

data class DurationOption(
    val label: String,
    val seconds: Int,
    val energyCost: Int
)
