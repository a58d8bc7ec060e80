package com.melvadex.syrotro.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on key allows at most one row per key.
 */
@Entity(
    tableName = "view_history",
    indices = [
        Index(value = ["key"],unique = true)
    ]
)
data class ViewHistoryItem(

    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    //收藏页面唯一标识
    val key: String = "",
    //收藏页面类型
    val type: String = "",
    //收藏页面数据内容
    val data: String = "",
    //收藏时间
    val viewTime: Long = 0
)
