/*
 * Carries an agent id with favorite and used flags, both defaulting to false.
 */
package event

data class EventAgentStatus (
    val agentId: String,
    val favorite: Boolean = false,
    val used: Boolean = false,
)
