/*
 * Gson-mapped reply that reports whether a sync call succeeded, with an optional message.
 */
package com.melvadex.syrotro.data.sync

import com.google.gson.annotations.SerializedName

data class SyncResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null
)
