/*
 * Passes the listener to the owner's deliver when invoked.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendDelegate(private val owner: DelegateHost, private val listener: DelegateListener) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.deliver(listener)
    }
}
