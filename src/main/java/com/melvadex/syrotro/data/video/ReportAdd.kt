/*
 * Holds one video report: type, optional problem, description and image URLs.
 */
package com.melvadex.syrotro.data.video

data class ReportAdd(
    val vid: String = "",
    val typeId: Long = 0,
    val problemId: Long? = null,
    val reportDesc: String? = null,
    val imgUrlList: List<String>? = null
)
