package unnamed

import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.Koin

// What WebApiClient is built from and builds its URLs with.

interface RobotApi

/** The configured hosts: the domain and the socket URLs, if any. */
data class HostConfig(val domain: String, val wsUrls: List<String> = emptyList())

interface UrlProvider {
    val configFlow: Flow<HostConfig>
}

/** The broker's hosts; the backend stand-in answers them. */
object BrokerUrls : UrlProvider {
    override val configFlow: Flow<HostConfig> = flowOf(HostConfig("broker.example"))
}

interface DeviceIdProvider

interface AppResProvider

interface ConfigKeyProvider

/** The keys the app's remote config is read under. */
object AppConfigKeys : ConfigKeyProvider

object KoinAccess {
    fun current(): Koin = KoinApp.koin()
}

object NetworkErrors {
    fun <T> toResult(e: Exception): Result<T> = ErrorMapper.mapError(e)
}

object TypeInfos {
    fun of(type: KClass<*>, kotlinType: KType, javaType: Type): TypeInfo = typeInfoOf(type, kotlinType, javaType)
}

typealias JavaTypes = JavaTypeResolver

/** A URL under construction; [build] and [buildString] give it as text. */
class UrlBuilder {
    private val url = URLBuilder()
    val queryParameters: ParametersBuilder get() = url.parameters

    fun takeFrom(value: String): UrlBuilder = apply { url.takeFrom(value) }

    fun appendPath(path: String) {
        url.appendPathSegments(path.trimStart('/'))
    }

    fun build(): String = url.buildString()

    fun buildString(): String = url.buildString()
}

object UrlParser {
    fun applyUrl(builder: UrlBuilder, url: String): UrlBuilder = builder.takeFrom(url)
}

object UrlPaths {
    fun appendSegments(builder: UrlBuilder, vararg segments: String) = segments.forEach(builder::appendPath)
}

object UrlFallbacks {
    fun orDefault(value: String?, default: String): String = value ?: default
}
