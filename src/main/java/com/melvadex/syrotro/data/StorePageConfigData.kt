/*
 * Wraps a single store page name in a Serializable data class.
 */
package com.melvadex.syrotro.data

import java.io.Serializable

data class StorePageConfigData(
    val name: String
) : Serializable
