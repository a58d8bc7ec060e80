/*
 * Describes one selectable report reason with its text and a typeId.
 */
package com.melvadex.syrotro.data.video

data class ReportReason(
    val id: Int = 0,
    val repReason: String = "",
    val typeId: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = ""
)
