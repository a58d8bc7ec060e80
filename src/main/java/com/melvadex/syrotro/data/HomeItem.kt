/*
 * Gson maps the JSON keys name, imgUrl and link onto these read-only string fields.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

data class HomeItem(
    @SerializedName("name")
    val name:String,
    @SerializedName("imgUrl")
    val imgUrl:String,
    @SerializedName("link")
    val link:String
)
