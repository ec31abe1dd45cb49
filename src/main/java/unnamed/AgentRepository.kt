/*
 * Holds the support chat's agents as one state-flow map keyed by id; each update function rewrites
 * a single field of that id's agent, and resetAgents empties the map.
 */
package unnamed

import com.jivosite.sdk.model.pojo.socket.SocketMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The support chat's agents by id, as the socket reports them. */
class AgentRepository {
    data class Agent(val id: String, val status: String = "", val details: String = "", val info: String = "", val state: String = "")

    private val state = MutableStateFlow<Map<String, Agent>>(emptyMap())
    val agents: StateFlow<Map<String, Agent>> = state

    fun updateAgent(id: String, status: String) = change(id) { it.copy(status = status) }

    fun updateAgentDetails(id: String, details: String) = change(id) { it.copy(details = details) }

    fun updateAgentInfo(id: String, info: String) = change(id) { it.copy(info = info) }

    fun updateAgentState(id: String, value: String) = change(id) { it.copy(state = value) }

    fun resetAgents() {
        state.value = emptyMap()
    }

    /**
     * An unknown id starts from a blank Agent, so updateAgent("7", "online") on an empty map adds
     * Agent("7", status = "online"), and later field updates for "7" keep that status.
     */
    private fun change(id: String, edit: (Agent) -> Agent) = state.update { it + (id to edit(it[id] ?: Agent(id))) }
}

interface MessageHandler {
    fun onMessage(message: SocketMessage)
}

interface SocketMessageHandler {
    fun onSocketMessage(message: SocketMessage)
}
