/*
 * Lets Room store DownloadStatus as its enum constant name and Date as epoch milliseconds,
 * converting back on read; a null Date or timestamp passes through as null.
 */
package com.melvadex.syrotro.room

import androidx.room.TypeConverter
import com.melvadex.syrotro.common.download.DownloadStatus
import java.util.Date

/**
 * Room 类型转换器
 */
class RoomTypeConverters {
    
    @TypeConverter
    fun fromDownloadStatus(status: DownloadStatus): String {
        return status.name
    }
    
    @TypeConverter
    fun toDownloadStatus(status: String): DownloadStatus {
        // valueOf throws IllegalArgumentException for a stored name that matches no DownloadStatus
        // constant.
        return DownloadStatus.valueOf(status)
    }
    
    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
    
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }
}
