/*
 * Holds a system message's title and content and a Long time value.
 */
package com.melvadex.syrotro.data

data class SystemMessageData(
    val title: String,
    val time: Long,
    val content: String
)
