/*
 * Holds fixed contents and type with a mutable index that starts at 0 unless given.
 */
package com.melvadex.syrotro.data

data class Question(

    val contents: List<String>,


    val type: String,

    var index: Int = 0



) {
}
