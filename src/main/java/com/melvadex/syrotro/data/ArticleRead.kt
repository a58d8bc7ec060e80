/*
 * Reading record for one article id; duration and progress default to zero.
 */
package com.melvadex.syrotro.data

data class ArticleRead(
    val aid: String = "",
    val readDuration: Int = 0,
    val readProgress: Int = 0
)
