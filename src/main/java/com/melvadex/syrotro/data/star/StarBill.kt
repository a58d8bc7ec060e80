/*
 * One star bill entry carrying total, available and locked amounts plus creation and update times;
 * every field has a default, allowing no-argument construction.
 */
package com.melvadex.syrotro.data.star

/**
 * lockUuid, lockContent and confirmResult are typed Any? and default to null.
 */
data class StarBill(
    val id: Int = 0,
    val uid: String = "",
    val amt: Int = 0,
    val availableAmt: Int = 0,
    val lockAmt: Int = 0,
    val expireDate: String = "",
    val type: String = "",
    val detailSn: String = "",
    val lockUuid: Any? = null,
    val lockContent: Any? = null,
    val isDisplay: String = "",
    val confirmResult: Any? = null,
    val reserve: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val typeName: String = "",
)
