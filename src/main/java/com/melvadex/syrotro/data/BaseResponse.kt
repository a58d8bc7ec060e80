/*
 * Generic response envelope; Gson fills each field from the JSON key given in its SerializedName
 * annotation.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

/**
 * msg and data are nullable, so callers must handle a missing payload whatever the success flag
 * says.
 */
data class BaseResponse<T>(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: T?
) {

}
