package unnamed

class RobotStateViewModel(
    robotUserUseCase: RobotUserUseCase,
    robotLocalRepository: RobotLocalRepository,
    configUseCase: ConfigUseCase,
    selectedAccountUseCase: SelectedAccountUseCase
) : ViewModelBase(),
    RobotStateHolder {

    val state: SharedState

    init {
        // Used by both combine stages below, so one mode change updates both the account state and
        // the final state.
        val modes = MutableStates.of(
            RobotModesState(
                listOf(
                    RobotModeOption(RobotMode.FixedAmount, null, true, false, false),
                    RobotModeOption(RobotMode.Conservative, null, true, false, false),
                    RobotModeOption(RobotMode.Optimal, null, true, false, false),
                    RobotModeOption(RobotMode.Aggressive, null, false, true, false)
                )
            )
        )
        // Reads false until the user flow emits.
        val isRobotUser = Utils.stateIn(
            TransformFlow(Flows.from((robotUserUseCase as RobotUserUseCaseImpl).user), 8),
            scope(),
            Sharing.started,
            false
        )
        // Reads null until the modes, config and selected account have all produced values.
        val accountState = Utils.stateIn(
            Utils.combine3(
                modes,
                Flows.from((configUseCase as ConfigUseCaseImpl).config()),
                AccountFlows.selectedAccount(selectedAccountUseCase),
                RobotStateTransform(this, null, 2)
            ),
            scope(),
            Sharing.started,
            null
        )
        // Starts at RobotModesState.initial before any upstream flow emits.
        state = Utils.stateIn(
            Utils.combine4(
                isRobotUser,
                modes,
                (robotLocalRepository as RobotRepositoryImpl).robots,
                accountState,
                RobotStateCombiner(5, null)
            ),
            scope(),
            Sharing.started,
            RobotModesState.initial
        )
    }
}
