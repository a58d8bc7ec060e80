package com.melvadex.syrotro.data.ai

//智能体
data class AgentItem(
    // agentId
    val agentId: String = "",
    // 机器人ID
    val botId: String = "",
    // 模型ID
    val modelId: String = "",
    // 模型平台
    val platform: String = "",
    // 名称
    val name: String = "",
    // 封面图
    val cover: String = "",
    // 描述
    val description: String = "",
    // 类型
    val type: String = "",
    // 是否为聊天agent
    val chatAgent: Boolean = false,
    // 配置
    val config: String = "",
    // 状态
    val status: String = "0",
    // 是否已删除
    val isDeleted: Int = 0,
    // 创建时间
    val createdAt: String = ""
)
