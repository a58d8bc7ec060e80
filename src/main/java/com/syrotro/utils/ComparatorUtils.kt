package com.syrotro.utils

object ComparatorUtils {
    /**
     * Natural order, null first.
     */
    fun <T : Comparable<T>> compare(a: T?, b: T?): Int = compareValues(a, b)
}
