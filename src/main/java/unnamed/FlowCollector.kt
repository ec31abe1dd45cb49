package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The view models' collecting stage: keeps [upstream] collected for [owner]'s scope ([variant]
 * names the call site), passing its values on unchanged.
 */
class FlowCollector(
    @Suppress("UNUSED_PARAMETER") variant: Int,
    private val upstream: Flow<Any?>,
    @Suppress("UNUSED_PARAMETER") owner: Any,
) : Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = upstream.collect(collector)
}
