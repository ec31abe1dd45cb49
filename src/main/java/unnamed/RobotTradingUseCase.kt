package unnamed

import kotlinx.coroutines.flow.StateFlow

/** The robot's trading state: true while it trades, false when stopped, null before it reports. */
interface TradingUseCaseBase {
    val tradingState: StateFlow<Boolean?>
}

interface RobotTradingUseCase : TradingUseCaseBase {
    /** One trading run; fails with CancelledException when the user stopped it. */
    suspend fun runTrading(): Result<Unit>
}

/** The trading run was stopped by the user. */
class CancelledException : Exception("Trading cancelled")

interface ProfitLossLimitUseCase {
    fun isProfitLimitEnabled(): Boolean
}

/** Shows the snack bars of the view model attached to it. */
interface SnackBarUseCase {
    fun attach(viewModel: ViewModelBase)
}

data class RobotTradingUiState(
    val tradingState: Boolean?,
    val settingsState: Any?,
    val selectedAccount: ItemHolder?,
    val user: Any?,
    val isLoading: Boolean,
    val lastFinishedTradingResult: Any?,
    val profitLimitEnable: Boolean,
) {
    companion object {
        val Initial = RobotTradingUiState(null, null, null, null, false, null, false)
    }
}
