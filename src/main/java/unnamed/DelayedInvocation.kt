package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Runs the owner's transform for one collected value. */
class DelayedInvocation(val owner: InvokerHolder, val collector: FlowCollector<Any?>, val input: Any?) {
    suspend operator fun invoke() {
        // Every call reruns the owner's function with the same stored input.
        owner.function(collector, input)
    }
}
