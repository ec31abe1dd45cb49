/*
 * Calls the app's numbered definition lambdas directly against small Koin scopes, checking which
 * types they look up and build. It also checks DependencyProvider's entries and the backend HTTP
 * client. traced registers each stub as a factory that records its class in asked, so the order of
 * a definition's lookups can be compared. scopeOf builds a separate Koin application on each call
 * and returns its root scope, leaving the global context alone; only dependencyProviderIds starts
 * global Koin, and it stops it again.
 */
@file:OptIn(KoinInternalApi::class)

package unnamed

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.pluginOrNull
import io.ktor.client.request.get
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/** The definition lambdas, DependencyProvider and the backend client of DiModuleLambda 0 and 16 to 19. */
class DiLambdasTest {
    /**
     * Shared by every stub; holds classes in the order they were resolved.
     */
    private val asked = mutableListOf<KClass<*>>()
    /**
     * No definition receives any parameters.
     */
    private val params = parametersOf()

    /**
     * A factory rather than a single, so every lookup runs make again and is recorded again.
     */
    private inline fun <reified T : Any> Module.traced(noinline make: () -> T) = factory { asked += T::class; make() }

    private fun scopeOf(declare: Module.() -> Unit) = koinApplication { modules(module(moduleDeclaration = declare)) }.koin.scopeRegistry.rootScope

    @Test
    fun definitionsLookTheirDependenciesUpInArgumentOrder() {
        val scope = scopeOf {
            traced<ConfigUseCase> { object : ConfigUseCase { override fun settings() = emptyFlow<Any?>() } }
            traced<ConfigDataSource> { object : ConfigDataSource {} }
            traced<UserRepository> { object : UserRepository {} }
            traced<TradeRepository> { DealsUseCaseImpl() }
            traced<TradeDataSource> { object : TradeDataSource {} }
            traced<LoggerService> { object : LoggerService {} }
            traced<PrimaryStore> { object : PrimaryStore {} }
            traced<SecondaryStore> { object : SecondaryStore {} }
        }
        // Everything recorded in asked before the check below comes from these calls.
        assertTrue(ServiceDefinitions(22)(scope, params) is ConfigWatcher)
        assertTrue(ServiceFactory(3)(scope, params) is BalanceUseCase)
        // A lookup Koin can't satisfy reaches ServiceDefinitionFactory as null and fails at its cast.
        assertThrows(NullPointerException::class.java) { ServiceDefinitionFactory(14)(DependencyScope(scope), null) }
        assertEquals(
            listOf(ConfigUseCase::class, ConfigDataSource::class, UserRepository::class, TradeRepository::class,
                TradeDataSource::class, LoggerService::class, PrimaryStore::class, SecondaryStore::class),
            asked,
        )
        // ConfigUseCase is taken for a ConfigUseCaseImpl, so any other one fails before a view model is built.
        assertThrows(ClassCastException::class.java) { ServiceFactory(17)(scope, params) }
        // Each call builds a new instance.
        assertNotSame(ServiceFactory(13)(scope, params), ServiceFactory(13)(scope, params))
        // Index 99 builds an OverlayHandlerImpl.
        assertTrue(ServiceFactory(99)(scope, params) is OverlayHandlerImpl)
    }

