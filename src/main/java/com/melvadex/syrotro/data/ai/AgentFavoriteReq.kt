package com.melvadex.syrotro.data.ai

//收藏智能体参数
data class AgentFavoriteReq(
    // 智能体id
    val agentId: String = "",
    // 收藏操作
    val operate: String = ""
)
