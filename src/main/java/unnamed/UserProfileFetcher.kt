/*
 * Sends a POST request for the user resource and returns the executed result. The body is the
 * given payload, or empty content when none is supplied, with the body type declared as
 * UserPayload either way. Headers loaded from the repository's header store are appended before an
 * Accept-Language header is added. Header loading must succeed before the request is prepared and
 * executed.
 */
package unnamed

import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import kotlin.reflect.typeOf

class UserProfileFetcher(
    val repository: UserRemoteSource,
    val user: UserPayload?
) {

    suspend fun fetch(): Any? {
        val client = repository.client
        val request = RequestBuilders.forUrl("https://api.service.example/v1/user")
        // Both branches declare the same body type, so only the body value differs between the
        // null and non-null payload cases.
        if (user == null) {
            request.body = EmptyContent
            val bodyType = typeOf<UserPayload>()
            RequestBuilders.setBodyType(UserPayload::class.java, TypeConversions.javaTypeOf(bodyType), bodyType, request)
        } else {
            request.body = user
            val bodyType = typeOf<UserPayload>()
            RequestBuilders.setBodyType(UserPayload::class.java, TypeConversions.javaTypeOf(bodyType), bodyType, request)
        }

        val headerStore = repository.headerProvider.value.headerStore
        // A failed header load is rethrown by getOrThrow, so the call fails before any request is
        // sent.
        val extraHeaders = HeaderLoader.load(HeaderQuery(headerStore)).getOrThrow()
        val headers = request.headers
        // Loaded headers are appended, not set, so a name that already exists gets an extra value.
        for ((key, value) in extraHeaders) {
            headers.append(key, value)
        }
        headers.append(
            "Accept-Language",
            (HeaderWriters.write(ContentTypes.DEFAULT, headers, "Content-Type") as HeaderValue).value
        )
        val statement = RequestBuilders.prepare(request, HttpMethod.Post, request, client)
        // Suspends until the prepared statement has executed and returns its result.
        return statement.execute()
    }

}
