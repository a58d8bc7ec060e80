/*
 * Orders Int-keyed pairs by first, largest first, by swapping the arguments passed to
 * ComparatorUtils.compare.
 */
package com.melvadex.syrotro.fragment

import com.syrotro.utils.ComparatorUtils
import kotlin.Pair

class DescendingPairComparator : Comparator<Pair<Int, *>> {
    // 按 first 降序比较
    override fun compare(left: Pair<Int, *>, right: Pair<Int, *>): Int {
        return ComparatorUtils.compare(right.first, left.first)
    }
}
