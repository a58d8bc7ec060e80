/*
 * Pairs a list of duration options with an integer default value.
 */
package com.melvadex.syrotro.data.ai

/**
 * Neither field has a default, so both must be supplied.
 */
data class DurationConfig(
    val options: List<DurationOption>,
    val defaultValue: Int
)
