/*
 * Outermost parsed response; statusCode stays 0 and data null if absent.
 */
package com.bytedance.bmf_mods_lite.downloader.custom.bean

import com.google.gson.annotations.SerializedName

data class ArithmeticsBean(
    @SerializedName("status_code")
    val statusCode: Int = 0,
    @SerializedName("data")
    val data: ArithmeticsData? = null
)
