/*
 * Holds the aspect ratio options to offer, plus a default value given as a string.
 */
package com.melvadex.syrotro.data.ai

data class AspectRatioConfig(
    val options: List<AspectRatioOption>,
    val defaultValue: String,
)
