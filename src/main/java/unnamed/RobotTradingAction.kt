package unnamed

/** The robot trading screen's actions. */
sealed interface RobotTradingAction : ViewEvent

/** Starts the robot with the screen's current settings. */
class StartTradingAction(private val start: suspend () -> Unit) : RobotTradingAction {
    suspend fun execute() = start()
}

object CloseSheetAction : RobotTradingAction

object RefreshAction : RobotTradingAction

object SelectAccountAction : RobotTradingAction

data class SelectMenuAction(val menuItem: RobotMenuItem) : RobotTradingAction

data class SelectValueAction(val value: String?) : RobotTradingAction

enum class RobotMenuItem { MainOption, RiskManagement, ProfitLossLimit }
