package unnamed

import android.content.Context
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import java.util.Locale
import kotlinx.coroutines.launch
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)

    @Before
    fun start() {
        prefs.edit().putString("AUTH_TOKEN", "t1").commit()
        startKoin {
            modules(networkModule, ModuleBuilder.module(DiModuleLambda(11)), ModuleBuilder.module(DiModuleLambda(12)), module {
                single { AuthPreferencesRepository(DataStorePreferences(prefs)) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private val client get() = KoinApp.koin().get<ApiHttpClient>(BackendQualifier)

    private fun webApi() = WebApiClient(client, KoinApp.koin().get(), object : DeviceTypeProvider {}, object : DeviceIdProvider {})

    @Test
    fun backendRequestMapsEnvelopeCodes() = runTest {
        val service = KoinApp.koin().get<BackendRequestService>()
        assertTrue(service.apiClient.value === client)
        val countries = service.execute(RequestPayload("de")).getOrThrow() as JsonArray
        assertEquals(listOf("Brasilien", "Deutschland", "Frankreich"), countries.map { it.jsonObject["name"]!!.jsonPrimitive.content })
        val error = service.execute(RequestPayload("xx")).exceptionOrNull() as ApiException
        assertEquals("422", error.errorCode)
    }

    @Test
    fun localeAndProfileCarryStoredHeaders() = runTest {
        val service = KoinApp.koin().get<BackendRequestService>()
        assertTrue((service.fetchLocale(RequestPayload("pt")) as HttpResponse).bodyAsText().contains("Alemanha"))
        val source = UserRemoteSource(client, lazyOf(UserRemoteSource.Headers(KoinApp.koin().get<ChatRepositoryHolder>().headerSource)))
        val sent = UserProfileFetcher(source, UserPayload("Ann", "ann@example.com")).fetch() as HttpResponse
        assertEquals(Locale.getDefault().toLanguageTag(), sent.headers[HttpHeaders.ContentLanguage])
        val stored = UserProfileFetcher(source, null).fetch() as HttpResponse
        assertTrue(stored.bodyAsText().contains("ann@example.com"))
    }

    @Test
    fun webApiFetchesAssetsResetsBalanceAndBuildsSocketUrls() = runTest {
        val api = webApi()
        assertEquals(4, api.fetchAssets().getOrThrow().payload.assets.size)
        assertTrue(api.resetDemoBalance().isSuccess)
        assertEquals("wss://as.broker.example/", api.getAssetsWsUrl(HostConfig("broker.example")))
        assertEquals("wss://ws.broker.example/?v=2&vsn=2.0.0", api.buildWsHandshakeUrl(HostConfig("broker.example")))
        assertEquals("wss://ws.other.example/socket?x=1&v=2&vsn=2.0.0", api.buildWsHandshakeUrl(HostConfig("broker.example", listOf("wss://ws.other.example/socket?x=1"))))
    }

    /** The clock offset that makes "now" the given UTC time on Monday, 2024-01-01. */
    private fun offsetTo(hour: Int, minute: Int) =
        LocalDateTime(2024, 1, 1, hour, minute).toInstant(TimeZone.UTC).toEpochMilliseconds() - System.currentTimeMillis()

    private suspend fun tradable(region: String, plan: String, hideCrypto: Boolean, hour: Int, minute: Int = 0): List<String> {
        val out = mutableListOf<List<TradingAsset>>()
        AlertSelector(AssetRepository(webApi()))(
            { out += it }, ServerInfo("cdn.example"), AssetFilter(hideCrypto), AccountInfo(AccountInfo.Region(region)), UserAccount(plan), offsetTo(hour, minute),
        )
        return out.single().map { it.name }
    }

    @Test
    fun alertSelectorEmitsSortedTradableAssets() = runTest {
        val out = mutableListOf<List<TradingAsset>>()
        AlertSelector(AssetRepository(webApi()))({ out += it }, ServerInfo("cdn.example"), AssetFilter(false), AccountInfo(AccountInfo.Region("EU")), UserAccount("vip"), offsetTo(14, 0))
        val assets = out.single()
        assertEquals(listOf("Apple", "Bitcoin", "EUR/USD"), assets.map { it.name })
        assertEquals("https://cdn.example/icons/3.png", assets[0].icon)
        assertEquals(mapOf(ExpiryPeriod.ONE_MIN to 60, ExpiryPeriod.FIVE_MIN to 60, ExpiryPeriod.FIFTEEN_MIN to 900), assets[0].expirationAt)
        assertEquals(AssetType.Crypto, assets[1].assetType)
        assertEquals(ExpiryPeriod.entries.associateWith { listOf(BetOption.DEFAULT) }, assets[0].maxBet)
    }

    @Test
    fun alertSelectorFilterBranches() = runTest {
        assertEquals(listOf("Bitcoin", "EUR/USD"), tradable("LATAM", "vip", false, 14)) // region; Gold offers only digital options
        assertEquals(listOf("Bitcoin", "EUR/USD"), tradable("EU", "free", false, 14)) // plan
        assertEquals(emptyList<String>(), tradable("EU", "platinum", false, 14)) // unknown plan
        assertEquals(listOf("Bitcoin", "EUR/USD"), tradable("EU", "gold", false, 20, 1)) // hours, end inclusive
        assertEquals(listOf("Apple", "Bitcoin", "EUR/USD"), tradable("EU", "gold", false, 20, 0))
        assertEquals(listOf("Apple", "EUR/USD"), tradable("EU", "gold", true, 14)) // crypto hidden
    }

    @Test
    fun pingPongConnectsSendsUntilCancelledAndRecovers() = runTest {
        val service = KoinApp.koin().get<TaskService>()
        val socket = KoinApp.koin().get<backend.TradingSocket>()
        service.pingPong(this) // not connected yet: a new token through the dispatcher opens the socket
        val first = socket.session!!
        val job = launch { service.pingPong(this) }
        runCurrent()
        job.cancel()
        job.join()
        val sent = listOfNotNull(service.outgoing.tryReceive().getOrNull(), service.outgoing.tryReceive().getOrNull())
        assertTrue(sent[0].contains("\"ping\"") && sent[1].contains("\"heartbeat\"") && sent.all { first in it })
        assertEquals(sent[0], service.lastPing)

        service.outgoing.close()
        service.pingPong(this) // the send fails: the token is refreshed
        assertTrue(socket.session != null && socket.session != first)
    }
}
