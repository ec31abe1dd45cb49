package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The robot settings screen's view model, as the account sheet observes it. */
interface IRobotSettingsViewModel : ObserverContract

/** A view model the robot settings' collectors and actions report back to. */
interface RobotEventSink

/** What the user changes on the robot settings screen. */
sealed interface Event {
    data class SetEnabled(val enabled: Boolean) : Event
    data class SelectMode(val mode: RobotMode) : Event
}

/** The coroutine handleEvent launches: it stores the event's change in the robot's local state. */
class ActionCoroutine(
    private val viewModel: RobotSettingsViewModel,
    private val event: Event?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.robotLocalRepository as RobotRepositoryImpl
        when (event) {
            is Event.SetEnabled -> repository.robotState.value = event.enabled
            is Event.SelectMode -> repository.robots.value = event.mode
            null -> Unit
        }
    }
}

/** The chat sign-in; [userState] holds the signed-in chat user's id, null when signed out. */
class ChatAuthImpl(val userState: StateFlow<String?>) : ChatAuth

interface RobotLocalRepository

/** The robot's settings kept on the device: switched on or off, and the chosen mode. */
class RobotRepositoryImpl : RobotLocalRepository {
    val robotState = MutableStateFlow(false)
    val robots = MutableStateFlow<RobotMode?>(null)
}
