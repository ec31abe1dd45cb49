package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A channel flow that collects from the upstream [flow] and can collect directly,
 * without a channel, when the capacity and context allow it.
 */
abstract class ChannelFlowOperator<T>(
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    @JvmField
    val flow: Flow<Any?>,
    context: CoroutineContext
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    abstract suspend fun collectInternal(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        // A capacity of -3 allows collecting without an intermediate channel
        if (capacity == -3) {
            val collectContext = coroutineContext
            // When the fold yields false, the flow context is added over the caller's. Otherwise
            // mergeContexts combines them.
            val newContext = if (!context.fold(false, ContextElementCheck)) {
                collectContext + context
            } else {
                mergeContexts(collectContext, context, false)
            }
            // The context is unchanged, so collection runs directly in the caller's coroutine.
            if (newContext == collectContext) {
                return collectInternal(collector)
            }
            // Same interceptor: run in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // ChannelCollector and ContextFreeCollector are passed as they are. Other
                // collectors are wrapped with the caller's context.
                val contextCollector =
                    if (collector is ChannelCollector || collector is ContextFreeCollector) collector
                    else ContextCollector(collector, coroutineContext)
                withContextUndispatched(
                    newContext,
                    contextCollector,
                    threadContextElements(newContext)
                ) { downstream: FlowCollector<T> -> collectInternal(downstream) }
                return
            }
        }

        // For any other capacity, or a different interceptor, collection falls back to the
        // channel-based path.
        super.collect(collector)
    }

    final override suspend fun produceImpl(scope: ChannelScope<T>) {
        // On the channel path, upstream values are emitted into the producer scope.
        collectInternal(ChannelCollector(scope))
    }

    final override fun toString(): String = "$flow -> ${super.toString()}"
}
