/*
 * Describes one cited source through plain nullable fields, each defaulting to null.
 */
package com.melvadex.syrotro.data.ai

data class Source(
    val title: String? = null,
    val url: String? = null,
    val logoUrl: String? = null,
    val siteName: String? = null,
    val publishTime: String? = null,
    val summary: String? = null,
    val event: String? = null,
)
