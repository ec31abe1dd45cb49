/*
 * Turns the robot user's state, the trading state and the selected account into flows for the
 * settings screen, and forwards events to a coroutine. Every StateFlow here is started eagerly in
 * the view model scope during construction, so each one is collecting before any observer
 * subscribes. The robot state flow combines the connection state with the repository's robot state
 * through a transform that is given this view model.
 */
package unnamed

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn

class RobotSettingsViewModel(
    robotUserUseCase: ChatAuth,
    tradingUseCaseBase: TradingUseCaseBase,
    @JvmField val selectedAccountUseCaseBase: SelectedAccountUseCase,
    @JvmField val robotLocalRepository: RobotLocalRepository
) : ViewModelBase(), IRobotSettingsViewModel, RobotEventSink {

    @JvmField
    val connectionStateFlow: FlowMapper

    @JvmField
    val tradingEnabledFlow: StateFlow<Boolean?>

    @JvmField
    val robotStateFlow: StateFlow<Any?>

    init {
        val robotUser = (robotUserUseCase as ChatAuthImpl).userState
        // Starts as null and stays null until the robot user flow emits its first mapped value.
        val connectionState =
            FlowMapper(
                robotUser,
                19
            ).stateIn(
                scope(),
                SharingStarted.Eagerly,
                null
            )

        // Not turned into a StateFlow here, so unlike its neighbours it holds no current value of
        // its own.
        connectionStateFlow = FlowMapper(robotUser, 20)

        tradingEnabledFlow =
            FlowMapper(
                tradingUseCaseBase.tradingState,
                21
            ).stateIn(
                scope(),
                SharingStarted.Eagerly,
                false
            )

        // Collects the selected account for as long as the view model scope lives, with this view
        // model passed in alongside the account flow.
        CollectingFlow(
            29,
            AccountFlow(selectedAccountUseCaseBase.selectedAccount, 5),
            this
        ).launchIn(
            scope()
        )

        // combine emits only after each input has emitted once; connectionState, being a
        // StateFlow, does so at once with its null initial value.
        robotStateFlow =
            combine(
                connectionState,
                (robotLocalRepository as RobotRepositoryImpl).robotState,
                FlowTransform(
                    this,
                    null,
                    4
                )
            ).stateIn(
                scope(),
                SharingStarted.Eagerly,
                null
            )
    }

    /**
     * The event is handled in a coroutine launched in the view model scope rather than on the
     * caller's stack.
     */
    fun handleEvent(event: Event?) {
        CoroutineLauncher.launch(
            scope(),
            null,
            null,
            ActionCoroutine(this, event, null)
        )
    }
}
