package unnamed

import io.ktor.client.HttpClient
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue
import org.koin.dsl.binds

typealias ApiHttpClient = io.ktor.client.HttpClient

/** Names the HttpClient that talks to the app's backend. */
object BackendQualifier : Qualifier {
    override val value: QualifierValue = "BackendQualifier"
}

object KoinApp {
    fun koin(): Koin = GlobalContext.get()
}

/**
 * DiModuleLambda 0: the backend and the client bound to it, set up by DiModuleLambda 16, with the
 * platform's base URL and the device id its requests carry; the same client unqualified for
 * ServiceDefinitions 17, the stored headers, the broker's hosts and the trading socket connection;
 * the web API over them, with the assets and the user profile it serves.
 */
object ApiModuleSetup {
    fun register(module: KoinModule) {
        module.single { backend.Backend() }
        module.single<ApiHttpClient>(BackendQualifier) { HttpClient(get<backend.Backend>().engine) { DiModuleLambda(16).invoke(this) } }
        module.single<BaseUrlProvider> { PlatformUrl }
        module.single { InstallChatNotifier() } binds arrayOf(ChatNotifier::class, DeviceIdProvider::class)
        module.single<HttpClient> { get<ApiHttpClient>(BackendQualifier) }
        module.single { ServiceDefinitions(17)(this, it) as BackendRequestService }
        module.single<ChatRepositoryHolder> { AuthHeaders(get()) }
        module.single<UrlProvider> { BrokerUrls }
        module.single { backend.TradingSocket() }
        module.single<ConnectionSource> { TradingConnection(get(), get()) }
        module.single<AppResProvider> { ServiceDefinitions(11)(this, it) as ResourceProvider }
        module.single<ConfigKeyProvider> { AppConfigKeys }
        module.single { WebApiClient(get(BackendQualifier), get(), get(), get()) }
        module.single { AssetRepository(get()) }
        module.factory { AlertSelector(get()) }
        module.single { UserRemoteSource(get(), lazy { UserRemoteSource.Headers(get<ChatRepositoryHolder>().headerSource) }) }
        module.factory { UserProfileFetcher(get(), it.getOrNull()) }
    }
}

val networkModule: KoinModule = ModuleBuilder.module(DiModuleLambda(0))
