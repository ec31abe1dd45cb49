// Stand-in for the trading socket server: issues the tokens a connection opens with and keeps the open one.
package backend

import java.util.UUID

class TradingSocket {
    private val issued = mutableSetOf<String>()

    /** The token the open connection was opened with; null while none is open. */
    var session: String? = null
        private set

    @Synchronized
    fun issueToken(): String = ("ws-" + UUID.randomUUID()).also { issued += it }

    /** Opens the connection with a token this server issued; each token opens once. */
    @Synchronized
    fun open(token: String) {
        require(issued.remove(token)) { "The socket token is not valid" }
        session = token
    }
}
