/*
 * Holds an ad widget's link, name, image and login flag, all defaulting to empty or false.
 */
package com.melvadex.syrotro.data

data class AdWidgetConfig(
    val link: String = "",
    val name: String = "",
    val imgUrl: String = "",
    val isNeedLogin: Boolean = false
)
