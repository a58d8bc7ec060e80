package com.melvadex.syrotro.data.ai

//智能体横幅
data class AiAgentBanner(
    // 前往地址
    val link: String = "",
    // 名称
    val name: String = "",
    // 图片
    val cover: String = "",
    // 索引
    val index: Int = 0,
    // H5 链接
    val h5link: String = "",
    // 是否启用
    val enabled: Boolean = false,
)
