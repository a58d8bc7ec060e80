/*
 * Wraps the "cakeCook" JSON array, left null when the key is missing.
 */
package com.bytedance.bmf_mods_lite.downloader.custom.bean

import com.google.gson.annotations.SerializedName

data class Arithmetics(
    @SerializedName("cakeCook")
    val cakeCook: List<CakeCook>? = null
)
