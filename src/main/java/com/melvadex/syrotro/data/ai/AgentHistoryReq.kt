package com.melvadex.syrotro.data.ai

//智能体历史记录参数
data class AgentHistoryReq(
    // 智能体id
    val agentId: String = ""
)
