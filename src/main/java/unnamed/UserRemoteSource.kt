package unnamed

import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

/** Where the user's profile is sent: the client and, resolved on first use, the stored headers. */
class UserRemoteSource(val client: HttpClient, val headerProvider: Lazy<Headers>) {
    class Headers(val headerStore: Flow<Map<String, String>?>)
}

@Serializable
data class UserPayload(val name: String, val email: String)
