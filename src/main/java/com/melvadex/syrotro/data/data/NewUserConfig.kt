/*
 * Holds an enable flag plus three per-day values, where only firstDay is fractional (Float) and
 * the other two are whole numbers.
 */
package com.melvadex.syrotro.data.data

data class NewUserConfig(
    val isEnable: Boolean, // 是否启用
    val firstDay: Float,
    val secondDay: Int,
    val thirdDay: Int
)
