package event

/**
 * isSaved: the agent was added to the user's agent history.
 */
data class AgentStatusEvent(
    val agentId: String,
    val isSaved: Boolean = false
)
