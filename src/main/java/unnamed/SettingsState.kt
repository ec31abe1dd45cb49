package unnamed

import kotlinx.coroutines.flow.StateFlow

/** Whether the user's settings are enabled. */
interface SettingsState {
    val state: StateFlow<Boolean>
}
