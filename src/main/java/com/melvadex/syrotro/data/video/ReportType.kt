/*
 * Describes one report category and whether it offers sub-options.
 */
package com.melvadex.syrotro.data.video

data class ReportType(
    val id: Long = 0,
    val typeName: String = "",
    val typeDesc: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val subOptions: String = ""  // "1" = has sub options
) {
    /**
     * Anything other than exactly "1", such as the default, yields false.
     */
    val hasSubOptions: Boolean get() = subOptions == "1"
}
