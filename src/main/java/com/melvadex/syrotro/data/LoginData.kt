/*
 * Gson model of a login result: token, phone number and whether the user is new.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("token")
    val token:String,
    @SerializedName("phoneNumber")
    val phoneNumber:String,
    @SerializedName("newUser")
    val newUser:Boolean
)
