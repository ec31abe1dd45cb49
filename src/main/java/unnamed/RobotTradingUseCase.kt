package unnamed

import android.content.SharedPreferences
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/** The robot's trading state: true while it trades, false when stopped, null before it reports. */
interface TradingUseCaseBase {
    val tradingState: StateFlow<Boolean?>
}

interface RobotTradingUseCase : TradingUseCaseBase {
    /** One trading run; fails with CancelledException when the user stopped it. */
    suspend fun runTrading(): Result<Unit>
}

/**
 * Runs the robot on the selected account through the backend, with the stored sign-in headers: it
 * starts trading, or, when the robot already trades there, the backend stops it (409) as the user
 * asked.
 */
class RobotTradingUseCaseImpl(
    private val client: HttpClient,
    private val accounts: SelectedAccountProvider,
    private val headers: ChatRepositoryHolder,
) : RobotTradingUseCase {
    private val state = MutableStateFlow<Boolean?>(null)
    override val tradingState: StateFlow<Boolean?> get() = state

    override suspend fun runTrading(): Result<Unit> = runCatching {
        val stored = headers.headerSource.first()
        val response = client.post("https://api.robot.example/v1/robot/run") {
            expectSuccess = false
            stored?.forEach { (name, value) -> header(name, value) }
            accounts.selectedAccount.value?.let { parameter("account", it.id) }
        }
        when (response.status) {
            HttpStatusCode.OK -> state.value = true
            HttpStatusCode.Conflict -> {
                state.value = false
                throw CancelledException()
            }
            else -> throw IllegalStateException("Robot run failed: ${response.status}")
        }
    }
}

/** The trading run was stopped by the user. */
class CancelledException : Exception("Trading cancelled")

interface ProfitLossLimitUseCase {
    fun isProfitLimitEnabled(): Boolean
}

/** The profit limit as the user switched it in the app's preferences, off until then. */
class PreferencesProfitLossLimit(private val prefs: SharedPreferences) : ProfitLossLimitUseCase {
    override fun isProfitLimitEnabled() = prefs.getBoolean("PROFIT_LIMIT_ENABLED", false)
}

/** Shows the snack bars of the view model attached to it. */
interface SnackBarUseCase {
    fun attach(viewModel: ViewModelBase)
}

/** Keeps the view model attached last, the one whose snack bars show. */
class AttachedSnackBar : SnackBarUseCase {
    var viewModel: ViewModelBase? = null
        private set

    override fun attach(viewModel: ViewModelBase) {
        this.viewModel = viewModel
    }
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
