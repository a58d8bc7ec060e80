package com.melvadex.syrotro.room

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.melvadex.syrotro.common.download.DownloadStatus

import java.util.Date

/**
 * An id of 0 lets Room generate the key. Date and DownloadStatus are stored through
 * RoomTypeConverters. errorMessage, taskId and extra are nullable to match the columns added in
 * MIGRATION_5_6.
 */
@Entity(tableName = "downloads")
data class DownloadItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val fileName: String,
    val url: String,
    val filePath: String,
    val fileSize: Long,
    val downloadedSize: Long = 0L,
    val status: DownloadStatus,
    val mimeType: String? = null,
    val startTime: Date,
    val endTime: Date? = null,
    val errorMessage: String? = null,
    val taskId: Int? = null,
    val extra: String? = null
)