    @Test
    fun aDiscardedLookupStillHasToSucceed() {
        val empty = scopeOf {}
        // Each of these throws at a lookup the empty scope can't satisfy, even where its result
        // would go unused.
        for (index in listOf(0, 4, 8, 15, 25)) {
            assertThrows(NoDefinitionFoundException::class.java) { ServiceDefinitions(index)(empty, params) }
        }
        val scope = scopeOf {
            single<ApiClient> { ApiClientImpl() }
            single<UserIdsUseCase> { object : UserIdsUseCase {} }
            single<TraderIdProvider> { object : TraderIdProvider {} }
            // Koin keys on the erased class, so this one definition answers a lookup of any Set
            // type.
            single<Set<*>> { emptySet<Any>() }
            single<ShellStorage> { object : ShellStorage {} }
            single<GateUseCase> { object : GateUseCase {} }
            single<RobotUserUseCase> { RobotUserUseCaseImpl(MutableStateFlow(null)) }
            single<FirebaseUseCase> { object : FirebaseUseCase {} }
            single<AnalyticsEvents> { object : AnalyticsEvents {} }
        }
        assertTrue(ServiceDefinitions(0)(scope, params) is RequestClientHolder)
        assertTrue(ServiceDefinitions(4)(scope, params) is UserIdsSubscriber)
        assertTrue(ServiceDefinitions(8)(scope, params) is TraderIdSubscriber)
        assertTrue(ServiceDefinitions(15)(scope, params) is CrashReporter)
        // 25 fails on its own only once all five lookups have succeeded.
        assertThrows(ClassCastException::class.java) { ServiceDefinitions(25)(scope, params) }
    }

    @Test
    fun layoutKindsGiveTheCentredPosition() {
        for (direction in LayoutOrientation.values()) {
            // For every orientation, 27 gives half of 100 and 28 gives 0.
            assertEquals(50, ServiceDefinitionFactory(27)(100, direction))
            assertEquals(0, ServiceDefinitionFactory(28)(100, direction))
        }
    }

    @Test
    fun dependencyProviderIds() {
        // The formatter reads "+02:00" as a two-hour offset and also accepts a lowercase "z" as
        // UTC.
        val offsets = DependencyProvider.OFFSET_FORMATTER() as DateTimeFormatter
        assertEquals(ZoneOffset.ofHours(2), ZoneOffset.from(offsets.parse("+02:00")))
        assertEquals(ZoneOffset.UTC, ZoneOffset.from(offsets.parse("z")))
        assertEquals(Unit, DependencyProvider.UNIT())
        assertEquals(Defaults.EMPTY, DependencyProvider.DEFAULTS())
        // Ids 3 and 11 build a new object on every call.
        for (id in listOf(3, 11)) assertNotSame(DependencyProvider(0, id)(), DependencyProvider(0, id)())
        val settings = object : SettingsRepository {}
        // The ids below resolve from global Koin, so it is started here with the network module
        // and a settings stub and stopped in finally.
        startKoin { modules(networkModule, module { single<SettingsRepository> { settings } }) }
        try {
            val client = KoinApp.koin().get<ApiHttpClient>(BackendQualifier)
            // All five ids return the one backend client that Koin holds under BackendQualifier.
            for (id in listOf(7, 15, 19, 20, 25)) assertSame(client, DependencyProvider(0, id)())
            assertSame(settings, DependencyProvider(0, 26)())
        } finally {
            stopKoin()
        }
    }

    /**
     * A minimal shape of the assets response, nested as payload.assets.
     */
    @Serializable
    class AssetsPage(val payload: Assets)

    @Serializable
    class Assets(val assets: List<Asset>)

    @Serializable
    class Asset(val id: Int, val name: String)

    @Test
    fun theBackendClientNegotiatesLenientJsonWithTimeouts() = runBlocking {
        /**
         * Built in its own Koin application, not the global one.
         */
        val client = koinApplication { modules(networkModule) }.koin.get<ApiHttpClient>(BackendQualifier)
        assertNotNull(client.pluginOrNull(HttpTimeout))
        assertNotNull(client.pluginOrNull(ContentNegotiation))
        // The assets carry many keys Asset doesn't have; the client's JSON skips them.
        val page = client.get("https://api.broker.example/bo-assets/v6/assets").body<AssetsPage>()
        assertEquals("EUR/USD", page.payload.assets.first { it.id == 1 }.name)
        /**
         * Applying DiModuleLambda 17 to a fresh config exposes what it sets: 90 s for the request,
         * 30 s to connect and 60 s for the socket.
         */
        val timeouts = HttpTimeoutConfig().also { DiModuleLambda(17)(it) }
        assertEquals(listOf(90_000L, 30_000L, 60_000L), listOf(timeouts.requestTimeoutMillis, timeouts.connectTimeoutMillis, timeouts.socketTimeoutMillis))
    }
}
