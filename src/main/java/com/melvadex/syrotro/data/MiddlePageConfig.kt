package com.melvadex.syrotro.data

//第二个页面的配置
data class MiddlePageConfig(
    val name: String,
    val imgUrl1: String,
    val imgUrl2: String,
    val imgUrl3: String,
    val imgUrl4: String,
    val link: String
)
