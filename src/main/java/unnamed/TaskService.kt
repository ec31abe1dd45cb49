package unnamed

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// The trading socket's keep-alive: the service that sends on the socket and what pingPong needs.

/** The socket connection's token: the current one, a refresh, and a request for a new one. */
interface ConnectionSource {
    fun current(): String

    suspend fun updateToken()

    /** A request for a new token, run with withContext(Dispatchers.IO); it gives a ResultWrapper. */
    fun dispatcher(): suspend () -> Any?

    /** Reconnects with [token]. */
    fun connect(token: TokenResponse)
}

data class TokenResponse(val token: String)

/**
 * The app's trading socket connection: its token is the open session's, new ones come from the
 * socket server; an opened connection is reported to the socket's use case.
 */
class TradingConnection(private val socket: backend.TradingSocket, private val lifecycle: ServiceLifecycle) : ConnectionSource {
    override fun current(): String = checkNotNull(socket.session) { "The trading socket is not connected" }

    override suspend fun updateToken() = connect(TokenResponse(socket.issueToken()))

    override fun dispatcher(): suspend () -> Any? = { ResultWrapper(TokenResponse(socket.issueToken())) }

    override fun connect(token: TokenResponse) {
        socket.open(token.token)
        lifecycle.webSocketFlow.value = true
    }
}

/** A ping could not be sent. */
class PingException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** Sends on the socket's [outgoing] channel; its connection comes from Koin. */
class TaskService : TaskInterfaceA, ManagedComponent, KoinComponent {
    val connectionSource: ConnectionSource by inject()

    /** What the socket sends, in order. */
    val outgoing = Channel<String>(Channel.UNLIMITED)

    val pingPongEnabled = MutableStateFlow(true)

    /** The last ping the socket took. */
    var lastPing: String? = null

    suspend fun send(message: String, onSent: () -> Any?) {
        try {
            outgoing.send(message)
        } catch (e: ClosedSendChannelException) {
            throw PingException("Socket closed", e)
        }
        onSent()
    }

    fun handleToken(token: TokenResponse) = connectionSource.connect(token)

    companion object {
        const val heartbeatDelay = 30_000L
    }
}

/** Runs once a message is sent; kind 9 records a ping. */
class MessageCallback(private val kind: Int, private val service: TaskService, private val message: String) : () -> Unit {
    override fun invoke() {
        if (kind == 9) service.lastPing = message
    }
}

object ResultUtils {
    /** Throws the failure a token request gave instead of a token. */
    fun checkResult(value: Any?) {
        if (value is ResultFailure) throw value.exception
    }
}
