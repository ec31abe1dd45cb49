package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

// The project's channel flow (kotlinx.coroutines keeps its own internal) and the context helpers
// its operator collects with.

/**
 * A flow whose values a producer sends through a channel of [capacity] (-3: the default buffer),
 * running in [context].
 */
abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
) : Flow<T> {
    abstract suspend fun produceImpl(scope: ChannelScope<T>)

    override suspend fun collect(collector: FlowCollector<T>) = coroutineScope {
        val channel = Channel<T>(if (capacity == -3) Channel.BUFFERED else capacity, onBufferOverflow)
        // The producer's failure, if any, reaches the collector through the closed channel.
        launch(context) { channel.close(runCatching { produceImpl(ChannelScope(this, channel)) }.exceptionOrNull()) }
        collector.emitAll(channel)
    }

    override fun toString(): String =
        "${this::class.simpleName}[context=$context, capacity=$capacity, onBufferOverflow=$onBufferOverflow]"
}

/** The producer's coroutine and the channel it sends into. */
class ChannelScope<T>(scope: CoroutineScope, @JvmField val channel: SendChannel<T>) : CoroutineScope by scope

/** Sends every value into the producer's channel. */
class ChannelCollector<T>(private val scope: ChannelScope<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = scope.channel.send(value)
}

/** A collector that may be called from any context, so it is never wrapped. */
interface ContextFreeCollector

/** Emits into [downstream] in [emitContext], the context it was collected in. */
class ContextCollector<T>(private val downstream: FlowCollector<T>, private val emitContext: CoroutineContext) :
    FlowCollector<T> {
    private val count = threadContextElements(emitContext)

    override suspend fun emit(value: T) = withContextUndispatched(emitContext, value, count, downstream::emit)
}

/** Folds to true once an element must be copied into child coroutines. */
object ContextElementCheck : (Boolean, CoroutineContext.Element) -> Boolean {
    override fun invoke(found: Boolean, element: CoroutineContext.Element) = found || element is CopyableThreadContextElement<*>
}

/** [original] plus [appended], copyable elements merged or copied as kotlinx's foldCopies does. */
@Suppress("UNCHECKED_CAST")
fun mergeContexts(original: CoroutineContext, appended: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    var leftover = appended
    val folded = original.fold(EmptyCoroutineContext as CoroutineContext) { result, element ->
        if (element !is CopyableThreadContextElement<*>) return@fold result + element
        val newElement = leftover[element.key]
            ?: return@fold result + if (isNewCoroutine) element.copyForChild() else element
        leftover = leftover.minusKey(element.key)
        result + (element as CopyableThreadContextElement<Any?>).mergeForChild(newElement)
    }
    leftover = leftover.fold(EmptyCoroutineContext as CoroutineContext) { result, element ->
        result + if (element is CopyableThreadContextElement<*>) element.copyForChild() else element
    }
    return folded + leftover
}

/** How many thread-context elements [context] holds. */
fun threadContextElements(context: CoroutineContext): Any =
    context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }

/**
 * Runs [block] on [value] in [newContext] without dispatching, its thread-context elements
 * installed ([countOrElement] 0: none) until it returns or first suspends.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any,
    block: suspend (V) -> T,
): T = suspendCoroutineUninterceptedOrReturn { caller ->
    val elements = if (countOrElement == 0) emptyList() else
        newContext.fold(emptyList<ThreadContextElement<Any?>>()) { list, e ->
            if (e is ThreadContextElement<*>) list + (e as ThreadContextElement<Any?>) else list
        }
    val states = elements.map { it.updateThreadContext(newContext) }
    try {
        block.startCoroutineUninterceptedOrReturn(value, object : Continuation<T> {
            override val context = newContext

            override fun resumeWith(result: Result<T>) = caller.resumeWith(result)
        })
    } finally {
        for (i in elements.indices.reversed()) elements[i].restoreThreadContext(newContext, states[i])
    }
}
