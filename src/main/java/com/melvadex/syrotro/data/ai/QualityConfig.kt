package com.melvadex.syrotro.data.ai

/**
 * defaultValue is not checked against the options.
 */
data class QualityConfig(
    val options: List<String>,
    val defaultValue: String
)
