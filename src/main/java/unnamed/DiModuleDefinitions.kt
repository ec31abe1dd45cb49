package unnamed

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definitions of DiModuleLambda's modules: each builds the class its module declares with it.

/** Modules 2 to 4: index 5 ProfileService, 7 SessionManager, 8 NavigationHelper, 9 LocaleProvider, else ThemeProvider. */
class DefinitionOrdinal(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        5 -> ProfileService()
        7 -> SessionManager()
        8 -> NavigationHelper()
        9 -> LocaleProvider()
        else -> ThemeProvider()
    }
}

/** Modules 12 and 13; the trading socket's keep-alive runs on the app's scope from TaskService's creation on. */
class TaskFactorySingle(@JvmField val index: Int) : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> TaskService().also { service ->
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                while (isActive && service.pingPongEnabled.value) service.pingPong(this)
            }
        }
        1 -> TaskServiceB()
        2 -> TradingTokenService()
        3 -> SubscriptionService(scope.get())
        else -> ProfileRepository()
    }
}

/** Module 9's TokenProvider (index 19), shared by its platform and trading registrations. */
@Suppress("UNUSED_PARAMETER")
class TokenProviderDefinitions(index: Int) : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = TokenProvider(scope.get(), scope.get(), scope.get())
}

/** One registration (variant 0 platform, 1 trading) of the TokenProvider [definitions] build. */
@Suppress("UNUSED_PARAMETER")
class PlatformTokenFactory(private val definitions: TokenProviderDefinitions, variant: Int) :
    Lambda<TokenProvider>(2), Function2<Scope, ParametersHolder, TokenProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): TokenProvider = definitions(scope, params) as TokenProvider
}

/** One ReloadWebViewUseCase registration of module 10 (variant 0 platform, 1 robot). */
@Suppress("UNUSED_PARAMETER")
class WebViewReloadFactory(globals: KoinGlobals, variant: Int) :
    Lambda<ReloadWebViewUseCase>(2), Function2<Scope, ParametersHolder, ReloadWebViewUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReloadWebViewUseCase = ReloadWebViewUseCase()
}
