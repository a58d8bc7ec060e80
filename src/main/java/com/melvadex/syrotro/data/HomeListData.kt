/*
 * Groups HomeItem entries under a category name; Gson fills list from recommendList.
 */
package com.melvadex.syrotro.data

import com.google.gson.annotations.SerializedName

data class HomeListData(
    @SerializedName("categoryName")
    val categoryName:String,
    @SerializedName("recommendList")
    val list:List<HomeItem>
)
