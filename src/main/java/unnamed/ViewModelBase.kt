package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** An event a screen sends to its view model. */
interface ViewModelEvent

/** Base of the screens' view models: the scope their flows and actions run in, on the main dispatcher. */
abstract class ViewModelBase {

    @JvmField
    val viewModelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val scope: CoroutineScope get() = viewModelScope

    fun scope(): CoroutineScope = viewModelScope

    /** Screens send every event here; a view model that takes none ignores them. */
    open fun onEvent(event: ViewModelEvent) {}

    /** Shared eagerly in this view model's scope, reading null until the source emits. */
    fun <T> Flow<T>.toStateSource(): StateFlow<T?> = stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
