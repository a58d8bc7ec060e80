package com.melvadex.syrotro.data.ai

/**
 * desc: AI流式搜索响应数据
 */
data class AISearchContentData(

    val content: String? = null,

    val done: Boolean? = false,

    val event: String? = null,

    val index: Int? = null,

    val messageId: String? = null
)
