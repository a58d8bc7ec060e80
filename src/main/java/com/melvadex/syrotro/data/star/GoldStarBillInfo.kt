/*
 * Five string fields describing one bill, each defaulting to empty, so a no-argument instance is
 * possible.
 */
package com.melvadex.syrotro.data.star

data class GoldStarBillInfo(
    val outBillNo: String = "",
    val transferBillNo: String = "",
    val createTime: String = "",
    val state: String = "",
    val packageInfo: String = "",
)
