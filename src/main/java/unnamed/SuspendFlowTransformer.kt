/*
 * Adapts a stored suspend function of fixed arity into a transform that takes a flow collector and
 * an argument array. invoke picks the arity, passes the first N array elements as separate
 * arguments, awaits the result and emits it, so each call emits exactly one value.
 */
package unnamed

public class SuspendFlowTransformer(
    private val function: Function<*>,
    private val id: Int,
) : suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Array<Any>) -> Unit {

    // id selects the arity of the combined transform
    override suspend fun invoke(
        collector: kotlinx.coroutines.flow.FlowCollector<Any?>,
        args: Array<Any>,
    ) {
        // Id 0 calls with eight arguments, id 1 with four, and any other id with five.
        when (id) {
            0 -> transform8(collector, args)
            1 -> transform4(collector, args)
            else -> transform5(collector, args)
        }
    }

    private suspend fun transform8(
        collector: kotlinx.coroutines.flow.FlowCollector<Any?>,
        args: Array<Any>,
    ) {
        // args needs at least eight elements, otherwise indexing throws
        // ArrayIndexOutOfBoundsException; any further elements are ignored.
        collector.emit(
            (function as suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?).invoke(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5],
                args[6],
                args[7],
            ),
        )
    }

    private suspend fun transform4(
        collector: kotlinx.coroutines.flow.FlowCollector<Any?>,
        args: Array<Any>,
    ) {
        // Only args[0] to args[3] are read.
        collector.emit((function as suspend (Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3]))
    }

    private suspend fun transform5(
        collector: kotlinx.coroutines.flow.FlowCollector<Any?>,
        args: Array<Any>,
    ) {
        // Only args[0] to args[4] are read; a shorter array throws before the call.
        collector.emit((function as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3], args[4]))
    }
}
