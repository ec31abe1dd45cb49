package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** Flow helpers as the collectors and the ping loop call them. */
object FlowBuilders {
    /** The source read as a plain flow. */
    fun <T> fromSource(source: Flow<T>): Flow<T> = source

    /** Runs the request off the main thread and returns its result. */
    suspend fun withDispatcher(request: suspend () -> Any?): Any? = withContext(Dispatchers.IO) { request() }
}
