/*
 * Sorts date-header labels of the form "M月D日" newest first. Each label becomes a millisecond
 * timestamp in the current year, and a date later than now moves back one year, so on January 3
 * "12月30日" counts as last December. The arguments are read in swapped order, which turns the
 * ascending compareValues into a descending sort.
 */
package com.melvadex.syrotro.adapter

import java.util.Calendar

class DateLabelComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val label1 = o2 as String
        val ts1 = try {
            val parts = label1.split("月", "日").filter { it.isNotEmpty() }.map { it.toInt() }
            val cal = Calendar.getInstance()
            cal.set(Calendar.MONTH, parts[0] - 1)
            cal.set(Calendar.DAY_OF_MONTH, parts[1])
            // 标签日期不会晚于今天，跨年时归到上一年
            if (cal.timeInMillis > System.currentTimeMillis()) cal.add(Calendar.YEAR, -1)
            cal.timeInMillis
        } catch (_: Exception) {
            // A label that does not split into at least two integers becomes 0, so it sorts after
            // every parsed date.
            0L
        }
        val label2 = o1 as String
        val ts2 = try {
            val parts = label2.split("月", "日").filter { it.isNotEmpty() }.map { it.toInt() }
            val cal = Calendar.getInstance()
            cal.set(Calendar.MONTH, parts[0] - 1)
            cal.set(Calendar.DAY_OF_MONTH, parts[1])
            if (cal.timeInMillis > System.currentTimeMillis()) cal.add(Calendar.YEAR, -1)
            cal.timeInMillis
        } catch (_: Exception) {
            0L
        }
        return compareValues(ts1, ts2) // 降序（新到旧）
    }
}
