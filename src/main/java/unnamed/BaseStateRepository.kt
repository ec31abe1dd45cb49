/*
 * Holds one state of type S in a MutableStateFlow that readers watch through stateHolder or read
 * once through currentState. Subclasses change it only inside Update blocks queued on one of the
 * scheduler's two executors.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A state that changes only through updates run on the scheduler's threads. */
abstract class BaseStateRepository<S>(
    private val schedulers: SchedulerProvider,
    @Suppress("UNUSED_PARAMETER") debugName: String,
    initialState: S,
) {
    private val state = MutableStateFlow(initialState)

    fun stateHolder(): StateFlow<S> = state

    fun currentState(): S = state.value

    protected fun updateStateInRepositoryThread(block: Update.() -> Unit) = schedulers.repositoryThread.execute { Update().block() }

    protected fun updateStateInDispatchingThread(block: Update.() -> Unit) = schedulers.dispatchingThread.execute { Update().block() }

    inner class Update {
        fun setState(reduce: (S) -> S) {
            // If reduce returns a value equal to the current one, the flow keeps it and no
            // collector is woken.
            state.value = reduce(state.value)
        }

        fun sideEffect(effect: () -> Unit) = effect()
    }
}

data class ChatState(
    val showCaptchaController: Boolean = false,
    val showCaptchaBlockedAlert: Boolean = false,
    val isVisible: Boolean = false,
)

/** Whether a stored expiry time is still ahead. */
fun isTimestampActive(timestamp: Long): Boolean = timestamp > System.currentTimeMillis()
