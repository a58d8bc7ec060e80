package com.melvadex.syrotro.network.sse

// ------------------- SSE 回调 -------------------

data class AISSEEventData(
    val type: String,    // 事件类型
    val content: String  // 文本内容
)
