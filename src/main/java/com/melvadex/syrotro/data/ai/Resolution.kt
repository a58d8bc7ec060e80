package com.melvadex.syrotro.data.ai

/**
 * defaultValue is not checked against the options.
 */
data class Resolution(
    val options: List<String>,
    val defaultValue: String
)
