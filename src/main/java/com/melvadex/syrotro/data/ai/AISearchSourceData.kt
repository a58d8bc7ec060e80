package com.melvadex.syrotro.data.ai

/**
 * desc: AI流式搜索引用来源
 */
data class AISearchSourceData(

    val content: String? = null,

    val done: Boolean? = false,

    val event: String? = null,

    val index: Int? = null,

    val messageId: String? = null
)
