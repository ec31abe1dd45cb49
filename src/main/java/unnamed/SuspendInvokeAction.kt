/*
 * Wraps a suspending block as a callable object that returns its result.
 */
package unnamed

class SuspendInvokeAction(private val block: suspend () -> Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? = block()
}
