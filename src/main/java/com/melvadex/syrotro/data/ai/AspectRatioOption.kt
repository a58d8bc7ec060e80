/*
 * Pairs an aspect ratio string with a pattern string; AspectRatioConfig lists these as options.
 */
package com.melvadex.syrotro.data.ai

data class AspectRatioOption(
    val ratio: String,
    val pattern: String,
)
