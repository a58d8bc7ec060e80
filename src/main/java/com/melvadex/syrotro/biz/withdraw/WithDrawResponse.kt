/*
 * Holds a withdrawal result that Gson fills from the JSON keys named in the annotations. Only
 * state and packageInfo can be read from outside; the other three fields stay private.
 */
package com.melvadex.syrotro.biz.withdraw

import com.google.gson.annotations.SerializedName

data class WithDrawResponse(
    @SerializedName("outBillNo") private val outBillNo: String,
    @SerializedName("transferBillNo") private val transferBillNo: String,
    @SerializedName("createTime") private val createTime: String,
    @SerializedName("state") private val state: String,
    @SerializedName("packageInfo") private val packageInfo: String
) {
    fun getState(): String = state
    fun getPackageInfo(): String = packageInfo
}
