package com.melvadex.syrotro.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * 历史记录实体类
 */
@Entity(tableName = "browser_history", indices = [Index(value = ["url"])])
data class HistoryItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    // 页面标题
    val title: String,
    
    // 页面URL
    val url: String,
    
    // 访问时间
    val visitTime: Date,
    
    // 页面图标URL
    val faviconUrl: String? = null,
    
    // 访问次数
    val visitCount: Int = 1,

    // Set once the row has been uploaded by HistorySyncManager
    @ColumnInfo(defaultValue = "0")
    val synced: Boolean = false
)
