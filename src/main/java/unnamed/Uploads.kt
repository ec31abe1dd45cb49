package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

// The upload helpers' types (UploadCollector): a sender launched in a scope for an interceptor.

class GestureScope {
    suspend fun withScope(block: suspend CoroutineScope.() -> Unit) = coroutineScope { launch(block = block) }
}

/** Where positions go ([sink]) and how: buffer size and timeout per send. */
class InputInterceptor(val enabled: Boolean, val sink: SendChannel<Long>?, val bufferSize: Int, val timeout: Long)

/** Sends [position] to [sink], giving up after [timeout] ms. */
class UploadSender(
    private val scope: GestureScope,
    private val position: Long,
    private val sink: SendChannel<Long>,
    private val bufferSize: Int,
    private val timeout: Long,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withTimeout(timeout) { sink.send(position) }
    }
}

object UploadOffset {
    fun toFloat(offset: Long): Float = offset.toFloat()
}
