package com.melvadex.syrotro.data

/**
 * desc: 请求URL接口
 */
data class WebsiteRequestData(
    val url:String
)
