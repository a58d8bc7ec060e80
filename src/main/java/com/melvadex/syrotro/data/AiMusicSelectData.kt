/*
 * Pairs a date string with a mutable selection flag that starts false.
 */
package com.melvadex.syrotro.data

data class AiMusicSelectData(
    val date: String,
    var isSelect: Boolean = false
)
