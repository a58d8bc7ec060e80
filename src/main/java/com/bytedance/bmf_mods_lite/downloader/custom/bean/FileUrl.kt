/*
 * Holds a uri and two URL lists, plain and zip; each stays null when missing.
 */
package com.bytedance.bmf_mods_lite.downloader.custom.bean

import com.google.gson.annotations.SerializedName

data class FileUrl(
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("url_list")
    val urlList: List<String>? = null,
    @SerializedName("zip_url_list")
    val zipUrlList: List<String>? = null
)
