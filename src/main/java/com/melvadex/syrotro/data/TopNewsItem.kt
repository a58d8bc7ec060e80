package com.melvadex.syrotro.data

/**
 * A pinned news item; a tap opens sourceUrl.
 */
data class TopNewsItem(
    val aid: String? = null,
    val title: String? = null,
    val sourceName: String? = null,
    val sourceUrl: String? = null
)
