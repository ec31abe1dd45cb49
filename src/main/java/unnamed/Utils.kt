package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

/** Flow and bundle helpers as the robot state view model and the auth classes call them. */
object Utils {
    fun <T> stateIn(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> =
        flow.stateIn(scope, started, initialValue)

    fun combine3(a: Flow<*>, b: Flow<*>, c: Flow<*>, transform: suspend (Any?, Any?, Any?) -> Any?): Flow<Any?> =
        combine(a, b, c) { x, y, z -> transform(x, y, z) }

    fun combine4(
        a: Flow<*>, b: Flow<*>, c: Flow<*>, d: Flow<*>,
        transform: suspend (Any?, Any?, Any?, Any?) -> Any?,
    ): Flow<Any?> = combine(a, b, c, d) { w, x, y, z -> transform(w, x, y, z) }

    suspend fun <T> first(flow: Flow<T>): T = flow.first()

    fun newBundle(): Bundle = Bundle()
}

object Sharing {
    val started: SharingStarted = SharingStarted.Eagerly
}

object MutableStates {
    fun <T> of(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}

object Flows {
    fun <T> from(flow: Flow<T>): Flow<T> = flow
}
