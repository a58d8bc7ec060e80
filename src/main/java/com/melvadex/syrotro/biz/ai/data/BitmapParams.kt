/*
 * Serializable generation settings that default to "2K" clarity, a "1:1" ratio and a count of one.
 */
package com.melvadex.syrotro.biz.ai.data

import java.io.Serializable

data class BitmapParams(
    var clarity: String? = "2K",
    var ratio: String? = "1:1",
    var count: Int? = 1
) : Serializable
