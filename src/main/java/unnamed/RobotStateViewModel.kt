/*
 * Builds one screen state for robot modes from several flows, all collected eagerly in the view
 * model's scope. A fixed list of four mode options feeds two combines: one joins it with config
 * and the selected account into an account state, the other joins it with the robot-user flag, the
 * stored robots and that account state. The flag and account state start with values, so the final
 * combine does not wait on their sources.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class RobotStateViewModel(
    robotUserUseCase: RobotUserUseCase,
    robotLocalRepository: RobotLocalRepository,
    configUseCase: ConfigUseCase,
    selectedAccountUseCase: SelectedAccountUseCase
) : ViewModelBase(),
    RobotStateHolder {

    val state: StateFlow<Any?>

    init {
        // The first three options share the same arguments; only Aggressive swaps its third and
        // fourth arguments to false and true.
        val modes = MutableStateFlow(
            RobotModesState(
                listOf(
                    RobotModeOption(RobotMode.FixedAmount, null, true, false, false),
                    RobotModeOption(RobotMode.Conservative, null, true, false, false),
                    RobotModeOption(RobotMode.Optimal, null, true, false, false),
                    RobotModeOption(RobotMode.Aggressive, null, false, true, false)
                )
            )
        )
        val isRobotUser = TransformFlow((robotUserUseCase as RobotUserUseCaseImpl).user, 8).stateIn(
            scope(),
            SharingStarted.Eagerly,
            false
        )
        val accountState = combine(
            modes,
            (configUseCase as ConfigUseCaseImpl).config(),
            selectedAccountUseCase.selectedAccount,
            RobotStateTransform(this, null, 2)
        ).stateIn(
            scope(),
            SharingStarted.Eagerly,
            null
        )
        // Readers see RobotModesState.initial until every input has emitted.
        state = combine(
            isRobotUser,
            modes,
            (robotLocalRepository as RobotRepositoryImpl).robots,
            accountState,
            RobotStateCombiner(5, null)
        ).stateIn(
            scope(),
            SharingStarted.Eagerly,
            RobotModesState.initial
        )
    }
}
