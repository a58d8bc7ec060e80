/*
 * Formats a Double with two decimals, rounding half up from its toString form, so 2.675 gives
 * "2.68".
 */
package com.syrotro.utils

import java.math.BigDecimal
import java.math.RoundingMode

fun Double.formatDouble(): String {
    return formatTwoDecimals()
}

fun Double.formatTwoDecimals(): String {
    return BigDecimal(this.toString())
        .setScale(2, RoundingMode.HALF_UP)
        .toPlainString()
}
