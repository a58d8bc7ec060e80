/*
 * Gson model of a last login: numeric id plus an optional nickname.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

data class LastLoginData(
    @SerializedName("id")
    val id:Long,
    @SerializedName("nickname")
    val nickname:String?
)
