/*
 * Holds two audio flags: needAudio and a separate default Boolean.
 */
package com.melvadex.syrotro.data.ai

data class AuDioConfig(
    val needAudio: Boolean,
    val defaultValue: Boolean,
)
