/*
 * Calls a remote API with a ktor HttpClient and builds the HTTP and socket URLs it needs. HTTP
 * URLs take the domain from the first value emitted by urlProvider.configFlow, so each request
 * waits until a config is available; socket URLs are built from a HostConfig passed in.
 * fetchAssets and resetDemoBalance run the request on Dispatchers.IO, decode the body to the
 * expected type and return it in a Result. Other failures are turned into a failed Result, while
 * cancellation is let through.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class WebApiClient(
    val httpClient: HttpClient,
    val urlProvider: UrlProvider,
    val deviceTypeProvider: DeviceTypeProvider,
    val deviceIdProvider: DeviceIdProvider,
) : RobotApi, KoinComponent {

    /**
     * Both providers are looked up in the Koin container from getKoin on first access, guarded by
     * a lock.
     */
    private val platformProvider: AppResProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AppResProvider>()
    }

    private val configKeyProvider: ConfigKeyProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ConfigKeyProvider>()
    }

    /**
     * The host is the domain with an api. prefix, followed by the path segments bo-assets, v6 and
     * assets.
     */
    private suspend fun assetsUrl(): String {
        val builder = UrlBuilder()
        val config = urlProvider.configFlow.first()
        val url = UrlParser.applyUrl(builder, "https://api." + config.domain)
        UrlPaths.appendSegments(url, "bo-assets", "v6", "assets")
        return url.build()
    }

    private suspend fun baseUrl(): String {
        val builder = UrlBuilder()
        val config = urlProvider.configFlow.first()
        return UrlParser.applyUrl(builder, "https://" + config.domain).build()
    }

    fun getAssetsWsUrl(config: HostConfig): String {
        return wsBaseUrl(config).replace("ws.", "as.")
    }

    fun buildWsHandshakeUrl(config: HostConfig): String {
        val builder = UrlParser.applyUrl(UrlBuilder(), wsBaseUrl(config))
        val parameters = builder.queryParameters
        // The query always carries v=2 and vsn=2.0.0 on top of whatever the base URL already
        // holds.
        parameters.append("v", "2")
        parameters.append("vsn", "2.0.0")
        return builder.build()
    }

    private suspend fun resetDemoBalanceUrl(): String {
        val builder = UrlBuilder()
        val config = urlProvider.configFlow.first()
        val url = UrlParser.applyUrl(builder, "https://api." + config.domain)
        UrlPaths.appendSegments(url, "platform", "private", "reset_demo_balance")
        return url.build()
    }

    // Uses the first configured socket URL, otherwise the one derived from the domain
    private fun wsBaseUrl(config: HostConfig): String {
        return UrlFallbacks.orDefault(config.wsUrls.firstOrNull(), "wss://ws." + config.domain + "/")
    }

    suspend fun fetchAssets(): Result<AssetsResponse> = try {
        val response: HttpResponse = withContext(Dispatchers.IO) {
            // assetsUrl is called inside the IO block, so waiting on configFlow also happens
            // there.
            httpClient.get(assetsUrl())
        }
        val type = typeOf<AssetsResponse>()
        val typeInfo = TypeInfos.of(AssetsResponse::class, type, JavaTypes.of(type))
        Result.success(response.call.body(typeInfo) as AssetsResponse)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.error("Network error", e)
        NetworkErrors.toResult(e)
    }

    override fun getKoin(): Koin {
        return KoinAccess.current()
    }

    suspend fun resetDemoBalance(): Result<Unit> = try {
        val response: HttpResponse = withContext(Dispatchers.IO) {
            // withSession is applied to the request builder before the POST is sent.
            httpClient.post(resetDemoBalanceUrl()) { withSession(httpClient) }
        }
        val type = typeOf<Unit>()
        val typeInfo = TypeInfos.of(Unit::class, type, JavaTypes.of(type))
        Result.success(response.call.body(typeInfo) as Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.error("Network error", e)
        NetworkErrors.toResult(e)
    }
}
