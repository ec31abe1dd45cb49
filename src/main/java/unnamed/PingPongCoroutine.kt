/*
 * Runs a loop that, each round, sends a ping and then a heartbeat built from the connection
 * source's current value, then waits heartbeatDelay. The loop stops once the scope is no longer
 * active or pingPongEnabled turns false. Failures take separate paths: cancellation is only
 * logged, a PingException updates the token, and any other exception reloads a token and passes it
 * to handleToken.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Sends ping and heartbeat messages while the scope is active and ping pong stays enabled
suspend fun TaskService.pingPong(scope: CoroutineScope) {
    var tag = TaskService::class.simpleName
    var connectionSource = this.connectionSource
    Logger.log("Start ping pong", tag, 2)
    try {
        // Both conditions are checked only at the start of a round, so turning ping pong off takes
        // effect after the current delay.
        while (scope.coroutineContext.isActive && this.pingPongEnabled.value) {
            var pingMessage = ModuleBindingUtils.pingMessage(connectionSource.current())
            Logger.log("Try to send ping", tag, 2)
            send(pingMessage, MessageCallback(9, this, pingMessage))
            Logger.log("Ping was send", tag, 2)
            pingMessage = ModuleBindingUtils.heartbeatMessage(connectionSource.current())
            Logger.log("Try to send heartbeat", tag, 2)
            send(pingMessage, LazyValueProvider(1))
            Logger.log("Heartbeat was send", tag, 2)
            // Cancellation during this wait surfaces as a CancellationException.
            delay(TaskService.heartbeatDelay)
        }
    } catch (error: CancellationException) {
        // Cancellation is caught before Exception so a cancelled job is not sent down the restore
        // path.
        Logger.warn(2, "Ping pong job cancelled", tag)
    } catch (error: PingException) {
        Logger.error("Ping pong failed, try to update token", error, null, 4)
        connectionSource.updateToken()
    } catch (error: Exception) {
        Logger.error("Ping pong failed try to restore connection", error, null, 4)
        // The restore call runs on Dispatchers.IO, and checkResult runs before the value is cast
        // to TokenResponse.
        val result = withContext(Dispatchers.IO) { connectionSource.dispatcher()() } as ResultWrapper
        ResultUtils.checkResult(result.value)
        this.handleToken(result.value as TokenResponse)
    }
}
