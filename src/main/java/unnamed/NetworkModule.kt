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
 * platform's base URL and the device id its requests carry.
 */
object ApiModuleSetup {
    fun register(module: KoinModule) {
        module.single { backend.Backend() }
        module.single<ApiHttpClient>(BackendQualifier) { HttpClient(get<backend.Backend>().engine) { DiModuleLambda(16).invoke(this) } }
        module.single<BaseUrlProvider> { PlatformUrl }
        module.single<ChatNotifier> { InstallChatNotifier() }
    }
}

val networkModule: KoinModule = ModuleBuilder.module(DiModuleLambda(0))
