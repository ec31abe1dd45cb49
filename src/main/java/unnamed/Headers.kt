package unnamed

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.util.StringValuesBuilder
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// The headers the fetchers send: the stored ones, the content type and the language.

/** A header value, here the language requests are sent in. */
class HeaderValue(val value: String)

object HeaderUtils {
    /** Sets the content type under [name] and gives the device's language for Accept-Language. */
    fun withContentType(type: ContentType, headers: StringValuesBuilder, name: String): Any {
        headers[name] = type.toString()
        return HeaderValue(Locale.getDefault().toLanguageTag())
    }
}

object HeaderWriters {
    fun write(type: ContentType, headers: StringValuesBuilder, name: String): Any = HeaderUtils.withContentType(type, headers, name)
}

/** Holds the headers the chat's requests carry; null until they are known. */
interface ChatRepositoryHolder {
    val headerSource: Flow<Map<String, String>?>
}

/** The stored sign-in token as the Authorization header; null while none is stored. */
class AuthHeaders(preferences: AuthPreferencesRepository) : ChatRepositoryHolder {
    override val headerSource: Flow<Map<String, String>?> =
        preferences.authToken.map { token -> (token as String?)?.let { mapOf(HttpHeaders.Authorization to "Bearer $it") } }
}

/** The header source's maps, once there is one. */
class HeaderFlow(private val source: Flow<Map<String, String>?>) : Flow<Map<String, String>> {
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) = source.filterNotNull().collect(collector)
}

/** Asks a header store for its headers. */
class HeaderQuery(val store: Flow<Map<String, String>?>)

object HeaderLoader {
    suspend fun load(query: HeaderQuery): Result<Map<String, String>> = runCatching { HeaderFlow(query.store).first() }
}
