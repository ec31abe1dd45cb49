package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The view models' collecting stage: keeps [upstream] collected for [owner]'s scope ([variant]
 * names the call site), passing its values on unchanged.
 */
class CollectingFlow(
    @Suppress("UNUSED_PARAMETER") variant: Int,
    private val upstream: Flow<Any?>,
    @Suppress("UNUSED_PARAMETER") owner: Any,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(collector)
}
