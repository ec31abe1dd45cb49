/*
 * Gesture upload helpers: one starts an UploadSender when the interceptor allows it, the other
 * converts an offset to a Float for a delegate.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private suspend fun GestureScope.launchSender(
    position: Long,
    interceptor: InputInterceptor
) {
    // Nothing is started when the interceptor is disabled or its sink is null.
    if (interceptor.enabled) {
        interceptor.sink?.let {
            withScope(
                UploadSender(this, position, it, interceptor.bufferSize, interceptor.timeout, null)
            )
        }
    }
}

private suspend fun CoroutineScope.forwardOffset(
    currentOffset: Long,
    delegate: suspend (CoroutineScope, Float) -> Unit
) = delegate(this, UploadOffset.toFloat(currentOffset))
