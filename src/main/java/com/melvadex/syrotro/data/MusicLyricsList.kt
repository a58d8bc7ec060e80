/*
 * Data class pairing struct with struct_EN, compared by value.
 */
package com.melvadex.syrotro.data

data class MusicLyricsList(val struct: String, val struct_EN: String)
