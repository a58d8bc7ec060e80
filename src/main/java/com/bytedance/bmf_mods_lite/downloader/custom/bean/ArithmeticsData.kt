/*
 * Links the response's data object to its nested arithmetics object.
 */
package com.bytedance.bmf_mods_lite.downloader.custom.bean

import com.google.gson.annotations.SerializedName

data class ArithmeticsData(
    @SerializedName("arithmetics")
    val arithmetics: Arithmetics? = null
)
