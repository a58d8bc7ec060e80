package com.melvadex.syrotro.data

//浏览记录数据
data class HistoryData(
    val id: Int? = null,
    val title: String,
    val visitTime: String,
    val uid: Long,
    val source: String,
    val bizType: Int,
    val recordId: String
)
