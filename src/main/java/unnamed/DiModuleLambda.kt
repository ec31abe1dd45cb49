/*
 * Implements a single-argument function whose branch is chosen by the integer kind fixed at
 * construction, so one class can serve as many separate callbacks. Ten branches take a KoinModule
 * and add definitions in a repeated order: build a BeanDefinition under the root scope qualifier,
 * wrap it, declare it, register it when the module's createdAtStart flag asks for it, then attach
 * extra types through bind or bindAll. Kind 16 configures an HTTP client and passes new instances
 * of kinds 17 and 18 as plugin configuration blocks. The remaining branches cast the argument and
 * return a mapped value, a null check or Unit, and no branch stores anything in the object between
 * calls.
 */
package unnamed

import android.content.Intent
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpPlainText
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonBuilder
import org.json.JSONObject
import org.koin.core.definition.BeanDefinition
import org.koin.core.qualifier.StringQualifier
import unnamed.ModuleScopeResolver as RegistryUtils

/**
 * Single function object whose behaviour is picked by [kind]: DI module definitions,
 * HTTP client and JSON setup, and a few small predicates and mappers.
 */
class DiModuleLambda(
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * Casts p1 to the type the chosen branch needs, so an argument of another type ends in
     * ClassCastException, and a null where a non-null type is expected also throws. Setup branches
     * return Unit; the others return a Boolean, a String or a value taken from the argument.
     */
    override fun invoke(p1: Any?): Any? {
        // Any kind outside 0 to 28, negative values included, falls to the else branch, which
        // answers exactly like kind 28.
        return when (kind) {
            // All setup for this kind is delegated to ApiModuleSetup.register, and its return
            // value is passed back unchanged.
            0 -> ApiModuleSetup.register(p1 as KoinModule)
            1 -> {
                val definition = p1 as BeanDefinition<*>
                // The plus operator builds a new list with ExcludedType at the end, and the
                // assignment swaps it in; applying this twice to one definition lists the type
                // twice, since lists keep duplicates.
                definition.secondaryTypes = definition.secondaryTypes + ExcludedType::class
                Unit
            }

            2 -> {
                val module = p1 as KoinModule
                val begin = DefinitionOrdinal(2, 5)
                val begin2 = DefinitionFactoryTag(20)
                // ProfileService singleton under the root scope qualifier, with no name qualifier
                // and an empty secondary type list at creation.
                val single3 =
                    BeanRegistration(
                        BeanDefinition(RootScope.rootQualifier, ProfileService::class, null, begin, InstanceKind.Singleton, emptyList()),
                    )
                module.declare(single3)
                // The singleton is prepared for creation at start only when the module's flag
                // (createdAtStart) is set. The other singleton registrations here repeat this
                // guard; kind 12 prepares without it.
                if (module.createdAtStart) {
                    module.register(single3)
                }
                // Binding runs after declare and the optional register, the same order the other
                // singletons here follow; the module and registration reach ModuleScopeResolver
                // through the RegistryUtils alias imported above.
                RegistryUtils
                    .resolve(module, single3, "<this>")
                    .bind(ConfigurationType::class)
                // UseCaseBinding is declared and optionally registered, but unlike the first
                // singleton in this branch it gets no extra bound type.
                val single4 =
                    BeanRegistration(
                        BeanDefinition(RootScope.rootQualifier, UseCaseBinding::class, null, begin2, InstanceKind.Singleton, emptyList()),
                    )
                module.declare(single4)
                if (module.createdAtStart) {
                    module.register(single4)
                }
                Unit
            }

            3 -> {
                val module = p1 as KoinModule
                val begin = DefinitionOrdinal(2, 7)
                // An instance of kind 5, which appends ReceiverBinding to a BeanDefinition's
                // secondaryTypes, is handed with the SessionManager wrapper to
                // ModuleBindingUtils.configure below.
                val single = DiModuleLambda(5)
                val single2 =
                    BeanRegistration(
                        BeanDefinition(RootScope.rootQualifier, SessionManager::class, null, begin, InstanceKind.Singleton, emptyList()),
                    )
                module.declare(single2)
                if (module.createdAtStart) {
                    module.register(single2)
                }
                ModuleBindingUtils.configure(ModuleFactoryWrapper(module, single2), single)
                val b = DefinitionOrdinal(2, 8)
                val single6 =
                    BeanRegistration(
                        BeanDefinition(RootScope.rootQualifier, NavigationHelper::class, null, b, InstanceKind.Singleton, emptyList()),
                    )
                module.declare(single6)
                if (module.createdAtStart) {
                    module.register(single6)
                }
                // NavigationHelper gets two extra types in one call, NavigationRoute and
                // AuthRouteMarker.
                RegistryUtils
                    .resolve(module, single6, "<this>")
                    .bindAll(NavigationRoute::class, AuthRouteMarker::class)
                Unit
            }

            4 -> {
                val module = p1 as KoinModule
                val begin = DefinitionOrdinal(2, 9)
                // The root scope qualifier is read once and reused for both provider definitions
                // in this branch.
                val rootScope = RootScope.rootQualifier
                val single2 =
                    BeanRegistration(
                        BeanDefinition(rootScope, LocaleProvider::class, null, begin, InstanceKind.Singleton, emptyList()),
                    )
                module.declare(single2)
                if (module.createdAtStart) {
                    module.register(single2)
                }
                // Each provider here is bound to one matching type: LocaleProvider to
                // LocaleBinding now, ThemeProvider to ThemeBinding below.
                RegistryUtils
                    .resolve(module, single2, "<this>")
                    .bind(LocaleBinding::class)
                val b = DefinitionOrdinal(2, 10)
                val single4 =
                    BeanRegistration(
                        BeanDefinition(rootScope, ThemeProvider::class, null, b, InstanceKind.Singleton, emptyList()),
                    )
                module.declare(single4)
                if (module.createdAtStart) {
                    module.register(single4)
                }
                RegistryUtils
                    .resolve(module, single4, "<this>")
                    .bind(ThemeBinding::class)
                Unit
            }

            5 -> {
                val definition = p1 as BeanDefinition<*>
                // Same list-append pattern as kind 1, with ReceiverBinding; kind 3 creates an
                // instance of this kind for its SessionManager definition.
                definition.secondaryTypes = definition.secondaryTypes + ReceiverBinding::class
                Unit
            }

            6 -> {
                val list = p1 as ItemHolder
                // Returns the holder's item as it is; a null holder throws at the cast.
                list.item
            }

            7 -> {
                val module = p1 as KoinModule
                val begin = DefinitionFactoryTag(21)
                val key = RootScope.rootQualifier
                // The instance kind is Singleton, so this registration takes the same
                // createdAtStart guard as the other singletons.
                val factory = BeanRegistration(BeanDefinition(key, RemoteService::class, null, begin, InstanceKind.Singleton, emptyList()))
                module.declare(factory)
                if (module.createdAtStart) {
                    module.register(factory)
                }
                ModuleFactoryWrapper(module, factory)
                    .bind(RemoteBinding::class)
                Unit
            }

            8 -> {
                // Only checks that the argument is a CoroutineScope, throwing otherwise, and
                // returns Unit without using it further.
                p1 as CoroutineScope
                Unit
            }

            9 -> {
                val module = p1 as KoinModule
                // One TokenProviderDefinitions object backs both token providers;
                // PlatformTokenFactory's second argument, 0 here and 1 below, is the only
                // difference between their factories.
                val tokenDefinitions = TokenProviderDefinitions(19)
                val platformTokenFactory = PlatformTokenFactory(tokenDefinitions, 0)
                // Both TokenProvider singletons share primary type and scope, so the two
                // StringQualifier names keep them apart; Koin keys definitions by type, qualifier
                // and scope, and without distinct names the second would map to the same key as
                // the first.
                val definition =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        TokenProvider::class,
                        StringQualifier("com.multiplatform.feature.auth.api.di.PlatformTokenProviderQualifier"),
                        platformTokenFactory,
                        InstanceKind.Singleton,
                        emptyList(),
                    )
                val registration = BeanRegistration(definition)
                module.declare(registration)
                if (module.createdAtStart) {
                    module.register(registration)
                }
                // Both token providers bind the same three types, ChatHistory, ChatSync and
                // TokenProvider, the last repeating the primary type.
                ModuleFactoryWrapper(module, registration)
                    .bindAll(ChatHistory::class, ChatSync::class, TokenProvider::class)
                val platformTokenFactory2 = PlatformTokenFactory(tokenDefinitions, 1)
                val definition2 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        TokenProvider::class,
                        StringQualifier("com.multiplatform.feature.auth.api.di.TradingTokenProviderQualifier"),
                        platformTokenFactory2,
                        InstanceKind.Singleton,
                        emptyList(),
                    )
                val registration2 = BeanRegistration(definition2)
                module.declare(registration2)
                if (module.createdAtStart) {
                    module.register(registration2)
                }
                ModuleFactoryWrapper(module, registration2)
                    .bindAll(ChatHistory::class, ChatSync::class, TokenProvider::class)
                val factory3 = DefinitionFactoryTag(22)
                val definition3 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        AuthPreferencesRepository::class,
                        null,
                        factory3,
                        InstanceKind.Singleton,
                        emptyList(),
                    )
                val registration3 = BeanRegistration(definition3)
                module.declare(registration3)
                if (module.createdAtStart) {
                    module.register(registration3)
                }
                // One AuthPreferencesRepository singleton definition is listed under five source
                // types at once.
                ModuleFactoryWrapper(module, registration3)
                    .bindAll(
                        AuthTokenSource::class,
                        RefreshInfoSource::class,
                        LaunchStateSource::class,
                        ShowStateSource::class,
                        DeletedAccountsSource::class,
                    )
                // The six definitions from here on, FactoryServiceA to FactoryServiceF, use
                // InstanceKind.Factory, which makes Koin build a new instance on each request
                // rather than keep one, and each binds one matching FactoryBinding type.
                val factory2 = DefinitionFactoryTag(23)
                val definition4 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        FactoryServiceA::class,
                        null,
                        factory2,
                        InstanceKind.Factory,
                        emptyList(),
                    )
                // Factory definitions go through FactoryWrapper and are declared without the
                // register step the singletons take.
                val registration4 = FactoryWrapper(definition4, 0)
                module.declare(registration4)
                // The factory argument is passed by name here; the singleton branches pass their
                // registration in that same position without naming it.
                ModuleFactoryWrapper(module, factory = registration4)
                    .bind(FactoryBindingA::class)
                val factory4 = DefinitionFactoryTag(24)
                val definition5 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        FactoryServiceB::class,
                        null,
                        factory4,
                        InstanceKind.Factory,
                        emptyList(),
                    )
                val registration5 = FactoryWrapper(definition5, 0)
                module.declare(registration5)
                ModuleFactoryWrapper(module, factory = registration5)
                    .bind(FactoryBindingB::class)
                val factory5 = DefinitionFactoryTag(25)
                val definition6 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        FactoryServiceC::class,
                        null,
                        factory5,
                        InstanceKind.Factory,
                        emptyList(),
                    )
                val registration6 = FactoryWrapper(definition6, 0)
                module.declare(registration6)
                ModuleFactoryWrapper(module, factory = registration6)
                    .bind(FactoryBindingC::class)
                val factory6 = DefinitionFactoryTag(26)
                val definition7 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        FactoryServiceD::class,
                        null,
                        factory6,
                        InstanceKind.Factory,
                        emptyList(),
                    )
                val registration7 = FactoryWrapper(definition7, 0)
                module.declare(registration7)
                ModuleFactoryWrapper(module, factory = registration7)
                    .bind(FactoryBindingD::class)
                val factory7 = DefinitionFactoryTag(27)
                val definition8 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        FactoryServiceE::class,
                        null,
                        factory7,
                        InstanceKind.Factory,
                        emptyList(),
                    )
                val registration8 = FactoryWrapper(definition8, 0)
                module.declare(registration8)
                ModuleFactoryWrapper(module, factory = registration8)
                    .bind(FactoryBindingE::class)
                val factory8 = DefinitionFactoryTag(28)
                val definition9 =
                    BeanDefinition(
                        RootScope.rootQualifier,
                        FactoryServiceF::class,
                        null,
                        factory8,
                        InstanceKind.Factory,
                        emptyList(),
                    )
                val registration9 = FactoryWrapper(definition9, 0)
                module.declare(registration9)
                ModuleFactoryWrapper(module, factory = registration9)
                    .bind(FactoryBindingF::class)
                Unit
            }

            10 -> {
                val module = p1 as KoinModule
                // One KoinGlobals object feeds both WebViewReloadFactory instances, which differ
                // only by their second argument, 0 for the platform qualifier and 1 for the robot
                // one.
                val globals = KoinGlobals(19)
                val qualifier = StringQualifier("com.multiplatform.feature.platform.api.di.PlatformReloadWebViewUseCaseQualifier")
                val qualifier2 = RootScope.rootQualifier
                val webViewReloadFactory = WebViewReloadFactory(globals, 0)
                // The root scope qualifier goes first and the name qualifier third, matching
                // BeanDefinition's order of scope, primary type, name, factory, kind and secondary
                // types.
                val definition10 =
                    BeanDefinition(
                        qualifier2,
                        ReloadWebViewUseCase::class,
                        qualifier,
                        webViewReloadFactory,
                        InstanceKind.Singleton,
                        emptyList(),
                    )
                val registration10 = BeanRegistration(definition10)
                module.declare(registration10)
                if (module.createdAtStart) {
                    module.register(registration10)
                }
                ModuleFactoryWrapper(module, registration10)
                    .bindAll(ReloadWebViewUseCase::class, ReloadWebViewUseCase::class)
                val qualifier3 = StringQualifier("com.multiplatform.feature.robot.api.di.RobotReloadWebViewUseCaseQualifier")
                val qualifier4 = RootScope.rootQualifier
                val webViewReloadFactory2 = WebViewReloadFactory(globals, 1)
                val definition11 =
                    BeanDefinition(
                        qualifier4,
                        ReloadWebViewUseCase::class,
                        qualifier3,
                        webViewReloadFactory2,
                        InstanceKind.Singleton,
                        emptyList(),
                    )
                val registration11 = BeanRegistration(definition11)
                module.declare(registration11)
                if (module.createdAtStart) {
                    module.register(registration11)
                }
                ModuleFactoryWrapper(module, registration11)
                    .bindAll(ReloadWebViewUseCase::class, ReloadWebViewUseCase::class)
                Unit
            }

            11 -> {
                val module = p1 as KoinModule
                val factory = DefinitionFactoryTag(29)
                val qualifier = RootScope.rootQualifier
                // ServiceLifecycle is bound as ServiceInterfaceA and ManagedComponent; kind 12
                // also lists ManagedComponent for both of its services.
                val serviceLifecycle = BeanRegistration(BeanDefinition(qualifier, ServiceLifecycle::class, null, factory, InstanceKind.Singleton, emptyList()))
                module.declare(serviceLifecycle)
                if (module.createdAtStart) {
                    module.register(serviceLifecycle)
                }
                ModuleFactoryWrapper(module, serviceLifecycle)
                    .bindAll(ServiceInterfaceA::class, ManagedComponent::class)
                Unit
            }

            12 -> {
                val module = p1 as KoinModule
                // TaskFactorySingle instances are created with 0 and 1 here and with 2, 3 and 4 in
                // kind 13, one per definition.
                val taskFactoryB = TaskFactorySingle(0)
                val qualifier = RootScope.rootQualifier
                val taskService = BeanRegistration(BeanDefinition(qualifier, TaskService::class, null, taskFactoryB, InstanceKind.Singleton, emptyList()))
                module.declare(taskService)
                // Unlike the other kinds, this runs whatever createdAtStart holds.
                module.register(taskService)
                ModuleFactoryWrapper(module, taskService)
                    .bindAll(TaskInterfaceA::class, ManagedComponent::class)
                val taskFactoryB2 = TaskFactorySingle(1)
                val serviceB = BeanRegistration(BeanDefinition(qualifier, TaskServiceB::class, null, taskFactoryB2, InstanceKind.Singleton, emptyList()))
                module.declare(serviceB)
                module.register(serviceB)
                // TaskServiceB is bound to ServiceInterfaceA, the type kind 11 binds for
                // ServiceLifecycle, rather than to TaskInterfaceA.
                ModuleFactoryWrapper(module, serviceB)
                    .bindAll(ServiceInterfaceA::class, ManagedComponent::class)
                Unit
            }

            13 -> {
                val module = p1 as KoinModule
                // This name matches the second token provider's qualifier in kind 9, but the
                // primary type is TradingTokenService, so the two definitions get different keys.
                val key = StringQualifier("com.multiplatform.feature.auth.api.di.TradingTokenProviderQualifier")
                val taskFactorySingle = TaskFactorySingle(2)
                val qualifier = RootScope.rootQualifier
                val tradingTokenService = BeanRegistration(BeanDefinition(qualifier, TradingTokenService::class, key, taskFactorySingle, InstanceKind.Singleton, emptyList()))
                module.declare(tradingTokenService)
                if (module.createdAtStart) {
                    module.register(tradingTokenService)
                }
                // ChatHistory, also bound by both kind 9 token providers, is the single extra type
                // here.
                ModuleFactoryWrapper(module, tradingTokenService)
                    .bind(ChatHistory::class)
                val taskFactorySingle2 = TaskFactorySingle(3)
                val subscriptionService = BeanRegistration(BeanDefinition(qualifier, SubscriptionService::class, null, taskFactorySingle2, InstanceKind.Singleton, emptyList()))
                module.declare(subscriptionService)
                if (module.createdAtStart) {
                    module.register(subscriptionService)
                }
                ModuleFactoryWrapper(module, subscriptionService)
                    .bind(SubscriptionBinding::class)
                val taskFactoryType4 = TaskFactorySingle(4)
                val profileRepository = BeanRegistration(BeanDefinition(qualifier, ProfileRepository::class, null, taskFactoryType4, InstanceKind.Singleton, emptyList()))
                module.declare(profileRepository)
                if (module.createdAtStart) {
                    module.register(profileRepository)
                }
                ModuleFactoryWrapper(module, profileRepository)
                    .bind(ProfileBinding::class)
                Unit
            }

            14 -> {
                // Expects a Pair whose first element is a Heading; the result is the heading text,
                // a newline, then the second element's string form, so text Title and second Body
                // give Title, a line break and Body, while a null second appends the word null.
                val p1 = p1 as Pair<*, *>
                StringBuilder().append((p1.first as Heading).text).append("\n").append(p1.second)
                    .toString()
            }

            15 -> {
                val intent = p1 as Intent
                // Writes one extra, notification_json, holding the JSON text
                // {"action":"navigate_to_support_chat"}; the intent is changed in place and the
                // branch returns Unit.
                intent.putExtra("notification_json", JSONObject(mapOf(kotlin.Pair("action", "navigate_to_support_chat"))).toString())
                Unit
            }

            16 -> {
                val p1 = p1 as HttpClientConfig<*>
                // HttpPlainText and the first ContentNegotiation install both receive
                // EmptyPluginConfig.block as their configuration.
                val emptyConfig = EmptyPluginConfig.block
                p1.install(HttpPlainText, emptyConfig)
                p1.install(ContentNegotiation, emptyConfig)
                p1.install(HttpTimeout, DiModuleLambda(17))
                // ContentNegotiation is installed a second time with the kind 18 block; Ktor
                // chains a new configuration block after any earlier one for the same plugin, so
                // the JSON setup runs after the empty block.
                p1.install(ContentNegotiation, DiModuleLambda(18))
                // With expectSuccess on, Ktor treats non-2xx responses as failures and throws a
                // response exception instead of returning them.
                p1.expectSuccess = true
                Unit
            }

            17 -> {
                val p1 = p1 as HttpTimeoutConfig
                // Requests get 90 000 ms overall, connections 30 000 ms and socket inactivity 60
                // 000 ms; each value passes through validateMillis before it is stored.
                val requestTimeoutMillis = 90000L
                HttpTimeoutConfig.validateMillis(requestTimeoutMillis)
                p1.requestTimeoutMillis = requestTimeoutMillis
                val connectTimeoutMillis = 30000L
                HttpTimeoutConfig.validateMillis(connectTimeoutMillis)
                p1.connectTimeoutMillis = connectTimeoutMillis
                val socketTimeoutMillis = 60000L
                HttpTimeoutConfig.validateMillis(socketTimeoutMillis)
                p1.socketTimeoutMillis = socketTimeoutMillis
                Unit
            }

            18 -> {
                val p1 = p1 as ContentNegotiationConfig
                // JsonFactory.create supplies the Json instance that ContentNegotiation registers
                // for the JSON content type.
                p1.json(JsonFactory.create())
                Unit
            }

            19 -> {
                val p1 = p1 as JsonBuilder
                // ignoreUnknownKeys skips input properties no class declares instead of failing,
                // isLenient accepts loose input such as unquoted strings, and encodeDefaults
                // writes properties even when they hold their default values.
                p1.ignoreUnknownKeys = true
                p1.isLenient = true
                p1.encodeDefaults = true
                // Serializers registered in AppSerializersModule.module are looked up through this
                // configuration's serializers module.
                p1.serializersModule = AppSerializersModule.module
                Unit
            }

            // Returns the argument itself; a non-Boolean value, null included, throws at the cast.
            20 -> p1 as Boolean
            // True for any non-null String and false for null; kinds 24, 25 and 26 give the same
            // answer.
            21 -> (p1 as String?) != null
            22 -> {
                val p1 = p1 as GraphicsLayerScope
                // Moves the layer left by half its width, so a width of 200 gives translationX
                // -100; kind 23 repeats this step for step.
                p1.translationX = p1.size.width * -0.5f
                Unit
            }

            23 -> {
                val p1 = p1 as GraphicsLayerScope
                p1.translationX = p1.size.width * -0.5f
                Unit
            }

            24 -> (p1 as String?) != null
            25 -> (p1 as String?) != null
            26 -> (p1 as String?) != null
            27 -> {
                val p1 = p1 as ItemWrapper
                // Returns whatever the wrapper's content function returns.
                p1.content()
            }

            // True when an Indicator is passed and false for null; the else branch below answers
            // the same way.
            28 -> (p1 as Indicator?) != null
            else -> (p1 as Indicator?) != null
        }
    }
}
