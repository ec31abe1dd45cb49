package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The stages the flow helpers chain; each kind number names its call site.

/** Passes values on to [downstream] unchanged, whatever the [mode] of the adapter. */
class CollectorWrapper(private val downstream: FlowCollector<Any?>, @Suppress("UNUSED_PARAMETER") mode: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}

/** A source of values, read as a flow. */
interface FlowSource {
    val values: Flow<Any?>
}

/** Where collected values end up. */
fun interface Sink {
    fun put(value: Any?)
}

/** What runs for every collected value. */
fun interface CollectScope {
    suspend fun onValue(value: Any?)
}

class SourceReader(source: FlowSource, @Suppress("UNUSED_PARAMETER") kind: Int) : Flow<Any?> by source.values

class ScopedAction(private val scope: CollectScope, @Suppress("UNUSED_PARAMETER") kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = scope.onValue(value)
}

class ActionCollector(private val action: suspend (Any?) -> Unit, @Suppress("UNUSED_PARAMETER") kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = action(value)
}

/** Puts each value into [sink], then hands it to [next]. */
class SinkCollector(private val next: FlowCollector<Any?>, private val sink: Sink, @Suppress("UNUSED_PARAMETER") kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        sink.put(value)
        next.emit(value)
    }
}

/** Reads [source]'s current value. */
class StateReader(private val source: State<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Any? {
    override fun invoke(): Any? = source.value
}

/** Writes each value into [target]. */
class StateCollector(private val target: MutableState<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        target.value = value
    }
}

/** A view model whose data comes from [source]. */
interface OwnerViewModel {
    val source: Source

    interface Source {
        fun observe(): Flow<Any?>
    }
}

/** Holds the transform a delayed invocation reruns. */
interface InvokerHolder {
    val function: suspend (FlowCollector<Any?>, Any?) -> Unit
}

interface DelegateListener

/** Delivers to a listener, returning once delivery is done. */
interface DelegateHost {
    suspend fun deliver(listener: DelegateListener)
}
