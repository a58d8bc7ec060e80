/*
 * Wraps a mutable list of music records that callers can change in place.
 */
package com.melvadex.syrotro.data

data class AiMusicOpusList(
    val records: MutableList<AiMusicOpusData>,
)
