/*
 * Relays source into target, dropping consecutive duplicates after mapping, through a snapshotFlow
 * handed to a StateCollector over target.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class FlowRelayCollector(private val source: State<Any?>, private val target: MutableState<Any?>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        MappedFlow(snapshotFlow(StateReader(source, 0)), 1).distinctUntilChanged().collect(StateCollector(target, 0))
    }
}
