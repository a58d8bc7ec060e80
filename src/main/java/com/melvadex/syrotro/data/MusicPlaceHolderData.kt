/*
 * Bundles three description strings; as a data class it compares by value.
 */
package com.melvadex.syrotro.data

data class MusicPlaceHolderData(
    val musicNameDesc: String,
    val musicLyricsDesc: String,
    val musicLyricsDemoDesc: String
)
