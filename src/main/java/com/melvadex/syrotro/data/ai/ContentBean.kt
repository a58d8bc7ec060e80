/*
 * Holds one message text with optional reasoning and annotations, which default to null.
 */
package com.melvadex.syrotro.data.ai

/**
 * Annotations is typed Any?, so any object or null is accepted.
 */
data class ContentBean(
    val message: String?,
    val reasoning: String? = null,
    val annotations: Any? = null
)
