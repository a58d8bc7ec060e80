package com.melvadex.syrotro.data.ai

//智能体消息操作参数
data class AgentOperateReq(
    // 消息id
    val messageId: String = "",
    // 操作
    val operate: String = ""
)
