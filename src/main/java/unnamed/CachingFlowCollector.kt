/*
 * Emits the source value, then re-evaluates it whenever an applied snapshot changes a state object
 * read during the last evaluation. A nested snapshot records reads into the cache, and an apply
 * observer queues change sets into an unbounded channel. Runs until cancelled, when the observer
 * is unregistered.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class CachingFlowCollector(private val source: () -> Any?) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        val cache = HashSet<Any>()
        val readObserver: (Any) -> Unit = { cache.add(it) }
        // Unbounded capacity means trySend from the apply observer is never refused for lack of
        // room.
        val buffer = Channel<Set<Any>>(Int.MAX_VALUE)
        val applyObserver: (Set<Any>, StateSnapshot) -> Unit = { changed, _ -> buffer.trySend(changed) }
        Snapshots.advanceGlobal(Snapshots.noOpCallback)
        synchronized(Snapshots.lock) {
            // The observer list is shared global state, so it is replaced under the snapshot lock.
            Snapshots.applyObservers = Snapshots.applyObservers + applyObserver
        }
        val handle = ApplyObserverHandle(applyObserver)

        // Runs the source inside a nested snapshot that records every state object it reads
        fun readValue(): Any? {
            val snapshot = Snapshots.current().takeNested(readObserver)
            try {
                val previous = snapshot.makeCurrent()
                try {
                    return source()
                } finally {
                    snapshot.restoreCurrent(previous)
                }
            } finally {
                snapshot.dispose()
            }
        }

        try {
            var last = readValue()
            collector.emit(last)

            while (true) {
                var changed: Set<Any>? = buffer.receive()
                var found = false
                // Drain all pending change sets, checking whether any of them touched a read state
                while (changed != null) {
                    val set: Set<Any> = changed
                    // Draining continues after a match, so a burst of changes causes one re-read.
                    if (!found) found = cache.any { it in set }
                    changed = buffer.tryReceive().getOrNull()
                }
                if (found) {
                    // Clearing keeps only reads from the fresh evaluation.
                    cache.clear()
                    val next = readValue()
                    // Equal values are not re-emitted.
                    if (next != last) {
                        collector.emit(next)
                        last = next
                    }
                }
            }
        } finally {
            handle.dispose()
        }
    }
}
