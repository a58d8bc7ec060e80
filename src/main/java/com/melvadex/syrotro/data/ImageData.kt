package com.melvadex.syrotro.data

/**
 * Index and size arrive as Strings and need parsing before any numeric use.
 */
data class ImageData(val index: String, //图片索引
                     val size: String,//图片大小
                     val url: String//图片 URL地址
)
