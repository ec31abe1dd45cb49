package unnamed

import androidx.compose.runtime.snapshotFlow as snapshotValues
import unnamed.FlowUtils.wrap as distinctValues
import kotlinx.coroutines.CoroutineScope

class FlowRelayCollector(private val label: StateSource, private val flowSource: StateTarget) {
    /**
     * Suspends until collect returns; scope is not referenced here.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val initPromise = snapshotValues(StateReader(label, 0))
        val recv = distinctValues(MappedFlow(initPromise, 1))
        recv.collect(StateCollector(flowSource, 0))
    }
}
