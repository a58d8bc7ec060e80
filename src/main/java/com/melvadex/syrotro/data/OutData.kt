/*
 * Gson maps the JSON keys code and name onto this string pair.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

data class OutData(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String
)
