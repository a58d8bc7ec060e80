/*
 * Link and name pair; both default to empty strings, so either can be omitted.
 */
package com.melvadex.syrotro.data

data class ArticleContentUrl(
    val link: String = "",
    val name: String = "",
)
