package unnamed

import io.ktor.client.HttpClient
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue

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
 * ServiceDefinitions 17, the stored headers, the broker's hosts and the trading socket connection.
 */
object ApiModuleSetup {
    fun register(module: KoinModule) {
        module.single { backend.Backend() }
        module.single<ApiHttpClient>(BackendQualifier) { HttpClient(get<backend.Backend>().engine) { DiModuleLambda(16).invoke(this) } }
        module.single<BaseUrlProvider> { PlatformUrl }
        module.single<ChatNotifier> { InstallChatNotifier() }
        module.single<NetworkClient> { get<ApiHttpClient>(BackendQualifier) }
        module.single { ServiceDefinitions(17)(this, it) as BackendRequestService }
        module.single<ChatRepositoryHolder> { AuthHeaders(get()) }
        module.single<UrlProvider> { BrokerUrls }
        module.single { backend.TradingSocket() }
        module.single<ConnectionSource> { TradingConnection(get()) }
    }
}

val networkModule: KoinModule = ModuleBuilder.module(DiModuleLambda(0))
