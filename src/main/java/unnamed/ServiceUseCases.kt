package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject

// The use cases whose members the view models and handlers call.

/** The screen's bottom sheet: which one shows, and the requests to open or close it. */
interface BottomSheetUseCase : BottomSheetController {
    val currentSheet: StateFlow<BottomSheetType?>

    fun send(open: BottomSheetOpen)

    /** Hides the sheet shown, keeping nothing of it. */
    fun dismiss()

    /** Closes the sheet as its close button does. */
    fun close()
}

interface ConfigUseCase {
    /** The robot trading settings of the current config. */
    fun settings(): Flow<Any?>
}

interface ConfigUseCaseImpl : ConfigUseCase {
    fun config(): Flow<Any?>

    fun getFlow(): Flow<Any?>
}

/** The remote config, asked of the backend each time it is collected; its robot settings are the bet settings. */
class RemoteConfigUseCase(private val client: HttpClient) : ConfigUseCaseImpl, CurrentBetUseCase {
    override fun config(): Flow<Any?> = flow { emit(client.get("https://api.robot.example/v1/config").body<JsonObject>()) }

    override fun settings() = config().map { (it as JsonObject)["robot"] }

    override fun getFlow() = config()

    override val betFlow get() = settings()
}

interface RobotUserHolder {
    val user: Flow<Any?>
}

interface ChatNotifier {
    fun getDeviceInfo(): DeviceInfo

    class DeviceInfo(val id: String)
}

/** Names this installation by an id made once for the app's lifetime. */
class InstallChatNotifier : ChatNotifier, DeviceIdProvider {
    private val info = ChatNotifier.DeviceInfo(java.util.UUID.randomUUID().toString())

    override fun getDeviceInfo() = info
}

interface SettingsRepository {
    /** The settings kept on the device. */
    interface Local {
        val settings: Flow<Settings>
    }

    data class Settings(val isEnabled: Boolean)
}

/** The settings kept in the app's preferences. */
class PreferencesSettingsRepository(preferences: DataStorePreferences) : SettingsRepository.Local {
    override val settings = preferences.booleanFlow("SETTINGS_ENABLED", false).map { SettingsRepository.Settings(it as Boolean) }
}

@Suppress("UNUSED_PARAMETER")
class SettingsUseCase(local: SettingsRepository.Local, trades: TradeRepository, authState: AuthStateRepository, navigator: Navigator) {
    val settingsFlow: Flow<SettingsRepository.Settings> = local.settings
}

/** A view model that collects the app config for as long as it lives. */
class BaseViewModelImpl : ViewModelBase() {
    fun getViewModelScope() = viewModelScope
}
