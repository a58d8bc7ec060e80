/*
 * Checks that DateLabelComparator sorts month-day labels newest first, treats a label later than
 * today as last year's, and puts a label it cannot parse after every date.
 */
package com.melvadex.syrotro.adapter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateLabelComparatorTest {

    private fun label(daysFromToday: Int): String {
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysFromToday) }
        // Builds the label in the comparator's month-then-day form; Calendar.MONTH counts from 0,
        // so the +1 turns January's 0 into 1月.
        return "${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日"
    }

    @Test
    fun sortsNewestFirstPutsFutureLabelsInLastYearAndUnparsableLast() {
        val yesterday = label(-1)
        val tomorrow = label(1) // no label is later than today, so this one is last year's
        val sorted = listOf("其他", tomorrow, yesterday).sortedWith(DateLabelComparator())
        assertEquals(listOf(yesterday, tomorrow, "其他"), sorted)
    }
}
