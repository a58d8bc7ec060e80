/*
 * Holds an energy description with an integer cost per image; both fields are required.
 */
package com.melvadex.syrotro.data.ai

data class Energy(
    val description: String,
    val costPerImage: Int
)
