package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The flow operators as the view models and collectors call them, with the flow as first argument. */
object FlowBuilders {
    fun <T> stateIn(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> =
        flow.stateIn(scope, started, initialValue)

    fun <T1, T2, T3, T4, R> combine(
        flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>,
        transform: suspend (T1, T2, T3, T4) -> R,
    ): Flow<R> = kotlinx.coroutines.flow.combine(flow1, flow2, flow3, flow4, transform)

    suspend fun <T> first(flow: Flow<T>): T = flow.first()

    fun launchIn(flow: Flow<*>, scope: CoroutineScope): Job = flow.launchIn(scope)

    /** The source read as a plain flow. */
    fun <T> fromSource(source: Flow<T>): Flow<T> = source

    /** Runs the request off the main thread and returns its result. */
    suspend fun withDispatcher(request: suspend () -> Any?): Any? = withContext(Dispatchers.IO) { request() }
}

object CoroutineBuilders {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}

object StartPolicies {
    val eagerly: SharingStarted = SharingStarted.Eagerly
}
