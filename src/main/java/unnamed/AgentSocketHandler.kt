/*
 * Routes an incoming socket message to one agent-repository update chosen by kind (0, 1, 2 or any
 * other), passing e() and c(), with a null c() replaced by an empty string.
 */
package unnamed

import com.jivosite.sdk.model.pojo.socket.SocketMessage

class AgentSocketHandler(private val agentRepository: AgentRepository, private val kind: Int) : MessageHandler {
    override fun onMessage(message: SocketMessage) {
        when (kind) {
            // resetAgents runs when e() is null; the other kinds do nothing in that case.
            0 -> message.e()?.let { agentRepository.updateAgent(it, message.c().orEmpty()) } ?: agentRepository.resetAgents()
            1 -> message.e()?.let { agentRepository.updateAgentDetails(it, message.c().orEmpty()) }
            2 -> message.e()?.let { agentRepository.updateAgentInfo(it, message.c().orEmpty()) }
            else -> message.e()?.let { agentRepository.updateAgentState(it, message.c().orEmpty()) }
        }
    }
}
