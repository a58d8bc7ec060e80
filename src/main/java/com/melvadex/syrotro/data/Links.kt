/*
 * Plain holder of a named link with its description, implementing no serialization interface.
 */
package com.melvadex.syrotro.data

data class Links(
    val desc: String,
    val link: String,
    val name: String
)
