/*
 * Room entity for one row of download_items: the file name, source URL, local path, total and
 * downloaded size, status, start and end times, and an optional error message, task id and extra
 * text. fileSize, startTime and taskId are stored under other column names.
 */
package com.melvadex.syrotro.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.melvadex.syrotro.common.download.DownloadStatus

import java.util.Date

@Entity(tableName = "download_items")
data class DownloadItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val fileName: String,
    val url: String,
    val filePath: String,
    @ColumnInfo(name = "totalSize")
    val fileSize: Long,
    val downloadedSize: Long = 0L,
    val status: DownloadStatus,
    val mimeType: String? = null,
    @ColumnInfo(name = "createTime")
    val startTime: Date,
    val endTime: Date? = null,
    val errorMessage: String? = null,
    @ColumnInfo(name = "downloadTaskId")
    val taskId: Int? = null,
    val extra: String? = null,
    // Set by the DAO's status update (CURRENT_TIMESTAMP text)
    val updateTime: String? = null
)
