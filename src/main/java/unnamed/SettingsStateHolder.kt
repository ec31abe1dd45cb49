/*
 * Exposes whether settings are enabled as a StateFlow collected eagerly in viewModelScope.
 */
package unnamed

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SettingsStateHolder(
    settingsUseCase: SettingsUseCase
) : ViewModelBase(),
    SettingsState {

    /**
     * Reads false until settingsFlow first emits; the StateFlow does not re-emit equal consecutive
     * values.
     */
    override val state: StateFlow<Boolean> = settingsUseCase.settingsFlow
        .map { settings -> settings.isEnabled }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )
}
