/*
 * Groups a name, four image URLs, one link and a list of LinkListData entries into one
 * Serializable value.
 */
package com.melvadex.syrotro.data

import java.io.Serializable

data class MiddlePageConfigData(
    val name: String,
    val imgUrl1: String,
    val imgUrl2: String,
    val imgUrl3: String,
    val imgUrl4: String,
    val link: String,
    val linkList: List<LinkListData>,
) : Serializable {

}
