package com.syrotro.utils

import java.util.Locale
import kotlin.math.roundToInt

object NumberRounding {
    /**
     * Half up to a whole number: 90.5f gives 91.
     */
    fun round(value: Float): Int = value.roundToInt()
}

fun Float.roundTo(): Int = roundToInt()

object AmountFormatter {
    /**
     * Two decimals with a dot, whatever the locale: 1.5f gives "1.50".
     */
    fun format(amount: Float): String = String.format(Locale.US, "%.2f", amount)
}
