/*
 * Groups an agent's id, name, cover and type with its AgentConfig.
 */
package com.melvadex.syrotro.data.ai

/**
 * Unlike AgentItem, no field has a default, so every value must be supplied.
 */
data class AgentConfigData(
    val agentId: String,

    val name: String,

    val cover: String,

    val type: String,

    val config: AgentConfig

)
