/*
 * Runs the app's networking classes against the backend that its Koin graph wires in, after
 * MainActivity setup has started Koin and a user has signed up and signed in. Each test takes its
 * subject from KoinApp.koin(), so every test in a run shares the client, the stored headers and
 * the socket session that start created. stop tears Koin down so that the next test builds a fresh
 * graph. The tests cover envelope error mapping, cancellation, locale and profile headers, web API
 * calls and socket URLs, the alert selector's filtering, and ping/pong with token refresh.
 */
package unnamed

import com.multiplatform.screens.MainActivity
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.util.Locale
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The net classes of the app's Koin, as MainActivity loads it, for a user who has signed in. */
@RunWith(RobolectricTestRunner::class)
class NetTest {
    /**
     * Order matters here. Activity setup loads Koin, sign-up creates the user, and sign-in gives
     * the session that later requests carry. getOrThrow turns a failure result into a failed
     * setup. The trailing Unit makes runBlocking return Unit, as a JUnit method must.
     */
    @Before
    fun start() = runBlocking {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinApp.koin().get<AuthRepository>().signUpWithEmail("ann@mail.example", "secret1", null, "de").getOrThrow()
        KoinApp.koin().get<DuoSignInPort>().signInWithDuo("ann@mail.example", "secret1", null, null).getOrThrow()
        Unit
    }

    @After
    fun stop() = stopKoin()

    /**
     * The getter resolves on each read, qualified by BackendQualifier, so it always sees the
     * client of the current graph.
     */
    private val client get() = KoinApp.koin().get<ApiHttpClient>(BackendQualifier)

    private fun webApi() = KoinApp.koin().get<WebApiClient>()

    @Test
    fun backendRequestMapsEnvelopeCodes() = runTest {
        val service = KoinApp.koin().get<BackendRequestService>()
        // The service must hold the same client instance as the qualified binding, not a copy
        // built elsewhere.
        assertTrue(service.apiClient.value === client)
        // A successful envelope yields its JSON array payload, and the payload's locale decides
        // the names.
        val countries = service.execute(RequestPayload("de")).getOrThrow() as JsonArray
        assertEquals(listOf("Brasilien", "Deutschland", "Frankreich"), countries.map { it.jsonObject["name"]!!.jsonPrimitive.content })
        // A failing envelope becomes a failed Result whose ApiException carries the envelope's
        // code as text.
        val error = service.execute(RequestPayload("xx")).exceptionOrNull() as ApiException
        assertEquals("422", error.errorCode)
    }

    @Test
    fun aCancelledCallerGetsNoResultButTheCancellation() = runTest {
        val service = KoinApp.koin().get<BackendRequestService>()
        val platform = KoinApp.koin().get<RemotePlatformRepository>()
        val restore = KoinApp.koin().get<SubscriptionBinding>()
        // Each call runs in a child coroutine that cancels itself first. outcome must stay null,
        // so no call may return a value, not even a Result wrapping the cancellation; each must
        // end by the cancellation itself.
        for (call in listOf<suspend () -> Any?>(
            { service.execute(RequestPayload("de")) }, { webApi().fetchAssets() }, { platform.fetchUserAccounts() }, { restore.restore("ann@mail.example") },
        )) {
            var outcome: Any? = null
            launch {
                cancel() // the caller is cancelled as its request starts
                outcome = call()
            }.join()
            assertNull(outcome)
        }
    }

    @Test
    fun localeAndProfileCarryStoredHeaders() = runTest {
        val service = KoinApp.koin().get<BackendRequestService>()
        // Unlike execute, fetchLocale hands back the raw HttpResponse, and the names in its body
        // follow the requested locale.
        assertTrue((service.fetchLocale(RequestPayload("pt")) as HttpResponse).bodyAsText().contains("Alemanha"))
        assertEquals(HttpStatusCode.NotFound, (KoinApp.koin().get<UserProfileFetcher>().fetch() as HttpResponse).status) // none stored yet
        // A fetcher built with a payload stores the profile and sends the default locale's
        // language tag as Content-Language. A fetcher built without a payload then reads the
        // stored profile back.
        val sent = KoinApp.koin().get<UserProfileFetcher> { parametersOf(UserPayload("Ann", "ann@example.com")) }.fetch() as HttpResponse
        assertEquals(Locale.getDefault().toLanguageTag(), sent.headers[HttpHeaders.ContentLanguage])
        val stored = KoinApp.koin().get<UserProfileFetcher>().fetch() as HttpResponse
        assertTrue(stored.bodyAsText().contains("ann@example.com"))
    }

