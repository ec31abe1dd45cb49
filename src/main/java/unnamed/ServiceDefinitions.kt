/*
 * Acts as one Koin definition factory shared by many bindings. Each instance carries an index, and
 * invoke switches on it to build one service. Dependencies come from the Scope passed at
 * resolution time through scope.get with no qualifier and no parameters, so each one is looked up
 * by type alone, and Koin throws if a type has no definition. Kotlin evaluates constructor
 * arguments left to right, so dependencies are resolved in parameter order and the first failure
 * stops the rest. Any index outside 0 to 28 falls through to else and builds
 * AssetSelectionUseCase.
 */
package unnamed

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Extends Lambda with the given arity and implements Function2, so an instance fits wherever a
 * (Scope, ParametersHolder) -> Any? definition is expected. index is fixed at construction, so a
 * given instance builds the same case on every call.
 */
class ServiceDefinitions(
    arity: Int,
    val index: Int,
) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {

    /**
     * Fixes arity at 2 to match Function2's two parameters. For example, ServiceDefinitions(13)
     * builds a TradeStateUseCase on every invoke.
     */
    constructor(index: Int) : this(2, index)

    /**
     * Returns Any? because the cases produce unrelated types, so nothing here checks that index
     * matches the type the caller expects.
     */
    @Suppress("DuplicatedCode")
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any? {
        // Every branch either returns or throws, so control never continues past this when.
        when (index) {
            0 -> {
                // The ApiClient lookup runs before construction, so a missing ApiClient definition
                // makes this case throw instead of returning. RequestClientHolder itself receives
                // only the literal arguments shown.
                scope.get<ApiClient>(
                    qualifier = null,
                    parameters = null,
                )
                return RequestClientHolder(0, false)
            }

            1 -> {
                // Resolves fourteen dependencies. Each one's type is inferred from the
                // ChatAuthService constructor parameter at the same position, so reordering or
                // retyping those parameters changes what is resolved here without any edit to this
                // file.
                return ChatAuthService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            2 -> {
                // Resolves five dependencies in constructor order; a later one is requested only
                // after every earlier lookup succeeds.
                return ConfigEventsService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            3 -> {
                // Resolves one dependency, typed by SharedStateHolder's sole constructor
                // parameter.
                return SharedStateHolder(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            4 -> {
                // Follows the same pattern as case 0: UserIdsUseCase must resolve before
                // UserIdsSubscriber, which takes no arguments, is returned.
                scope.get<UserIdsUseCase>(
                    qualifier = null,
                    parameters = null,
                )
                return UserIdsSubscriber()
            }

            5 -> {
                // Needs nothing from the scope; every invoke of index 5 constructs a new
                // InMemoryStore.
                return InMemoryStore()
            }

            6 -> {
                // Resolves eleven positional dependencies; as in case 1, their types follow
                // AccountService's parameter list.
                return AccountService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            7 -> {
                // Passes a literal null, so ContextHolder's constructor parameter must be nullable
                // for this to compile.
                return ContextHolder(null)
            }

            8 -> {
                // TraderIdProvider has to resolve before TraderIdSubscriber is built with no
                // arguments.
                scope.get<TraderIdProvider>(
                    qualifier = null,
                    parameters = null,
                )
                return TraderIdSubscriber()
            }

            9 -> {
                // Resolves three positional dependencies, typed by SyncService's parameters in
                // order.
                return SyncService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            10 -> {
                // Resolves six positional dependencies, typed by SessionService's parameters in
                // order.
                return SessionService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            11 -> {
                // Built with no dependencies; each call returns a new instance.
                return ResourceProvider()
            }

            12 -> {
                return UiStateStore()
            }

            13 -> {
                // Named arguments bind each resolved value to its parameter by name. Reordering
                // TradeStateUseCase's parameters therefore keeps this call valid, while renaming
                // one breaks compilation here.
                return TradeStateUseCase(
                    currentBetUseCase = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    selectedAssetUseCase = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    robotTradingUseCase = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            14 -> {
                // Resolves twelve positional dependencies, typed by TradingService's parameter
                // list.
                return TradingService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            15 -> {
                // Koin keys lookups by class, so Set<*> matches a definition registered for Set
                // regardless of element type. A missing one throws before CrashReporter is built.
                scope.get<Set<*>>(
                    qualifier = null,
                    parameters = null,
                )
                return CrashReporter(0)
            }

            16 -> {
                // Resolves one dependency, typed by OriginProvider's single parameter.
                return OriginProvider(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            17 -> {
                // Resolves one dependency, typed by BackendRequestService's single parameter.
                return BackendRequestService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            18 -> {
                // Built with no dependencies; each call returns a new MessageDispatcher.
                return MessageDispatcher()
            }

            19 -> {
                // Resolves six dependencies by parameter name, so their order here need not match
                // the constructor's.
                return WebScriptsService(
                    urlProvider = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    assetsUseCase = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    captchaConfigUseCase = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scriptsManager = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    realAccountProvider = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    configUseCase = scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            20 -> {
                // Resolves four positional dependencies, typed by ResourceService's parameters.
                return ResourceService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            21 -> {
                // Built with no dependencies; each call returns a new WebViewState.
                return WebViewState()
            }

            22 -> {
                // Resolves two positional dependencies, typed by ConfigWatcher's parameters.
                return ConfigWatcher(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            23 -> {
                // Built with no dependencies; each call returns a new HistoryStore.
                return HistoryStore()
            }

            24 -> {
                // Resolves two positional dependencies, typed by EventsForwarder's parameters.
                return EventsForwarder(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            // The five lookups run in the order written, so the first missing definition among
            // them raises Koin's exception instead of the ClassCastException at the end.
            25 -> {
                // Resolves the dependencies, then always fails.
                scope.get<ShellStorage>(
                    qualifier = null,
                    parameters = null,
                )
                scope.get<GateUseCase>(
                    qualifier = null,
                    parameters = null,
                )
                scope.get<RobotUserUseCase>(
                    qualifier = null,
                    parameters = null,
                )
                scope.get<FirebaseUseCase>(
                    qualifier = null,
                    parameters = null,
                )
                scope.get<AnalyticsEvents>(
                    qualifier = null,
                    parameters = null,
                )
                throw ClassCastException()
            }

            26 -> {
                // Resolves five positional dependencies, typed by StartupService's parameters.
                return StartupService(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            27 -> {
                // Built with no dependencies; each call returns a new LifecycleState.
                return LifecycleState()
            }

            28 -> {
                // Resolves three positional dependencies, typed by SelectedAccountUseCase's
                // parameters.
                return SelectedAccountUseCase(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }

            else -> {
                // Reached for any index other than 0 through 28, negatives included, so an
                // out-of-range index builds AssetSelectionUseCase rather than failing.
                return AssetSelectionUseCase(
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                    scope.get(
                        qualifier = null,
                        parameters = null,
                    ),
                )
            }
        }
    }
}
