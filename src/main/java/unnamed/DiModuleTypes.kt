package unnamed

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// The types DiModuleLambda's modules declare and bind: plain classes implementing what they are
// bound to, unless other files call their members.

interface ConfigurationType
interface ExcludedType
interface ReceiverBinding
interface NavigationRoute
interface AuthRouteMarker
interface LocaleBinding
interface ThemeBinding
interface RemoteBinding
interface ChatHistory
interface ChatSync
interface ServiceInterfaceA
interface ManagedComponent
interface TaskInterfaceA
interface ProfileBinding
interface FactoryBindingA
interface FactoryBindingB
interface FactoryBindingC
interface FactoryBindingD
interface FactoryBindingE
interface FactoryBindingF

class ProfileService : ConfigurationType
class UseCaseBinding
class SessionManager : ReceiverBinding
class NavigationHelper : NavigationRoute, AuthRouteMarker
class LocaleProvider : LocaleBinding
class ThemeProvider : ThemeBinding
class RemoteService : RemoteBinding
class ReloadWebViewUseCase
class TaskServiceB : ServiceInterfaceA, ManagedComponent
class TradingTokenService : ChatHistory
class FactoryServiceA : FactoryBindingA
class FactoryServiceB : FactoryBindingB
class FactoryServiceC : FactoryBindingC
class FactoryServiceD : FactoryBindingD
class FactoryServiceE : FactoryBindingE
class FactoryServiceF : FactoryBindingF

/** The trading socket's use case; webSocketFlow carries the socket's connection state. */
class ServiceLifecycle : ServiceInterfaceA, ManagedComponent {
    val webSocketFlow = MutableStateFlow(false)
}

@Suppress("UNUSED_PARAMETER")
class TokenProvider(tokens: TokenDataSource, devices: DeviceRepository, buildInfo: BuildInfoProvider) : ChatHistory, ChatSync

/** The signed-in user's profile: its id, and what the profile requests are sent with. */
class ProfileRepository : ProfileBinding, KoinComponent {
    val httpClient: ApiHttpClient by inject(BackendQualifier)
    val baseUrlProvider: BaseUrlProvider by inject()
    val chatNotifier: ChatNotifier by inject()
    val viewer: Lazy<String> = lazyOf("android")
    private var userId: String? = null

    fun setId(id: String) {
        userId = id
    }
}

/** The password restore of the sign-in screen. */
interface SubscriptionBinding {
    suspend fun restore(email: String): Any?
}

/** Asks the backend to mail a password reset to the address; a failed call gives a ResultFailure. */
class SubscriptionService(private val profile: ProfileRepository) : SubscriptionBinding {
    override suspend fun restore(email: String): Any? =
        try {
            val response = passwordRemind(profile, email) as HttpResponse
            if (response.status.isSuccess()) response.body<RestoreResponse>()
            else ResultFailure(ErrorMapper.backendError(response.status.value.toString(), response.status.description, response))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultFailure(e)
        }
}