    @Test
    fun webApiFetchesAssetsResetsBalanceAndBuildsSocketUrls() = runTest {
        val api = webApi()
        assertEquals(4, api.fetchAssets().getOrThrow().payload.assets.size)
        assertTrue(api.resetDemoBalance().isSuccess)
        // A client of the app's set-up that has no sign-in session is refused.
        val unsigned = HttpClient(KoinApp.koin().get<backend.Backend>().engine) { DiModuleLambda(16).invoke(this) }
        assertTrue(WebApiClient(unsigned, api.urlProvider, api.deviceTypeProvider, api.deviceIdProvider).resetDemoBalance().isFailure)
        // The assets socket host is the configured host with an "as." prefix.
        assertEquals("wss://as.broker.example/", api.getAssetsWsUrl(HostConfig("broker.example")))
        // The handshake host gets a "ws." prefix and the query v=2&vsn=2.0.0.
        assertEquals("wss://ws.broker.example/?v=2&vsn=2.0.0", api.buildWsHandshakeUrl(HostConfig("broker.example")))
        // When the config lists a socket URL, that URL is used instead, and the version parameters
        // are joined with & because it already has a query.
        assertEquals("wss://ws.other.example/socket?x=1&v=2&vsn=2.0.0", api.buildWsHandshakeUrl(HostConfig("broker.example", listOf("wss://ws.other.example/socket?x=1"))))
    }

    /** The clock offset that makes "now" the given UTC time on Monday, 2024-01-01. */
    private fun offsetTo(hour: Int, minute: Int) =
        LocalDateTime(2024, 1, 1, hour, minute).toInstant(TimeZone.UTC).toEpochMilliseconds() - System.currentTimeMillis()

    /**
     * Runs the selector once, with only the region, plan, crypto flag and clock varying. single()
     * requires exactly one emission.
     */
    private suspend fun tradable(region: String, plan: String, hideCrypto: Boolean, hour: Int, minute: Int = 0): List<String> {
        val out = mutableListOf<List<TradingAsset>>()
        KoinApp.koin().get<AlertSelector>()(
            { out += it }, ServerInfo("cdn.example"), AssetFilter(hideCrypto), AccountInfo(AccountInfo.Region(region)), UserAccount(plan), offsetTo(hour, minute),
        )
        return out.single().map { it.name }
    }

    @Test
    fun alertSelectorEmitsSortedTradableAssets() = runTest {
        val out = mutableListOf<List<TradingAsset>>()
        KoinApp.koin().get<AlertSelector>()({ out += it }, ServerInfo("cdn.example"), AssetFilter(false), AccountInfo(AccountInfo.Region("EU")), UserAccount("vip"), offsetTo(14, 0))
        val assets = out.single()
        // At 14:00 for an EU user on the vip plan all three assets pass, sorted by name.
        assertEquals(listOf("Apple", "Bitcoin", "EUR/USD"), assets.map { it.name })
        // The icon URL is built from the server host given in ServerInfo.
        assertEquals("https://cdn.example/icons/3.png", assets[0].icon)
        assertEquals(mapOf(ExpiryPeriod.ONE_MIN to 60, ExpiryPeriod.FIVE_MIN to 60, ExpiryPeriod.FIFTEEN_MIN to 900), assets[0].expirationAt)
        assertEquals(AssetType.Crypto, assets[1].assetType)
        assertEquals(ExpiryPeriod.entries.associateWith { listOf(BetOption.DEFAULT) }, assets[0].maxBet)
    }

    @Test
    fun alertSelectorFilterBranches() = runTest {
        // Each call changes one input from the baseline of EU, vip, no crypto hiding and 14:00,
        // where all three assets pass.
        assertEquals(listOf("Bitcoin", "EUR/USD"), tradable("LATAM", "vip", false, 14)) // region; Gold offers only digital options
        assertEquals(listOf("Bitcoin", "EUR/USD"), tradable("EU", "free", false, 14)) // plan
        assertEquals(emptyList<String>(), tradable("EU", "platinum", false, 14)) // unknown plan
        assertEquals(listOf("Bitcoin", "EUR/USD"), tradable("EU", "gold", false, 20, 1)) // hours, end inclusive
        assertEquals(listOf("Apple", "Bitcoin", "EUR/USD"), tradable("EU", "gold", false, 20, 0))
        assertEquals(listOf("Apple", "EUR/USD"), tradable("EU", "gold", true, 14)) // crypto hidden
    }

    @Test
    fun pingPongStopsWhenCancelledAndRefreshesTheTokenWhenASendFails() = runTest {
        val socket = KoinApp.koin().get<backend.TradingSocket>()
        // Waiting for the app's own connection ensures socket.session is set before it is read.
        KoinApp.koin().get<ServiceLifecycle>().webSocketFlow.first { it } // the app's own keep-alive has connected
        val first = socket.session!!
        val service = TaskService()
        val job = launch { service.pingPong(this) }
        // runCurrent runs only the work due at the current virtual time, so one round is sent
        // before the cancel.
        runCurrent()
        job.cancel()
        job.join()
        // That round is a ping and then a heartbeat, and both messages carry the session token.
        val sent = listOfNotNull(service.outgoing.tryReceive().getOrNull(), service.outgoing.tryReceive().getOrNull())
        assertTrue(sent[0].contains("\"ping\"") && sent[1].contains("\"heartbeat\"") && sent.all { first in it })
        // lastPing keeps the text of the ping just sent.
        assertEquals(sent[0], service.lastPing)

        // Closing the channel makes the next send fail, and pingPong must then replace the session
        // with a new non-null one.
        service.outgoing.close()
        service.pingPong(this) // the send fails: the token is refreshed
        assertTrue(socket.session != null && socket.session != first)
    }
}
