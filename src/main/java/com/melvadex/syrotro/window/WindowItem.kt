package com.melvadex.syrotro.window

import android.graphics.Bitmap

// 表示一个窗口
data class WindowItem(
    val title: String,   //窗口标题
    val id: String,   //窗口id
    var imageRes: Bitmap?,     //窗口显示的图片
    val isIncognito: Boolean = false
)
