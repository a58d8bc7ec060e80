/*
 * Formats times for display. It gives Chinese relative labels for recent dates and a full
 * timestamp for the current moment, and it checks whether a timestamp falls on today in the local
 * calendar.
 */
package com.syrotro.utils

import com.melvadex.syrotro.biz.video.adapter.UnifiedCommentAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter {

    /**
     * 将日期转换为时间表达式
     * @param date 要格式化的日期
     * @return 相对时间表达式，如："刚刚"、"5分钟前"、"2小时前"、"3天前"等
     */
    fun formatRelativeTime(date: Date?): String {
        if (date == null) return ""

        val currentTime = System.currentTimeMillis()
        val targetTime = date.time
        // A future date gives a negative difference and falls into the first branch.
        val difference = currentTime - targetTime

        return when {
            // 小于1分钟
            difference < 60 * 1000 -> "刚刚"

            // 小于1小时
            difference < 60 * 60 * 1000 -> {
                // The count is a float before roundTo, e.g. 150000 ms gives 2.5 minutes.
                val minutes = (difference / (60 * 1000f)).roundTo()
                "${minutes}分钟前"
            }

            // 小于1天
            difference < 24 * 60 * 60 * 1000 -> {
                val hours = (difference / (60 * 60 * 1000f)).roundTo()
                "${hours}小时前"
            }

            // 小于30天
            difference < 30 * 24 * 60 * 60 * 1000L -> {
                val days = (difference / (24 * 60 * 60 * 1000f)).roundTo()
                "${days}天前"
            }

            // 超过30天，显示具体日期
            else -> {
                // Dates 30 or more days old use the shared dateFormat of UnifiedCommentAdapter.
                UnifiedCommentAdapter.dateFormat.format(date)
            }
        }
    }

    fun currentDateTimeString(): String {
        val currentTime = Calendar.getInstance()
        currentTime.setTimeInMillis(System.currentTimeMillis())
        // A new formatter is built on each call, using the device's default locale.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentTime.time)
    }

    fun isSameDay(timestamp: Long): Boolean {
        val date1 = Calendar.getInstance().apply { timeInMillis = timestamp }
        val date2 = Calendar.getInstance()
        // Compares year and day-of-year in the default time zone, so the same day in another year
        // does not match.
        return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR)
    }
}
