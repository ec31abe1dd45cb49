package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

/** A state read as a plain flow of its values. */
object FlowConverters {
    fun <T> toFlow(state: StateFlow<T>): Flow<T> = state
}

fun <T> StateFlow<T>.toFlow(): Flow<T> = FlowConverters.toFlow(this)

/** A source handed on as a read-only flow. */
fun <T> Flow<T>.wrap(): Flow<T> = this

/** The robot settings share their states from creation on. */
val SharingStarted.Companion.defaultPolicy: SharingStarted get() = SharingStarted.Eagerly
